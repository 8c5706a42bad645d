/*
 * Small stand-in for the fengyongge image picker's FileUtils, written for this project, with only
 * the member the app calls: DeleteFolder(String).
 */
package com.zzti.fengyongge.imagepicker.util;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes the file or folder (with everything in it) at {@code path}. Returns true when
     * nothing is left there afterwards.
     */
    public static boolean DeleteFolder(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        deleteRecursively(file);
        return !file.exists();
    }

    private static void deleteRecursively(File file) {
        // Links are removed themselves; what they point to is left alone.
        File[] children = file.isDirectory() && !isSymlink(file) ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    private static boolean isSymlink(File file) {
        try {
            File parent = file.getAbsoluteFile().getParentFile();
            File inCanonicalParent = parent == null ? file.getAbsoluteFile()
                    : new File(parent.getCanonicalFile(), file.getName());
            return !inCanonicalParent.getCanonicalFile().equals(inCanonicalParent);
        } catch (IOException e) {
            return true;
        }
    }
}
