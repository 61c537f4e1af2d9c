/*
 * Installs one process-wide uncaught exception handler that appends each crash's stack trace to
 * crash_log_file_name.log, in a folder named after the package on external storage, and then
 * passes the crash to the handler that was installed before it. init must run first so that
 * context is set and the handler is registered.
 */
package com.DraleVik.crash;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常处理类：把未捕获的异常写到 <外部存储>/<包名>/crash_log_file_name.log，
 * 下次启动时由 AutoLoginHelper.uploadCrashLog 上传，然后交给原来的处理器。
 */
public class LCrashHandler implements Thread.UncaughtExceptionHandler {

    private static LCrashHandler instance;
    private Context context;
    /**
     * This is the handler that was in place before init. It stays null when none was set, and then
     * the crash ends here after logging.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private LCrashHandler() {
    }

    public static synchronized LCrashHandler getInstance() {
        if (instance == null) {
            instance = new LCrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The identity check stops a second init from recording this object as its own
        // predecessor, which would make uncaughtException call itself forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashLog(ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashLog(Throwable ex) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            StringWriter sw = new StringWriter();
            ex.printStackTrace(new PrintWriter(sw));
            // The true flag appends, so traces from several crashes pile up in one file instead of
            // replacing each other.
            FileWriter writer = new FileWriter(new File(dir, "crash_log_file_name.log"), true);
            try {
                writer.write(sw.toString());
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
