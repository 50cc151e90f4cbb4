/*
 * Exercises DetailActivity against the sample feed: the full-image download with its progress and
 * file cache, the fallbacks when a download fails or is cut short, GIF playback, pinch zoom and
 * its release on destroy, saving and sharing on a long press, the first-open hint and the reward
 * points tied to the ad banner. Each test opens the activity with the extras a tapped picture
 * sends, then waits on a view's visibility or text rather than on time.
 */
package com.zennodex.funmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.domob.android.ads.DomobAdView;

import com.zennodex.funmaster.net.AppPrefs;

import feedstub.FeedServer;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class DetailTest extends AppTestSupport {

    @Before
    public void startSampleFeed() throws Exception {
        // Every test here uses the sample folder, so the server starts before each one.
        startFeed(samples);
    }

    /** DetailActivity opened as ItemClickListener opens it, for a sample image. */
    private static ActivityController<DetailActivity> open(String imageUrlPath, String name) {
        // The title is the file name up to its first dot, so "b_green.jpg" gives "b_green", the
        // title later checked in the media store.
        Intent intent = new Intent()
                .putExtra("image_url", FeedServer.HOST + imageUrlPath + name)
                .putExtra("thumbnail_url", FeedServer.HOST + "/thumb/" + name)
                .putExtra("title", name.substring(0, name.indexOf('.')));
        // The controller is returned so that a test can later pause, stop and destroy the
        // activity.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup();
    }

    private static DetailActivity openLoaded(String name) {
        DetailActivity activity = open("/image/", name).get();
        // The image view turning visible marks a finished load; tests that expect a failure wait
        // on the counter text instead.
        waitFor(() -> activity.imageView.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static int awardedPoints() {
        // Reads the point value from the latest toast; assertTrue fails the test when the latest
        // toast has any other form.
        Matcher m = Pattern.compile("积分奖励\\[ \\+(\\d+) \\]分").matcher(ShadowToast.getTextOfLatestToast());
        assertTrue(m.matches());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void fullImageDownloadsWithProgressThenComesFromTheCache() throws Exception {
        DetailActivity activity = openLoaded("d_wide.png");
        // After a finished download the counter reads 100% and the container is hidden.
        assertEquals("100%", activity.countText.getText().toString());
        assertEquals(View.GONE, activity.imageContainer.getVisibility());
        // The decoded bitmap keeps the sample's full width of 1200 pixels, so this is the full
        // image and not a thumbnail.
        assertEquals(1200, ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap().getWidth());
        assertTrue(new File(WaterFlowScrollView.buildCachePath(FeedServer.HOST + "/image/d_wide.png",
                false)).isFile());

        // The second open of the same URL has to read the cached file, so the server still counts
        // one request for it.
        openLoaded("d_wide.png");
        assertEquals(1, requestsFor("/image/d_wide.png"));
    }

    @Test
    public void failedDownloadFallsBackToTheThumbnailThenToTheFailureText() throws Exception {
        // Only a cached thumbnail exists for gone.png, so the failed download falls back to it,
        // and the 300-pixel width shows it is the a_red.png copy.
        Files.copy(new File(samples, "a_red.png").toPath(), new File(WaterFlowScrollView
                .buildCachePath(FeedServer.HOST + "/thumb/gone.png", true)).toPath());
        DetailActivity withThumbnail = openLoaded("gone.png");
        assertEquals(300, ((BitmapDrawable) withThumbnail.imageView.getDrawable()).getBitmap().getWidth());

        // With neither the image nor a cached thumbnail, the failure text shows, the container
        // stays visible and the progress bar is hidden.
        DetailActivity without = open("/image/", "none.png").get();
        waitFor(() -> "图片下载失败！".equals(without.countText.getText().toString()));
        assertEquals(View.VISIBLE, without.imageContainer.getVisibility());
        assertEquals(View.GONE, without.progressBar.getVisibility());
    }

    @Test
    public void brokenDownloadLeavesNoPartialFileInTheCache() {
        // The server is told to cut the response short, so the download fails partway and the test
        // checks that no bytes stay in the cache file.
        server.cutAfter = 100;
        DetailActivity broken = open("/image/", "b_green.jpg").get();
        waitFor(() -> "图片下载失败！".equals(broken.countText.getText().toString()));
        // Robolectric's decode of a missing file leaves it empty, so the bytes are what count.
        assertEquals(0, new File(WaterFlowScrollView.buildCachePath(
                FeedServer.HOST + "/image/b_green.jpg", false)).length());
    }

    @Test
    public void gifPlaysAnimatedFromTheCachedFile() {
        // GIFs use the /obj/ path, matching FlowTest, where GIF items keep their obj_url as the
        // image URL.
        DetailActivity activity = open("/obj/", "e_anim.gif").get();
        waitFor(() -> activity.gifView.getVisibility() == View.VISIBLE);
        assertTrue(new File(WaterFlowScrollView.buildCachePath(FeedServer.HOST + "/obj/e_anim.gif",
                false)).isFile());
        // The drawable field is private to GifView, so reflection reads it to check that the
        // animation is running.
        Object drawable = ReflectionHelpers.getField(activity.gifView, "drawable");
        assertTrue(((AnimatedImageDrawable) drawable).isRunning());
    }

    @Test
    public void pinchZoomsTheImageUntilDestroyReleasesIt() {
        ActivityController<DetailActivity> controller = open("/image/", "c_blue.png");
        ImageView image = controller.get().imageView;
        waitFor(() -> image.getVisibility() == View.VISIBLE);
        // The scale before the pinch comes from the view's starting scale type, so the check is
        // relative and not against 1.
        float before = scale(image.getImageMatrix());

        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        long t = SystemClock.uptimeMillis();
        // The first finger goes down alone, then the second joins as pointer index 1, which
        // ACTION_POINTER_INDEX_SHIFT encodes into the action.
        image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, fingers, 0));
        image.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), fingers, 0));
        // Five moves widen the gap between the fingers from 100 to 300, 20 pixels more per finger
        // on each step, so the span triples while the test only asks for 1.5 times the scale.
        for (int step = 1; step <= 5; step++) {
            image.dispatchTouchEvent(touch(t + 10 * step, MotionEvent.ACTION_MOVE, fingers, 20 * step));
        }
        assertTrue(scale(image.getImageMatrix()) > 1.5f * before);

        // Destroy has to release the loader, leaving neither a touch listener nor a long-press
        // listener on the image.
        controller.pause().stop().destroy();
        assertNull(shadowOf(image).getOnTouchListener());
        assertNull(shadowOf(image).getOnLongClickListener());
    }

    private static float scale(Matrix matrix) {
        // MSCALE_X is the horizontal scale in the 3 by 3 matrix; pinch scaling is uniform, so one
        // axis is enough.
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Two fingers on a line at y 200, spread apart from x 100 and 200 by spread each way. */
    private static MotionEvent touch(long time, int action, MotionEvent.PointerProperties[] fingers,
            int spread) {
        // ACTION_DOWN carries only the first finger, and every later event carries both.
        int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            coords[i] = new MotionEvent.PointerCoords();
            // Finger 0 moves left and finger 1 moves right by spread, so at spread 20 they sit at
            // x 80 and 220.
            coords[i].x = i == 0 ? 100 - spread : 200 + spread;
            coords[i].y = 200;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Meta and button state are 0, precision is 1 on both axes, and device, edge flags, source
        // and flags are 0; the pointer properties keep each finger's id the same across events.
        return MotionEvent.obtain(time, time, action, count, fingers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void longPressSavesTheCachedFullImageAndShares() {
        DetailActivity activity = openLoaded("b_green.jpg");
        // The long press reaches the activity's listener, set through the loader, which saves the
        // cached full image and opens the chooser.
        activity.imageView.performLongClick();
        assertSavedAndShared(activity, "b_green");
    }

    @Test
    public void tappingTheTitleHidesItAndTheHintShowsOnTheFirstOpenOnly() {
        DetailActivity activity = openLoaded("a_red.png");
        // On this first open the first-open flag is still unset, so the long-press hint toast
        // shows.
        assertTrue(showedToast("亲,长按图片可以分享图片哦!"));
        activity.findViewById(R.id.txt_image_title).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.txt_image_title).getVisibility());

        // Clearing the recorded toasts makes the second check see only what the second open
        // showed.
        ShadowToast.reset();
        openLoaded("a_red.png");
        assertFalse(showedToast("亲,长按图片可以分享图片哦!"));
    }

    @Test
    public void rewardShowsWhenTheBannerReturnsAndPaysOnce() {
        DetailActivity activity = openLoaded("a_red.png");
        ViewGroup ads = activity.findViewById(R.id.adcontainer);
        // The banner is the first child of the ad container, and the reward button is already
        // showing with it.
        DomobAdView banner = (DomobAdView) ads.getChildAt(0);
        assertEquals(View.VISIBLE, activity.rewardView.getVisibility());

        // Tapping the reward button awards 5 to 10 points, stores them and hides both the button
        // and the detail hint.
        activity.rewardView.performClick();
        int reward = awardedPoints();
        assertTrue(reward >= 5 && reward <= 10);
        // Each Robolectric test starts with fresh preferences, so the score equals this reward
        // alone.
        assertEquals(reward, AppPrefs.getScore());
        assertEquals(View.GONE, activity.rewardView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.view_detail_hint).getVisibility());

        // A banner click pays a separate bonus of 10 to 100; the score is then exactly the sum, so
        // the reward was not paid again.
        banner.performClick();
        int bonus = awardedPoints();
        assertTrue(bonus >= 10 && bonus <= 100);
        assertEquals(reward + bonus, AppPrefs.getScore());
    }
}
