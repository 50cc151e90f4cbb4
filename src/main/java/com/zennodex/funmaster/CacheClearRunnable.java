package com.zennodex.funmaster;

import com.zennodex.funmaster.net.DiskCache;
import com.zennodex.funmaster.util.PathUtil;

final class CacheClearRunnable implements Runnable {

	final MainActivity activity;
	
	CacheClearRunnable(MainActivity forActivity) {
		super();
		this.activity = forActivity;
	}

	@Override
	public final void run() {
        DiskCache.delete(PathUtil.getCacheDir());
        // The toast is posted so it shows on the handler thread. clearingCache is reset only
        // after the delete returns.
        activity.handler.post(new CacheClearedToast(this));
        activity.clearingCache = false;
	}

}
