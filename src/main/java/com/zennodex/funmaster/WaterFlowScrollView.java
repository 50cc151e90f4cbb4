/*
 * Shows a two-column waterfall of images inside a scroll view. startLoading checks the network and
 * runs FeedLoadRunnable on a new thread. addImages scales each item to the column width, places it
 * in the shorter column, stores its top and bottom offsets as view tags, and then posts one
 * delayed message to the handler. loadVisibleImages compares those offsets with the scroll
 * position and viewport height. Images in view get a cached thumbnail or a ThumbnailLoadTask on a
 * five-thread pool, and the rest are reset to a placeholder. onLayout must run before addImages,
 * because it captures the columns and column width.
 */
package com.zennodex.funmaster;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennodex.funmaster.net.NetworkUtil;
import com.zennodex.funmaster.util.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WaterFlowScrollView extends ScrollView implements View.OnTouchListener {
    static View contentView;
    /**
     * Static, so all instances share it, and each constructor replaces it with a fresh empty set.
     */
    static Set pendingTasks;
    static int lastScrollY = -1;
    /**
     * Static and set on the first changed layout. Until then it is 0, so the visible range is
     * empty: with scrollY 0, an image at top 0 fails 0 < 0.
     */
    static int viewportHeight;
    BitmapCache imageCache;
    LayoutInflater inflater;
    int pageIndex;
    int pageSize;
    /**
     * Limits the capture in onLayout to the first changed layout, so later layouts keep the
     * original column width.
     */
    private boolean layoutDone = false;
    List imageViews = new ArrayList();
    Handler handler = new ScrollHandler(this);
    int columnWidth = 0;
    private int firstColumnHeight = 0;
    private int secondColumnHeight = 0;
    private LinearLayout firstColumn = null;
    private LinearLayout secondColumn = null;
    private View loadingView = null;
    private TextView tipsTextView = null;
    private View toggleIcon = null;
    ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * While true, startLoading returns without starting another fetch.
     */
    boolean loading = false;
    private boolean networkAvailable = true;

    public WaterFlowScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pageIndex = 0;
        this.pageSize = 20;
        this.imageCache = BitmapCache.getInstance();
        pendingTasks = new HashSet();
        setOnTouchListener(this);
        this.inflater = LayoutInflater.from(context);
    }

    // Adds the image to the shorter column and records its top and bottom offsets
    LinearLayout pickColumn(ImageView view, int imageHeight) {
        LinearLayout currentColumn = null;
        // Ties go to the first column. With both columns at 300 and an image 200 tall, the first
        // column gets top 300 and bottom 500.
        if (this.firstColumnHeight <= this.secondColumnHeight) {
            view.setTag(R.string.border_top, Integer.valueOf(this.firstColumnHeight));
            this.firstColumnHeight += imageHeight;
            view.setTag(R.string.border_bottom, Integer.valueOf(this.firstColumnHeight));
            currentColumn = this.firstColumn;
        } else {
            view.setTag(R.string.border_top, Integer.valueOf(this.secondColumnHeight));
            this.secondColumnHeight += imageHeight;
            view.setTag(R.string.border_bottom, Integer.valueOf(this.secondColumnHeight));
            currentColumn = this.secondColumn;
        }
        return currentColumn;
    }

    public static String buildCachePath(String url, boolean thumbnail) {
        // The name is the text after the last slash. A URL with no slash gives lastIndexOf -1, so
        // the whole URL is used.
        String name = url.substring(url.lastIndexOf("/") + 1);
        String cachePath = PathUtil.getCacheDir();
        File dir = new File(cachePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The boolean is appended as the text "true" or "false". A thumbnail and a full image from
        // the same URL therefore get different paths, for example a.jpgtrue and a.jpgfalse.
        return cachePath + name + thumbnail;
    }

    final void showToast(String tip, boolean isLoading) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.loading, null);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(tip);
        // The progress indicator stays visible only for loading messages.
        if (!isLoading) {
            View indicator = view.findViewById(R.id.progressBar1);
            indicator.setVisibility(View.GONE);
        }
        Toast toast = new Toast(getContext());
        // Placed 20 px above the bottom edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 20);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    private void scheduleUpdate() {
        Message msg = new Message();
        msg.obj = this;
        // The message carries this view and is delivered after 5 ms.
        this.handler.sendMessageDelayed(msg, 5L);
    }

    // Loads images inside the visible area and resets the ones scrolled out of it
    public final void loadVisibleImages() {
        for (int i = 0; i < this.imageViews.size(); i++) {
            ImageView view = (ImageView) this.imageViews.get(i);
            int borderTop = ((Integer) view.getTag(R.string.border_top)).intValue();
            int borderBottom = ((Integer) view.getTag(R.string.border_bottom)).intValue();
            ImageItem item = (ImageItem) view.getTag(R.string.image_url);
            // Overlap test against the viewport. With scrollY 1000 and a viewport of 800, an image
            // from 900 to 1200 counts as visible. An image from 1800 to 2000 does not, because
            // 1800 < 1800 is false.
            if (borderBottom > getScrollY() && borderTop < getScrollY() + viewportHeight) {
                view.setOnClickListener(new ItemClickListener(this, item));
                view.setOnLongClickListener(new ItemLongClickListener(this, item));
                Bitmap bmp = BitmapCache.getCachedBitmap(item.thumbnailUrl);
                if (bmp != null) {
                    view.setImageBitmap(bmp);
                } else {
                    // The task is recorded in pendingTasks before it runs on the shared pool with
                    // this item.
                    ThumbnailLoadTask task = new ThumbnailLoadTask(this, view);
                    pendingTasks.add(task);
                    task.executeOnExecutor(this.executor, new ImageItem[] { item });
                }
            } else {
                // Off-screen images lose their bitmap and their click handlers until they scroll
                // back into view.
                view.setImageResource(R.drawable.empty_photo);
                view.setOnClickListener(null);
                view.setOnLongClickListener(null);
            }
        }
    }

    public final void setLoadingView(View view) {
        this.loadingView = view;
        // refresh writes to tipsTextView, so this must be called before refresh reaches its
        // loading branch.
        this.tipsTextView = (TextView) this.loadingView.findViewById(R.id.textview);
    }

    public final void addImages(List images) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            if (images != null && images.size() > 0) {
                int count = images.size();
                for (int i = 0; i < count; i++) {
                    ImageItem item = (ImageItem) images.get(i);
                    // Height is scaled by the ratio of the item width to the column width. With
                    // columnWidth 360, a 720x1000 item gives a ratio of 2 and a height of 500.
                    // Before layout, columnWidth is 0, which makes the ratio infinite and the
                    // height 0.
                    double ratio = item.width / (this.columnWidth * 1.0d);
                    double scaledHeight = item.height / ratio;
                    int actualHeight = (int) scaledHeight;
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(this.columnWidth, actualHeight);
                    ImageView imageView = new ImageView(getContext());
                    lp.gravity = Gravity.CENTER;
                    imageView.setLayoutParams(lp);
                    imageView.setImageResource(R.drawable.empty_photo);
                    imageView.setBackgroundResource(R.drawable.news_item_bg);
                    imageView.setTag(R.string.image_url, item);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    LinearLayout column = pickColumn(imageView, actualHeight);
                    // Before onLayout the columns are null, so the image is neither added nor
                    // tracked.
                    if (column != null) {
                        column.addView(imageView);
                        this.imageViews.add(imageView);
                    }
                }
                // A single update is scheduled for the whole batch, not one per image.
                scheduleUpdate();
            } else {
                // Shown for a null or empty list.
                showToast("\u56FE\u7247\u5DF2\u5168\u90E8\u52A0\u8F7D!", false);
            }
        } else {
            // Shown when external storage is not mounted; nothing is added.
            showToast("\u8BF7\u63D2\u5165SD\u5361!", false);
        }
    }

    public final void refresh() {
        if (NetworkUtil.isNetworkAvailable()) {
            // The recovery toast appears only on the first available check after the view was
            // marked offline.
            if (!this.networkAvailable) {
                showToast("\u5F53\u524D\u7F51\u7EDC\u5DF2\u6062\u590D!", false);
                this.networkAvailable = true;
            }
            // Loading starts from here only while this view is not yet shown.
            if (!isShown()) {
                this.tipsTextView.setText("\u6B63\u5728\u52A0\u8F7D\u6570\u636E\u2026");
                startLoading();
            }
        } else {
            showToast("\u5F53\u524D\u7F51\u7EDC\u4E0D\u53EF\u7528!", false);
            this.networkAvailable = false;
        }
    }

    public final void setToggleIcon(View view) {
        this.toggleIcon = view;
    }

    public final void markOffline() {
        this.networkAvailable = false;
    }

    public final void startLoading() {
        if (!this.loading) {
            // An offline attempt only shows a toast and leaves loading false, so a later call can
            // retry.
            if (!NetworkUtil.isNetworkAvailable()) {
                showToast("\u5F53\u524D\u7F51\u7EDC\u4E0D\u53EF\u7528!", false);
                return;
            }
            this.networkAvailable = true;
            showToast("\u5F00\u59CB\u52A0\u8F7D\u56FE\u7247\u2026", true);
            this.loading = true;
            // The feed is fetched off the UI thread by the runnable, which gets this view.
            new Thread(new FeedLoadRunnable(this)).start();
        }
    }

    public final void showContent() {
        setVisibility(View.VISIBLE);
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }
        if (this.toggleIcon != null) {
            this.toggleIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed && !this.layoutDone) {
            viewportHeight = getHeight();
            contentView = getChildAt(0);
            this.firstColumn = (LinearLayout) findViewById(R.id.first_column);
            this.secondColumn = (LinearLayout) findViewById(R.id.second_column);
            // Every image is sized to the first column's width, whichever column it goes into.
            this.columnWidth = this.firstColumn.getWidth();
            this.layoutDone = true;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the scrolling itself to ScrollView.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A scroll check is scheduled each time a finger lifts.
            scheduleUpdate();
        }
        return false;
    }
}
