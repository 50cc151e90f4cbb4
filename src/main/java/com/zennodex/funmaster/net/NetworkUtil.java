/*
 * Reads connectivity from the system service through the application instance.
 */
package com.zennodex.funmaster.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zennodex.funmaster.FunMasterApp;

public final class NetworkUtil {

    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) FunMasterApp.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo returns null, which counts as unavailable.
        return info != null && info.isConnected();
    }
}
