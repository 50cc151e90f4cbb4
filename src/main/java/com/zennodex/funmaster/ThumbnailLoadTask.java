/*
 * Loads one item's thumbnail for the waterfall grid. The background step checks the soft-reference
 * memory cache, then the disk cache file, downloads the thumbnail when no file exists, and decodes
 * it downsampled to the column width. On the UI thread the bitmap either goes into a given
 * ImageView or into a new ImageView sized to the column and added to the column that pickColumn
 * chooses. Each run ends by removing itself from the static pendingTasks collection, which
 * ScrollHandler checks before loading more feed pages.
 */
package com.zennodex.funmaster;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// 缩略图异步任务
public final class ThumbnailLoadTask extends AsyncTask {

    final WaterFlowScrollView view;

    // 为 null 时在 onPostExecute 中新建 ImageView
    private ImageView imageView;
    private ImageItem item;

    public ThumbnailLoadTask(WaterFlowScrollView owner, ImageView iv) {
        this.view = owner;
        this.imageView = iv;
    }

    // 下载缩略图到缓存文件
    private void downloadThumbnail(String url) {
        BufferedInputStream bufIn = null;
        BufferedOutputStream bufOut = null;
        HttpURLConnection conn = null;

        File file = null;
        try {
            URL thumbUrl = new URL(url);
            conn = (HttpURLConnection) thumbUrl.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(15 * 1000);
            InputStream in = conn.getInputStream();
            bufIn = new BufferedInputStream(in);
            // Thumbnails are cached at buildCachePath(url, true), the same path that
            // doInBackground checks before downloading.
            file = new File(WaterFlowScrollView.buildCachePath(url, true));
            FileOutputStream fileOut = new FileOutputStream(file);
            bufOut = new BufferedOutputStream(fileOut);

            byte[] buffer = new byte[1024];
            while (true) {
                int len = bufIn.read(buffer);
                if (len == -1) {
                    break;
                }
                bufOut.write(buffer, 0, len);
                bufOut.flush();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // A broken download leaves no partial file, so the next load downloads it again.
            if (file != null) {
                file.delete();
            }
        }
        finally {
            try {
                if (bufIn != null) {
                    bufIn.close();
                }
                if (bufOut != null) {
                    bufOut.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 按列宽采样解码并放入内存缓存
        if (file != null) {
            String filePath = file.getPath();
            int targetSize = view.columnWidth;
            Bitmap bitmap = BitmapCache.decodeSampled(filePath, targetSize);
            if (bitmap != null) {
                // The bitmap is stored under the URL, the key that doInBackground looks up first.
                BitmapCache.putCachedBitmap(url, bitmap);
            }
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Only the first item passed to execute is loaded; it is kept for the tag set on a new
        // view.
        ImageItem[] items = (ImageItem[]) params;
        ImageItem item = items[0];
        this.item = item;
        String url = item.thumbnailUrl;

        // 先查内存缓存，再查文件缓存，最后下载
        Bitmap result = BitmapCache.getCachedBitmap(url);
        if (result == null) {
            File file = new File(WaterFlowScrollView.buildCachePath(url, true));
            if (!file.exists()) {
                downloadThumbnail(url);
            }
            if (url != null) {
                String filePath = file.getPath();
                int targetSize = view.columnWidth;
                result = BitmapCache.decodeSampled(filePath, targetSize);

                // After a fresh download the URL is usually cached already, and putCachedBitmap
                // keeps that first entry.
                if (result != null) {
                    BitmapCache.putCachedBitmap(url, result);
                }
            }
        }
        return result;
    }

    // 按列宽等比缩放；没有目标 ImageView 时新建一个并加入列布局
    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            // The bitmap is scaled to the column width with its aspect ratio kept: a 300 by 450
            // bitmap in a 200-pixel column gives ratio 1.5 and height 300.
            double ratio = bitmapWidth / (double) view.columnWidth;
            int heightPixels = (int) (bitmap.getHeight() / ratio);
            int columnWidth = view.columnWidth;

            // A given ImageView only gets the new bitmap; its size and place stay as they are.
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
            else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(columnWidth, heightPixels);

                Context context = view.getContext();
                ImageView iv = new ImageView(context);

                layoutParams.gravity = Gravity.CENTER;
                iv.setLayoutParams(layoutParams);
                iv.setImageBitmap(bitmap);
                iv.setBackgroundResource(R.drawable.news_item_bg);
                iv.setTag(R.string.image_url, item);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);

                LinearLayout targetLayout = view.pickColumn(iv, heightPixels);
                // If pickColumn returns null, the new view is neither added nor tracked.
                if (targetLayout != null) {
                    targetLayout.addView(iv);
                    view.imageViews.add(iv);
                }
            }
        }
        // Removal runs whether or not a bitmap was produced, so once pendingTasks is empty,
        // ScrollHandler can start loading the next page at the bottom.
        WaterFlowScrollView.pendingTasks.remove(this);
    }
}
