/*
 * Reacts to ad view events for a DetailActivity: a click awards a random score bonus through the
 * activity, a returned ad makes the activity's reward view visible, and the activity is the
 * context handed to the ad view. The overlay, failure and leave-application callbacks do nothing.
 */
package com.zennodex.funmaster;

import android.content.Context;
import android.view.View;

import cn.domob.android.ads.DomobAdEventListener;
import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobAdView;

final class DetailAdListener implements DomobAdEventListener {
    final DetailActivity activity;

    DetailAdListener(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public final void onDomobAdClicked(DomobAdView adView) {
        this.activity.awardPoints(MainActivity.randomScoreBonus());
    }

    @Override
    public final void onDomobAdOverlayDismissed(DomobAdView adView) {
    }

    @Override
    public final void onDomobAdOverlayPresented(DomobAdView adView) {
    }

    @Override
    public final Context onDomobAdRequiresCurrentContext() {
        // The held activity serves as the context, so the listener must be built with a live
        // DetailActivity.
        return this.activity;
    }

    @Override
    public final void onDomobAdReturned(DomobAdView adView) {
        // The activity's rewardView must already be set when an ad arrives, since it is
        // dereferenced directly.
        this.activity.rewardView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onDomobAdFailed(DomobAdView adView, DomobAdManager.ErrorCode error) {
    }

    @Override
    public final void onDomobLeaveApplication(DomobAdView adView) {
    }
}
