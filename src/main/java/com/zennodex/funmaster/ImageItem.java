/*
 * Holds one feed entry's URLs, title, size and GIF flag, filled in by FeedLoadRunnable.
 */
package com.zennodex.funmaster;

final class ImageItem {
    public String imageUrl;
    public boolean isGif;
    public String title;
    public String thumbnailUrl;
    public int width;
    public int height;
    final WaterFlowScrollView owner;

    ImageItem(WaterFlowScrollView owner) {
        this.owner = owner;
        this.isGif = false;
    }
}
