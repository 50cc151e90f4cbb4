package com.zennodex.funmaster;

import android.content.Context;
import android.view.View;

import cn.domob.android.ads.DomobAdEventListener;
import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobAdView;

/**
 * Ad events for DetailActivity: a click awards random bonus points, and a returned ad reveals
 * rewardView.
 */
final class DetailAdListener implements DomobAdEventListener {
    final DetailActivity activity;

    DetailAdListener(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override // cn.domob.android.ads.DomobAdEventListener
    public final void onDomobAdClicked(DomobAdView arg0) {
        this.activity.awardPoints(MainActivity.randomScoreBonus());
    }

    @Override // cn.domob.android.ads.DomobAdEventListener
    public final void onDomobAdOverlayDismissed(DomobAdView arg0) {
    }

    @Override // cn.domob.android.ads.DomobAdEventListener
    public final void onDomobAdOverlayPresented(DomobAdView arg0) {
    }

    @Override // cn.domob.android.ads.DomobAdEventListener
    public final Context onDomobAdRequiresCurrentContext() {
        // The ad view uses the activity as its context.
        return this.activity;
    }

    @Override // cn.domob.android.ads.DomobAdEventListener
    public final void onDomobAdReturned(DomobAdView arg0) {
        this.activity.rewardView.setVisibility(View.VISIBLE);
    }

    @Override // cn.domob.android.ads.DomobAdEventListener
    public final void onDomobAdFailed(DomobAdView arg0, DomobAdManager.ErrorCode arg1) {
    }

    @Override // cn.domob.android.ads.DomobAdEventListener
    public final void onDomobLeaveApplication(DomobAdView arg0) {
    }
}
