/*
 * Removes a folder tree on disk depth first, emptying each folder before deleting it.
 */
package com.zennodex.funmaster.net;

import java.io.File;

public final class DiskCache {

    /** Deletes the folder at path and all in it; a missing folder is no error. */
    public static void delete(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion
        // there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
