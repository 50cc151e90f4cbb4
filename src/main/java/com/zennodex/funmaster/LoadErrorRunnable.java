package com.zennodex.funmaster;

final class LoadErrorRunnable implements Runnable {
    final FeedLoadRunnable feedLoader;

    LoadErrorRunnable(FeedLoadRunnable feedLoader) {
        this.feedLoader = feedLoader;
    }

    @Override
    public final void run() {
        // Runs on the handler thread and passes the failure text to access$1400.
        WaterFlowScrollView.access$1400(feedLoader.view, "数据加载失败了!");
    }
}
