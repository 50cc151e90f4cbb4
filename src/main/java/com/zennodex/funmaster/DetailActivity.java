/*
 * Shows one image full screen from the intent extras image_url and title, and loads it with
 * ImageLoadTask into a GifView or a zoomable ImageView depending on the URL. A long press saves
 * the cached copy through ImageSaver, and tapping the reward view hides it and adds a small random
 * bonus to the stored score. onCreate adds a banner ad only when AppPrefs allows it, and shows a
 * share hint once, gated by the "f" preference. onDestroy releases the ImageLoader if one was
 * created.
 */
package com.zennodex.funmaster;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.domob.android.ads.DomobAdView;

import com.umeng.analytics.MobclickAgent;
import com.zennodex.funmaster.net.AppPrefs;
import com.zennodex.funmaster.net.ImageSaver;
import com.zennodex.funmaster.view.zoom.ImageLoader;
import com.zennodex.funmaster.view.gif.GifView;

public class DetailActivity extends Activity implements View.OnClickListener,
        View.OnLongClickListener {

    ImageView imageView;
    GifView gifView;
    DomobAdView adView;
    TextView countText;
    View progressBar;
    View rewardView;
    View imageContainer;
    String thumbnailUrl;

    Handler handler = null;
    private TextView titleText;
    private View hintView;
    private String title;
    private String imageUrl;
    private ImageLoader imageLoader;

    @Override
    public boolean onLongClick(View v) {
        // Saves the cached full image (flag false, as ImageLoadTask caches it), not from the network.
        ImageSaver.save(this,
                WaterFlowScrollView.buildCachePath(imageUrl, false), title);
        // Returns false, so the long press is not reported as consumed.
        return false;
    }

    /**
     * Shows the points in a toast and adds them through AppPrefs; unlike MainActivity.awardPoints,
     * it sends no score-changed broadcast.
     */
    final void awardPoints(final int points) {
        Toast.makeText(getApplicationContext(), "积分奖励[ +" + points + " ]分",
                Toast.LENGTH_SHORT).show();
        AppPrefs.addScore(points);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_detail_reward) {
            // Both the hint and the reward view are hidden before awarding, so a second tap cannot
            // land on the reward view.
            hintView.setVisibility(View.GONE);
            rewardView.setVisibility(View.GONE);
            // randomSmallBonus gives a value between 5 and 10, as RandomUtil.randomInt defines its
            // bounds.
            awardPoints(MainActivity.randomSmallBonus());
        } else if (id == R.id.txt_image_title) {
            titleText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_detail);
        handler = new Handler();

        imageUrl = getIntent().getStringExtra("image_url");
        thumbnailUrl = getIntent().getStringExtra("thumbnail_url");
        title = getIntent().getStringExtra("title");

        imageContainer = findViewById(R.id.image_container);
        imageView = (ImageView) findViewById(R.id.image);
        gifView = (GifView) findViewById(R.id.gif_view);
        progressBar = findViewById(R.id.progressBar1);
        countText = (TextView) findViewById(R.id.loading_count);
        titleText = (TextView) findViewById(R.id.txt_image_title);
        titleText.setText(title);
        titleText.setOnClickListener(this);
        hintView = findViewById(R.id.view_detail_hint);
        rewardView = findViewById(R.id.view_detail_reward);
        rewardView.setOnClickListener(this);
        // Starts hidden; nothing in this class makes it visible again.
        rewardView.setVisibility(View.GONE);

        // The match is a case-sensitive substring test anywhere in the URL, so "a.gif?x=1" takes
        // the GIF path while ".GIF" does not; a null URL falls to the else branch and is still
        // passed to the task.
        if (imageUrl != null && imageUrl.contains(".gif")) {
            ImageLoadTask task = new ImageLoadTask(this, gifView);
            task.execute(new String[] { imageUrl });
        } else {
            // imageLoader is only created on this path, which is why onDestroy checks it for null.
            imageLoader = new ImageLoader(imageView);
            imageLoader.setActivity(this);
            ImageLoadTask task = new ImageLoadTask(this, imageView);
            task.execute(new String[] { imageUrl });
        }

        // The ad is built and added only when AppPrefs allows ads at creation time; otherwise
        // adView stays null.
        if (AppPrefs.shouldShowAd()) {
            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adcontainer);
            adView = new DomobAdView(this, "YOUR_DOMOB_PUBLISHER_ID",
                    "YOUR_DOMOB_DETAIL_PLACEMENT_ID",
                    "FLEXIBLE_BANNER");
            adView.setKeyword("搞笑");
            adView.setAdEventListener(new DetailAdListener(this));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adView.setLayoutParams(layoutParams);
            adContainer.addView(adView);
        }

        // Show the share hint only on the first open
        if (AppPrefs.getInt("f", 1) == 1) {
            // A missing key reads as the default 1, so the first open shows the hint; writing 0
            // before showing makes later opens skip it.
            AppPrefs.putInt("f", 0);
            View view = LayoutInflater.from(this).inflate(
                    R.layout.loading, null);
            ((TextView) view.findViewById(R.id.textview))
                    .setText("亲,长按图片可以分享图片哦!");
            // The loading layout is reused as the toast's custom view, with its spinner hidden so
            // only the text shows, placed top-centre 10 px down.
            View progress = view.findViewById(R.id.progressBar1);
            progress.setVisibility(View.GONE);
            Toast toast = new Toast(this);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 10);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
            toast.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageLoader != null) {
            imageLoader.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
