/*
 * Copies one bundled asset byte for byte into a file at a given path, and rethrows any failure
 * unwrapped.
 */
package com.DraleVik.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetCopier {

    public static void copyAssetToFile(Context context, String assetName, String savedName) {
        try {
            // savedName is a full file path, and any existing file there is overwritten.
            File savedFile = new File(savedName);
            FileOutputStream fos = new FileOutputStream(savedFile);
            InputStream is = context.getAssets().open(assetName);
            byte[] tempbytes = new byte[1024];
            int byteread = 0;
            // Each pass writes only the count actually read, so a final partial chunk is not
            // padded.
            while ((byteread = is.read(tempbytes)) != -1) {
                fos.write(tempbytes, 0, byteread);
            }
            is.close();
            fos.close();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows the throwable unchanged without declaring checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
