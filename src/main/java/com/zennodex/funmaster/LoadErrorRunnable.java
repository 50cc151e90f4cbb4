package com.zennodex.funmaster;

final class LoadErrorRunnable implements Runnable {
    final FeedLoadRunnable feedLoader;

    LoadErrorRunnable(FeedLoadRunnable feedLoader) {
        this.feedLoader = feedLoader;
    }

    @Override
    public final void run() {
        // Runs on the handler thread and shows the failure text.
        feedLoader.view.showToast("数据加载失败了!", false);
    }
}
