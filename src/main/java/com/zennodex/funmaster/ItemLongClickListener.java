/*
 * On a long press, saves the item's cached thumbnail file, with its title, through ImageSaver.
 */
package com.zennodex.funmaster;

import android.view.View;

import com.zennodex.funmaster.net.ImageSaver;

final class ItemLongClickListener implements View.OnLongClickListener {
    final WaterFlowScrollView view;
    private final ImageItem item;

    ItemLongClickListener(WaterFlowScrollView view, ImageItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View clickedView) {
        String thumbPath = WaterFlowScrollView.buildCachePath(item.thumbnailUrl, true);
        ImageSaver.save(view.getContext(), thumbPath, item.title);
        // Returning true consumes the long press, so the click listener does not also open the
        // detail screen.
        return true;
    }
}
