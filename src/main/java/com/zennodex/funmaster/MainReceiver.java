/*
 * Receives the activity's broadcasts: a score change refreshes the score text, and a connectivity
 * change refreshes the waterfall view.
 */
package com.zennodex.funmaster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainReceiver(MainActivity mainActivity) {
        super();
        activity = mainActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (MainActivity.scoreChangedAction.equals(action)) {
            // The score text is updated only while the menu view is visible.
            if (activity.menuView.isShown()) {
                activity.updateScoreText();
            }
        }
        else if (MainActivity.connectivityAction.equals(action)) {
            activity.waterFlowView.refresh();
        }
    }
}
