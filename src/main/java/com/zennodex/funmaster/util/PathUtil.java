/*
 * Builds paths under the app's external cache folder, with a trailing slash so that file names can
 * be appended directly.
 */
package com.zennodex.funmaster.util;

import com.zennodex.funmaster.FunMasterApp;

public final class PathUtil {

    /** The app's cache folder on external storage, ending in "/". */
    public static String getCacheDir() {
        return FunMasterApp.getInstance().getExternalCacheDir().getPath() + "/";
    }
}
