/*
 * Reads, writes and deletes the ad client's files in a "sigmob" folder under the app cache
 * directory, including the file that holds the serialized splash ad unit. Read failures return
 * null, while write failures only print a stack trace. Callers must therefore handle null and have
 * no way to tell that a write failed.
 */
package com.sigmob.sdk.base.common.utils;

import com.sigmob.windad.WindAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Files of the ad client, under the app's cache folder. Failures are logged and give null.
 */
public class FileUtils {

    public static String getCachePath() {
        File dir = new File(WindAds.sharedAds().getContext().getCacheDir(), "sigmob");
        // The folder is created on every call when it is missing; the result of mkdirs is ignored.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static File getSplashCacheFile() {
        return new File(getCachePath(), "splash_ad_unit");
    }

    public static byte[] readBytes(String path) {
        File file = new File(path);
        // The buffer is sized to the file's length up front, and the loop keeps reading until the
        // buffer is full or the stream ends.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; ) {
                off += n;
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public static Object readObject(File file) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static void writeObject(Object object, File file) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
