// Stand-in for RePlugin's FileUtils (com.qihoo360.replugin.utils, RePlugin host library): deletes a
// file or a whole folder without throwing.
package com.qihoo360.replugin.utils;

import java.io.File;

public class FileUtils {

    /** Deletes the file, or the folder with everything in it; false if anything stayed. */
    public static boolean deleteQuietly(File file) {
        if (file == null) {
            return false;
        }
        try {
            File[] children = file.isDirectory() ? file.listFiles() : null;
            if (children != null) {
                for (File child : children) {
                    deleteQuietly(child);
                }
            }
            return file.delete();
        } catch (SecurityException e) {
            return false;
        }
    }
}
