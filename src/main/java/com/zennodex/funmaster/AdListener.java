/*
 * Forwards ad-view events from the ad library to MainActivity. It gives the library the activity
 * as its context and turns each ad click into a score award. Failure, overlay, return and
 * leave-application events are received and ignored.
 */
package com.zennodex.funmaster;

import android.content.Context;

import cn.domob.android.ads.DomobAdEventListener;
import cn.domob.android.ads.DomobAdManager.ErrorCode;
import cn.domob.android.ads.DomobAdView;

final class AdListener implements DomobAdEventListener {

	final MainActivity activity;
	
	AdListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final Context onDomobAdRequiresCurrentContext() {
		// The activity itself is the context the ad view works in.
		return activity;
	}

	@Override
	public final void onDomobAdClicked(DomobAdView adView) {
		// Each click passes a value from randomScoreBonus to awardPoints.
		MainActivity.awardPoints(activity, MainActivity.randomScoreBonus());
	}

	@Override
	public final void onDomobAdFailed(DomobAdView adView, ErrorCode error) {
		
	}

	@Override
	public final void onDomobAdOverlayDismissed(DomobAdView adView) {
		
	}

	@Override
	public final void onDomobAdOverlayPresented(DomobAdView adView) {
		
	}

	@Override
	public final void onDomobAdReturned(DomobAdView adView) {
		
	}

	@Override
	public final void onDomobLeaveApplication(DomobAdView adView) {
		
	}
}
