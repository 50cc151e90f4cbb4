/*
 * Derives one integer per device from the Android ID and the package name, which AppPrefs compares
 * with the stored "radc" value to decide whether ads show.
 */
package com.zennodex.funmaster.net;

import android.provider.Settings;

import com.zennodex.funmaster.FunMasterApp;

public final class AdKeyProvider {

    /**
     * The value that marks ads removed on this device, derived from its ANDROID_ID and the package,
     * so a copied setting does not carry over. Never 0, which is what an empty "radc" reads as.
     */
    public static int getAdKey() {
        FunMasterApp app = FunMasterApp.getInstance();
        String androidId = Settings.Secure.getString(app.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // When ANDROID_ID is null, string concatenation yields "null/" plus the package, so a hash
        // is still produced.
        int key = (androidId + "/" + app.getPackageName()).hashCode();
        return key != 0 ? key : 1;
    }
}
