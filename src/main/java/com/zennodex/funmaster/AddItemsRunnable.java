/*
 * Carries a parsed page of feed items to the UI thread, where it appends them to the waterfall
 * view and then asks that view to show its content.
 */
package com.zennodex.funmaster;

import java.util.List;

final class AddItemsRunnable implements Runnable {
    final FeedLoadRunnable feedLoader;
    private final List items;

    AddItemsRunnable(FeedLoadRunnable feedLoader, List items) {
        this.feedLoader = feedLoader;
        this.items = items;
    }

    @Override
    public final void run() {
        feedLoader.view.addImages(items);
        feedLoader.view.showContent();
    }
}
