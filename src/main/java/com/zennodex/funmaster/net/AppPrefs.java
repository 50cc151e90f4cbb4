/*
 * Wraps one private SharedPreferences file named "funmaster" that holds the score and the
 * ad-removal key, and fetches it again from the application instance on every call.
 */
package com.zennodex.funmaster.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennodex.funmaster.FunMasterApp;

/**
 * The app's settings: the score under "s", the ad-removal key under "radc" and the first-open flag
 * under "f".
 */
public final class AppPrefs {

    private static SharedPreferences prefs() {
        return FunMasterApp.getInstance().getSharedPreferences("funmaster", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        // apply() writes to disk in the background, but the in-memory value changes at once, so a
        // getInt right after sees it.
        prefs().edit().putInt(key, value).apply();
    }

    public static int getScore() {
        return getInt("s", 0);
    }

    public static void addScore(int points) {
        // With nothing stored the base is 0, so a first award of 7 stores 7; a negative points
        // value lowers the score.
        putInt("s", getScore() + points);
    }

    /**
     * Ads show until "radc" holds this device's key, which MainActivity stores when points are
     * spent on removing them.
     */
    public static boolean shouldShowAd() {
        return getInt("radc", 0) != AdKeyProvider.getAdKey();
    }
}
