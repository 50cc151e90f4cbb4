/*
 * Loads the full image for the detail screen. On a background thread it downloads the URL into the
 * disk cache if no cached file exists, reporting progress through the activity's handler, then
 * decodes the file downsampled to 1200 pixels wide. On the UI thread the result goes into the
 * target view. If decoding gave nothing, the cached thumbnail is tried, and if that also fails the
 * failure message is shown. The download, the decode and the GIF stream all use the cache path
 * that buildCachePath gives with false.
 */
package com.zennodex.funmaster;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.zennodex.funmaster.view.gif.GifView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// 详情页图片加载异步任务
// 加载大图到 ImageView 或 GifView
final class ImageLoadTask extends AsyncTask {
    final DetailActivity activity;
    private String imageUrl;

    /**
     * Whether this is an ImageView or a GifView decides how showBitmap displays the result; any
     * other view type shows the failure message.
     */
    private View targetView;

    public ImageLoadTask(DetailActivity activity, View refView) {
        this.activity = activity;
        this.targetView = refView;
    }

    // 显示加载失败
    private void showLoadFailed() {
        // countText holds both the progress and the failure message, so showing
        // the container brings the message into view.
        activity.imageView.setVisibility(View.GONE);
        activity.gifView.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
        activity.countText.setText("图片下载失败！");
        activity.imageContainer.setVisibility(View.VISIBLE);
    }

    // 显示位图
    private void showBitmap(Bitmap bitmap) {
        activity.imageContainer.setVisibility(View.GONE);
        if (targetView instanceof ImageView) {
            ((ImageView) targetView).setImageBitmap(bitmap);
            targetView.setVisibility(View.VISIBLE);
            activity.countText.setVisibility(View.GONE);
        }
        else if (targetView instanceof GifView) {
            try {
                // A GIF is streamed from the full-image cache file rather than from the passed
                // bitmap; if that file cannot be opened, the failure message is shown.
                String path = WaterFlowScrollView.buildCachePath(imageUrl, false);
                InputStream input = new FileInputStream(path);
                GifView gif = (GifView) targetView;
                gif.setGifStream(input);
                targetView.setVisibility(View.VISIBLE);
                activity.countText.setVisibility(View.GONE);
            }
            catch (Exception e) {
                e.printStackTrace();
                showLoadFailed();
            }
        }
        else {
            showLoadFailed();
        }
    }

    // 带进度的文件下载
    private void downloadFile(String urlString) {
        BufferedInputStream bufIn = null;
        BufferedOutputStream bufOut = null;
        HttpURLConnection conn = null;
        int lastProgress = 0;

        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(15 * 1000);
            InputStream in = conn.getInputStream();
            // The total size comes from the Content-Length header and is the divisor for the
            // percentage below.
            int totalSize = conn.getContentLength();
            bufIn = new BufferedInputStream(in);
            File cacheFile = new File(WaterFlowScrollView.buildCachePath(urlString, false));
            FileOutputStream fileOut = new FileOutputStream(cacheFile);
            bufOut = new BufferedOutputStream(fileOut);

            byte[] buffer = new byte[1024];
            int len;
            int downloaded = 0;

            while ((len = bufIn.read(buffer)) != -1) {
                bufOut.write(buffer, 0, len);
                bufOut.flush();
                downloaded += len;

                // 进度比上次报告增长超过 2% 时才报告，减少 UI 回调
                final int percent = downloaded * 100 / totalSize;
                // With steady small reads, reports go out near 3%, 6%, 9% and so on, since each
                // one needs a rise of 3 or more over the last report.
                if (percent - lastProgress > 2) {
                    lastProgress = percent;
                    // The loop runs off the UI thread, so the text update is posted to the
                    // activity's handler.
                    activity.handler.post(new DownloadProgressRunnable(this, percent));
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // A broken download leaves no partial file, so the next open downloads it again.
            new File(WaterFlowScrollView.buildCachePath(urlString, false)).delete();
        }
        finally {
            try {
                if (bufIn != null) bufIn.close();
                if (bufOut != null) bufOut.close();
                if (conn != null) conn.disconnect();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 后台获取大图
    @Override
    protected final Object doInBackground(Object... params) {
        // The first execute argument is the image URL; a null URL returns null, which makes
        // onPostExecute fall back to the thumbnail.
        imageUrl = ((String[]) params)[0];
        if (imageUrl == null) {
            return null;
        }
        String path = WaterFlowScrollView.buildCachePath(imageUrl, false);
        File cacheFile = new File(path);
        // A cached file from an earlier run is reused; a failed download deletes its file, so
        // decoding then yields null.
        if (!cacheFile.exists()) {
            downloadFile(imageUrl);
        }

        // 从缓存文件按宽度 1200 采样解码
        if (imageUrl != null) {
            Bitmap bitmap = BitmapCache.decodeSampled(cacheFile.getPath(), 1200);
            if (bitmap != null) {
                return bitmap;
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        if (bitmap != null) {
            showBitmap(bitmap);
        }
        else {
            try {
                // As a fallback, the cached thumbnail file is decoded at full size, with no
                // sampling.
                String cachePath = WaterFlowScrollView.buildCachePath(activity.thumbnailUrl, true);
                bitmap = BitmapFactory.decodeFile(cachePath);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                showBitmap(bitmap);
            }
            else {
                showLoadFailed();
            }
        }
    }
}
