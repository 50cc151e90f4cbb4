/*
 * Opens DetailActivity for a tapped waterfall item, passing its image URL, thumbnail URL and title
 * as intent extras.
 */
package com.zennodex.funmaster;

import android.content.Intent;
import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final WaterFlowScrollView view;
    private final ImageItem item;

    ItemClickListener(WaterFlowScrollView view, ImageItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public final void onClick(View clickedView) {
        Intent intent = new Intent(view.getContext(), DetailActivity.class);
        // These extra keys must match the ones the detail screen reads.
        intent.putExtra("image_url", item.imageUrl);
        intent.putExtra("thumbnail_url", item.thumbnailUrl);
        intent.putExtra("title", item.title);
        view.getContext().startActivity(intent);
    }
}
