package com.zenlerix.framework.io;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers for saving and copying pictures. Destination folders are made as needed.
 */
public class AndroidFileIO {

    public static String join(String folder, String name) {
        return folder + File.separator + name;
    }

    /**
     * Copies srcPath to destFolder/name.
     *
     * @return the number of bytes copied, or -1 on failure
     */
    public static long copyFile(String srcPath, String destFolder, String name) {
        try {
            return copy(new File(srcPath), new File(destFolder, name));
        } catch (IOException e) {
            return -1;
        }
    }

    /** Copies the JPEG file srcFile to destPath. */
    public static boolean saveJPG(File srcFile, String destPath) {
        try {
            copy(srcFile, new File(destPath));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the bitmap to path as a JPEG. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File dest = new File(path);
        dest.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(dest)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    private static long copy(File src, File dest) throws IOException {
        try (InputStream in = new FileInputStream(src)) {
            dest.getParentFile().mkdirs();
            return Files.copy(in, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
