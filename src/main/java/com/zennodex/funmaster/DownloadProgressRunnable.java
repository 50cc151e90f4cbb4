/*
 * Posted by ImageLoadTask's download loop to the detail screen's handler, it writes one percentage
 * value, such as 42%, into the progress text.
 */
package com.zennodex.funmaster;

// 下载进度更新
final class DownloadProgressRunnable implements Runnable {
    private final int progress;
    final ImageLoadTask owner;

    DownloadProgressRunnable(ImageLoadTask owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    // 更新进度文本
    @Override
    public final void run() {
        owner.activity.countText.setText(String.valueOf(progress) + "%");
    }
}
