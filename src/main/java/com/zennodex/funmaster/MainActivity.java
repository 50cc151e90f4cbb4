/*
 * Hosts the main screen, where a WaterFlowScrollView feed and a menu page share one content view.
 * A 90-degree flip animation switches between them, and showingMain tracks which one is visible,
 * which also decides what Back does. onCreate wires the views, checks connectivity before starting
 * the feed, adds a banner ad only when AppPrefs allows it, and registers MainReceiver for
 * connectivity and score-changed broadcasts until onDestroy. The menu shows tips, spends points to
 * remove ads and clears the cache on a worker thread. The static awardPoints broadcasts
 * scoreChangedAction after adding points, one of the actions MainReceiver listens for.
 */
package com.zennodex.funmaster;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.domob.android.ads.DomobAdView;

import com.umeng.analytics.MobclickAgent;
import com.zennodex.funmaster.net.AdKeyProvider;
import com.zennodex.funmaster.net.AppPrefs;
import com.zennodex.funmaster.net.NetworkUtil;
import com.zennodex.funmaster.net.RandomUtil;
import com.zennodex.funmaster.storage.FlipAnimation;

public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * The points a user must hold to remove ads; the whole amount is deducted at once in the
     * menu_remove_ad branch.
     */
    private static final int removeAdScore = 1000;

    public static int randomScoreBonus() {
        return RandomUtil.randomInt(10, 100);
    }

    public static int randomSmallBonus() {
        return RandomUtil.randomInt(5, 10);
    }

    /**
     * Toasts the points, adds them through AppPrefs, then broadcasts scoreChangedAction; the
     * broadcast goes out after the score is stored, so a receiver reading AppPrefs sees the new
     * total.
     */
    static void awardPoints(MainActivity activity, int points) {
        Toast.makeText(activity.getApplicationContext(), "积分奖励[ +" + points + " ]分",
                Toast.LENGTH_SHORT).show();
        AppPrefs.addScore(points);
        activity.sendBroadcast(new Intent(scoreChangedAction));
    }

    WaterFlowScrollView waterFlowView;
    private TextView tipText;
    View contentView;
    Handler handler;
    private ImageView toggleIcon;
    private View tipView;
    View menuView;
    TextView scoreText;
    /**
     * Guards the clear-cache menu item so repeated taps start only one CacheClearRunnable thread.
     */
    boolean clearingCache = false;
    /**
     * True while the feed is visible; toggleView flips it, and onBackPressed uses it to choose
     * between the exit check and flipping back.
     */
    private boolean showingMain = true;

    private BroadcastReceiver scoreReceiver;
    private DomobAdView adView;
    private RelativeLayout adContainer;

    /**
     * Reads the score fresh from AppPrefs each time rather than caching it here.
     */
    final void updateScoreText() {
        scoreText.setText(AppPrefs.getScore() + " 分");
    }

    public static String scoreChangedAction = "action_score_changed";
    /**
     * The same string as the platform's connectivity-change broadcast, so the receiver hears
     * network changes.
     */
    public static String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Reuses the loading layout as a custom long toast centred on screen, with its progress
     * spinner hidden.
     */
    private void showTip(String tip) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.loading, null);
        ((TextView) view.findViewById(R.id.textview)).setText(tip);
        View progress = view.findViewById(R.id.progressBar1);
        progress.setVisibility(View.GONE);
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    /**
     * Starts at 0, so the first Back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        if (showingMain) {
            // Exits only on a second press within 2000 ms: a press at 10000 ms then one at 11500
            // ms (gap 1500) finishes, while a press at 12500 ms (gap 2500) shows the toast again
            // and restarts the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出",
                        Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
        } else {
            flipContent();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_toggle) {
            flipContent();
        } else if (id == R.id.menu_about) {
            String app = getString(R.string.app_name);
            showTip(app + " v1.0\n本应用所有内容均来源于互联网！");
        } else if (id == R.id.menu_help) {
            showTip("1、长按图片可以分享图片\n2、详情界面支持手势缩放图片\n3、点击广告可以获取大量积分\n4、积分满一定额度可以去除广告");
            showTip("1、长按图片可以分享图片\n2、详情界面支持手势缩放图片\n3、点击广告可以获取大量积分\n4、积分满一定额度可以去除广告");
        } else if (id == R.id.menu_remove_ad) {
            int score = AppPrefs.getScore();
            // With a score of 1200, the else branch stores the ad key under "radc" and writes 1200
            // − 1000 = 200 under "s"; with 900, only the tip is shown.
            if (score < removeAdScore) {
                showTip("花" + removeAdScore + "积分可以去除广告\n" + "点击广告可以赚取积分！");
            } else {
                AppPrefs.putInt("radc", AdKeyProvider.getAdKey());
                AppPrefs.putInt("s", score - removeAdScore);
                showTip("广告已去除！");
                updateScoreText();
                // adContainer is assigned only when ads were enabled in onCreate, so it can be
                // null here.
                if (adContainer != null)
                    adContainer.setVisibility(View.GONE);
            }
        } else if (id == R.id.menu_clear_cache) {
            // While clearingCache is true, no second clear thread starts. Nothing here resets it.
            if (!clearingCache) {
                clearingCache = true;
                Thread clearThread = new Thread(new CacheClearRunnable(this));
                clearThread.start();
            }
        } else if (id == R.id.menu_scan) {
            showTip("点击广告可以收获更多积分");
        }
    }

    private void flipContent() {
        // The pivot is read at click time, after layout, so it is the content view's current
        // centre.
        float middleWidth = contentView.getWidth() / 2.0F;
        float middleHeight = contentView.getHeight() / 2.0F;
        // Rotates 0 to 90 degrees about that centre over 500 ms, speeding up; with fill-after off,
        // the view does not keep the rotated state once the animation ends, and the listener is
        // handed this activity.
        Animation animation = new FlipAnimation(0, 90, middleWidth,
                middleHeight, true);
        animation.setDuration(500);
        animation.setFillAfter(false);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new FlipAnimationListener(this));
        contentView.startAnimation(animation);
    }

    /**
     * Swaps feed and menu visibility, the toggle icon and showingMain together; entering the menu
     * refreshes the score text.
     */
    public final void toggleView() {
        if (showingMain) {
            waterFlowView.setVisibility(View.GONE);
            menuView.setVisibility(View.VISIBLE);
            scoreText.setText(AppPrefs.getScore() + " 分");
            showingMain = false;
            toggleIcon.setImageResource(R.drawable.ic_back);
            if (adContainer != null) {
                // Hides the ad container if AppPrefs no longer allows ads, for example after
                // points were spent on removal since onCreate.
                if (!AppPrefs.shouldShowAd())
                    adContainer.setVisibility(View.GONE);
            }
        } else {
            waterFlowView.setVisibility(View.VISIBLE);
            menuView.setVisibility(View.GONE);
            showingMain = true;
            toggleIcon.setImageResource(R.drawable.ic_header_logo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        handler = new Handler();

        contentView = LayoutInflater.from(this).inflate(R.layout.activity_main,
                null);
        setContentView(contentView);

        waterFlowView = (WaterFlowScrollView) findViewById(R.id.flow_view);
        tipView = findViewById(R.id.view_updating_tip);
        tipText = (TextView) tipView.findViewById(R.id.textview);
        waterFlowView.setLoadingView(tipView);

        // Offline, the feed is only marked offline and never started; online, it starts loading,
        // with a data-usage warning first when Wi-Fi is not connected.
        if (!NetworkUtil.isNetworkAvailable()) {
            tipText.setText("当前网络连接不可用！");
            waterFlowView.markOffline();
        } else {
            NetworkInfo networkInfo = NetworkUtil.getConnectivityManager()
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // getNetworkInfo returns null on devices without Wi-Fi, so null counts as not
            // connected.
            if (networkInfo == null || !networkInfo.isConnected()) {
                tipText.setText("您当前为GPRS网络，请注意流量。");
            }
            waterFlowView.startLoading();
        }

        ((ViewGroup) contentView).setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);

        toggleIcon = (ImageView) contentView.findViewById(R.id.image_toggle);
        toggleIcon.setOnClickListener(this);
        // Hidden at start, and handed to waterFlowView, which shows it with the content.
        toggleIcon.setVisibility(View.GONE);

        waterFlowView.setToggleIcon(toggleIcon);

        menuView = contentView.findViewById(R.id.view_menu);
        menuView.findViewById(R.id.menu_about).setOnClickListener(this);
        menuView.findViewById(R.id.menu_help).setOnClickListener(this);
        menuView.findViewById(R.id.menu_remove_ad).setOnClickListener(this);
        menuView.findViewById(R.id.menu_clear_cache).setOnClickListener(this);
        menuView.findViewById(R.id.menu_scan).setOnClickListener(this);
        scoreText = (TextView) menuView.findViewById(R.id.menu_score_value);

        // The ad is added to the menu page, not the feed, and only when ads are allowed at
        // creation.
        if (AppPrefs.shouldShowAd()) {
            adContainer = (RelativeLayout) menuView
                    .findViewById(R.id.adcontainer);
            adView = new DomobAdView(this, "YOUR_DOMOB_PUBLISHER_ID",
                    "YOUR_DOMOB_MAIN_PLACEMENT_ID",
                    "FLEXIBLE_BANNER");
            adView.setKeyword("搞笑");
            adView.setAdEventListener(new AdListener(this));
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adView.setLayoutParams(layoutParams);
            adContainer.addView(adView);
        }

        // One receiver handles both the connectivity and score-changed actions; it is registered
        // here and unregistered in onDestroy.
        scoreReceiver = new MainReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MainActivity.connectivityAction);
        intentFilter.addAction(MainActivity.scoreChangedAction);
        registerReceiver(scoreReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scoreReceiver != null) {
            // Any exception from unregistering is swallowed so onDestroy always completes.
            try {
                unregisterReceiver(scoreReceiver);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng analytics expects each onResume to be paired with an onPause for session tracking.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
