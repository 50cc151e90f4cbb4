/*
 * Shows a short toast saying the cache files have been cleared; CacheClearRunnable posts it to the
 * activity's handler after deleting the cache directory.
 */
package com.zennodex.funmaster;

import android.widget.Toast;

final class CacheClearedToast implements Runnable {

	final CacheClearRunnable task;
	
	CacheClearedToast(CacheClearRunnable task) {
		super();
		this.task = task;
	}

	@Override
	public final void run() {
		CharSequence text = "缓存文件清除完毕！";
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(task.activity.getApplicationContext(), text, duration);
		toast.show();
	}
}
