/*
 * Robolectric tests of MainActivity's menu, built on the inherited launchMain, waitFor and
 * showedToast helpers. The toggle image flips the content between the waterfall and the menu, and
 * its icon shows which side is up. The tests cover the tip toasts, points from banner clicks, ad
 * removal paid for with points, cache clearing guarded by the clearingCache flag, and the
 * press-back-twice exit. Scores are set straight through the "s" preference, which getScore reads
 * back.
 */
package com.zennodex.funmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennodex.funmaster.net.AdKeyProvider;
import com.zennodex.funmaster.net.AppPrefs;
import com.zennodex.funmaster.storage.FlipAnimation;
import com.zennodex.funmaster.util.PathUtil;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTestSupport {

    /**
     * Gets the drawable resource id the toggle was created from through its Robolectric shadow, so
     * it can be compared with R.drawable ids.
     */
    private static int toggleIcon(MainActivity activity) {
        ImageView toggle = activity.findViewById(R.id.image_toggle);
        return shadowOf(toggle.getDrawable()).getCreatedFromResId();
    }

    /**
     * The menu shows only once the flip has run, so this waits for it before the caller touches
     * menu items.
     */
    private static void openMenu(MainActivity activity) {
        activity.findViewById(R.id.image_toggle).performClick();
        waitFor(() -> activity.menuView.getVisibility() == View.VISIBLE);
    }

    /**
     * Tip toasts carry their text in a custom view, so it is read from R.id.textview in the latest
     * toast's view.
     */
    private static String tip() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textview))
                .getText().toString();
    }

    @Test
    public void toggleFlipsToTheMenuAndToggleOrBackFlipsBack() {
        MainActivity activity = launchMain();
        // Set before the click, so the opened menu must show 42 as "42 分".
        AppPrefs.putInt("s", 42);
        activity.findViewById(R.id.image_toggle).performClick();
        // Checked at once, because the flip animation is attached as soon as the toggle is
        // clicked.
        assertTrue(activity.contentView.getAnimation() instanceof FlipAnimation);
        waitFor(() -> activity.menuView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.waterFlowView.getVisibility());
        assertEquals("42 分", activity.scoreText.getText().toString());
        assertEquals(R.drawable.ic_back, toggleIcon(activity));

        activity.findViewById(R.id.image_toggle).performClick();
        waitFor(() -> activity.waterFlowView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.menuView.getVisibility());
        assertEquals(R.drawable.ic_header_logo, toggleIcon(activity));

        openMenu(activity);
        // Back while the menu is open flips back to the waterfall instead of finishing the
        // activity.
        activity.onBackPressed();
        waitFor(() -> activity.waterFlowView.getVisibility() == View.VISIBLE);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aboutHelpAndScanShowTheirTips() {
        MainActivity activity = launchMain();
        openMenu(activity);
        activity.findViewById(R.id.menu_about).performClick();
        assertEquals("FunMaster v1.0\n本应用所有内容均来源于互联网！", tip());
        activity.findViewById(R.id.menu_help).performClick();
        assertEquals("1、长按图片可以分享图片\n2、详情界面支持手势缩放图片\n3、点击广告可以获取大量积分\n4、积分满一定额度可以去除广告",
                tip());
        activity.findViewById(R.id.menu_scan).performClick();
        assertEquals("点击广告可以收获更多积分", tip());
    }

    @Test
    public void bannerClickEarnsPointsAndRefreshesTheShownScore() {
        MainActivity activity = launchMain();
        openMenu(activity);
        ((ViewGroup) activity.findViewById(R.id.adcontainer)).getChildAt(0).performClick();
        // Captures the awarded number from the toast text; points must be 10 to 100 inclusive.
        Matcher m = Pattern.compile("积分奖励\\[ \\+(\\d+) \\]分").matcher(ShadowToast.getTextOfLatestToast());
        assertTrue(m.matches());
        int points = Integer.parseInt(m.group(1));
        assertTrue(points >= 10 && points <= 100);
        // The stored score equals the award alone, so the test must start with no score.
        assertEquals(points, AppPrefs.getScore());
        // The shown score may update after the toast, so it is waited for.
        waitFor(() -> (points + " 分").equals(activity.scoreText.getText().toString()));
    }

    @Test
    public void removingAdsTakesAThousandPointsAndKeepsBannersOffBothScreens() {
        MainActivity activity = launchMain();
        openMenu(activity);
        // 999 is one short of the 1000 cost, so nothing is taken and ads stay on.
        AppPrefs.putInt("s", 999);
        activity.findViewById(R.id.menu_remove_ad).performClick();
        assertEquals("花1000积分可以去除广告\n点击广告可以赚取积分！", tip());
        assertEquals(999, AppPrefs.getScore());
        assertTrue(AppPrefs.shouldShowAd());

        // 1250 minus the 1000 cost leaves the 250 checked below.
        AppPrefs.putInt("s", 1250);
        activity.findViewById(R.id.menu_remove_ad).performClick();
        assertEquals("广告已去除！", tip());
        // Removal is recorded by storing AdKeyProvider's key under "radc".
        assertEquals(AdKeyProvider.getAdKey(), AppPrefs.getInt("radc", 0));
        assertEquals(250, AppPrefs.getScore());
        assertEquals("250 分", activity.scoreText.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.adcontainer).getVisibility());

        // Both a new MainActivity and a DetailActivity read that record, so neither adds a banner
        // to its container.
        MainActivity next = launchMain();
        assertEquals(0, ((ViewGroup) next.findViewById(R.id.adcontainer)).getChildCount());
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("image_url", "http://image.baidu.com/image/x.png")).setup().get();
        assertEquals(0, ((ViewGroup) detail.findViewById(R.id.adcontainer)).getChildCount());
    }

    @Test
    public void clearCacheDeletesTheFolderOnOneThreadAtATime() throws Exception {
        MainActivity activity = launchMain();
        openMenu(activity);
        File cache = new File(PathUtil.getCacheDir());
        File nested = new File(cache, "folder/file");
        assertTrue(nested.getParentFile().mkdirs() && nested.createNewFile());

        // A true flag stands for a clear already running, so this click must leave the file; the
        // 100 ms sleep gives any background delete time to act before the check.
        activity.clearingCache = true;
        activity.findViewById(R.id.menu_clear_cache).performClick();
        Thread.sleep(100);
        assertTrue(nested.exists());

        // With the flag cleared, the click deletes the whole cache folder, nested file included,
        // and resets the flag when done.
        activity.clearingCache = false;
        activity.findViewById(R.id.menu_clear_cache).performClick();
        waitFor(() -> showedToast("缓存文件清除完毕！"));
        assertFalse(cache.exists());
        assertFalse(activity.clearingCache);

        // Resetting toasts makes the next wait see a new toast, showing that a second clear still
        // reports success once the folder is gone.
        ShadowToast.reset();
        activity.findViewById(R.id.menu_clear_cache).performClick();
        waitFor(() -> showedToast("缓存文件清除完毕！"));
    }

    @Test
    public void backOnTheFlowAsksOnceThenFinishes() {
        MainActivity activity = launchMain();
        activity.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
