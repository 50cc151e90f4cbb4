/*
 * Plays the second half of the flip: the content view turns from -90 to 0 degrees about its center
 * over 500 ms, slowing as it ends.
 */
package com.zennodex.funmaster;

import android.view.animation.DecelerateInterpolator;

import com.zennodex.funmaster.storage.FlipAnimation;

final class FlipRunnable implements Runnable {
    final MainActivity activity;

    FlipRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The pivot is the view's center, so a 720 by 1280 view turns about 360, 640.
        float centerX = activity.contentView.getWidth() / 2f;
        float centerY = activity.contentView.getHeight() / 2f;
        FlipAnimation anim = new FlipAnimation(-90, 0, centerX, centerY, false);
        anim.setDuration(500L);
        anim.setFillAfter(false);
        anim.setInterpolator(new DecelerateInterpolator());
        activity.contentView.startAnimation(anim);
    }
}
