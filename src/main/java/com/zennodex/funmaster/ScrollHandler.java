package com.zennodex.funmaster;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler {

	final WaterFlowScrollView view;
	
	ScrollHandler(WaterFlowScrollView forView) {
		super();
		view = forView;
	}

	@Override
	public final void handleMessage(Message msg) {
		WaterFlowScrollView scrollView = (WaterFlowScrollView) msg.obj;
		// lastScrollY holds the scrollY of the previous sample. Scrolling counts as stopped when
		// two samples 5 ms apart match.
		int scrollY = scrollView.getScrollY();
		// 滚动停止后：到底部且无进行中的任务时加载更多，然后加载可见图片
		if (scrollY == view.lastScrollY) {
			// Load more only at the bottom and with no thumbnail task still pending.
			if (scrollY + view.viewportHeight >= view.contentView.getHeight() && view.pendingTasks.isEmpty()) {
				view.startLoading();
			}
			scrollView.loadVisibleImages();
		} else {
			view.lastScrollY = scrollY;
			Message moreMsg = new Message();
			moreMsg.obj = scrollView;
			view.handler.sendMessageDelayed(moreMsg, 5);
		}
	}
}
