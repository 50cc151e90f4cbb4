/*
 * Ends the first half of a flip. When the animation finishes, it switches the activity's shown
 * view and then posts FlipRunnable, which plays the second half on the content view.
 */
package com.zennodex.funmaster;

import android.view.animation.Animation;

final class FlipAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    FlipAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.toggleView();
        activity.contentView.post(new FlipRunnable(activity));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationStart(Animation animation) {}
}
