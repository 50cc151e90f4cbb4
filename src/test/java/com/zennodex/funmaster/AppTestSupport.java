/*
 * Base class for the Robolectric tests. Before each test, external storage is mounted and graphics
 * are warmed up on the main thread; a test may then start a FeedServer over a folder of images,
 * and the server is stopped after the test. Tests drive the app by running the main looper until a
 * condition holds, and read its state directly from package-private fields of MainActivity and
 * WaterFlowScrollView. Native graphics mode lets real bitmaps be decoded and drawn.
 */
package com.zennodex.funmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import feedstub.FeedServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the tests share: storage mounted as on a phone with its card in, and the feed stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestSupport {
    /**
     * The sample images used by AppStart and DetailTest; one of them is also decoded before each
     * test to warm up graphics.
     */
    static final File samples = new File("stubs/feed/images");

    /**
     * Deleted after each test, so folders made by images never outlive the test that made them.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * Null until startFeed runs; stopFeed skips it in that case.
     */
    FeedServer server;

    @Before
    public void mountStorage() {
        // Storage starts out mounted for every test; a test that needs the insert-card toast
        // unmounts it itself.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric's native graphics can abort when their first use is on several background
        // threads at once, so the main thread decodes once first.
        BitmapFactory.decodeFile(new File(samples, "a_red.png").getPath());
    }

    @After
    public void stopFeed() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * A test may call this after launching, so the first request fails and a later one succeeds.
     */
    void startFeed(File folder) throws IOException {
        server = new FeedServer(folder);
    }

    /**
     * A folder of count PNGs, 200 wide and 150 to 250 high, named anew each time so that no
     * bitmap cached by an earlier test answers for them.
     */
    File images(int count) throws IOException {
        File folder = temp.newFolder();
        // A nanoTime stamp in every name makes the names, and so the URLs and cache paths built
        // from them, differ between tests.
        long run = System.nanoTime();
        for (int i = 0; i < count; i++) {
            // Heights cycle through 150, 175, 200, 225 and 250 as i mod 5, so picture 7 is 200 by
            // 200.
            BufferedImage image = new BufferedImage(200, 150 + 25 * (i % 5),
                    BufferedImage.TYPE_INT_RGB);
            // Zero-padded indices make a sorted listing follow creation order, which FlowTest
            // relies on when it sorts the names.
            ImageIO.write(image, "png", new File(folder, String.format("p%d_%02d.png", run, i)));
        }
        return folder;
    }

    /** MainActivity as the launcher starts it, once its first feed request has ended. */
    static MainActivity launchMain() {
        // setup takes the activity through create, start, resume and visible before the wait
        // begins.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tests that check the first page, or its failure, start from here, so the first request
        // has already settled.
        waitFor(() -> !activity.waterFlowView.loading);
        return activity;
    }

    /** MainActivity as the launcher starts it, once count pictures are in and those in view show. */
    static MainActivity launchShowing(int count) {
        MainActivity activity = launchMain();
        WaterFlowScrollView flow = activity.waterFlowView;
        // Both the count and the thumbnails are needed, because pictures are added before their
        // thumbnails arrive from other threads.
        waitFor(() -> flow.imageViews.size() == count && thumbnailsInViewDone(flow));
        return activity;
    }

    /** Whether every picture overlapping the viewport shows its thumbnail and none is pending. */
    static boolean thumbnailsInViewDone(WaterFlowScrollView flow) {
        for (Object o : flow.imageViews) {
            ImageView view = (ImageView) o;
            // The tags hold each picture's top and bottom edges in flow coordinates, and a picture
            // counts as in view when it overlaps scrollY to scrollY plus height; one with bottom
            // 500 is in view at scrollY 400 in an 800-high flow.
            boolean inView = (Integer) view.getTag(R.string.border_bottom) > flow.getScrollY()
                    && (Integer) view.getTag(R.string.border_top) < flow.getScrollY() + flow.getHeight();
            if (inView && !hasThumbnail(view)) {
                return false;
            }
        }
        // Even when every visible thumbnail shows, a task still pending could change a view later,
        // so the static queue must also be empty.
        return WaterFlowScrollView.pendingTasks.isEmpty();
    }

    /** Runs the main looper, while the app's own threads work, until done holds. */
    static void waitFor(BooleanSupplier done) {
        // Up to 500 rounds, each of 20 ms of looper time and 10 ms of real sleep, so at least five
        // seconds of real time pass before the test fails.
        for (int i = 0; i < 500; i++) {
            // Idling the main looper delivers what the app's background threads posted to it, and
            // the sleep gives those threads real time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Whether a toast with this text was shown, as plain text or in the loading layout. */
    static boolean showedToast(String text) {
        if (ShadowToast.showedToast(text)) {
            return true;
        }
        // The second pass covers toasts built from a layout, reading their text from the
        // R.id.textview child.
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View view = toast.getView();
            TextView tip = view == null ? null : (TextView) view.findViewById(R.id.textview);
            if (tip != null && text.equals(tip.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /** Whether the view shows a thumbnail from the feed rather than the placeholder. */
    static boolean hasThumbnail(ImageView view) {
        // Any other drawable type, or a bitmap of any other width, counts as the placeholder.
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable())
                .getBitmap().getWidth() == FeedServer.THUMB_WIDTH;
    }

    /** That the last started activity is the share chooser for a picture saved under title. */
    static void assertSavedAndShared(Activity activity, String title) {
        // getNextStartedActivity removes the intent it returns, so the next call gives a later
        // start or null.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri saved = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture is looked up in the media store through the shared URI, which shows it was
        // really inserted under title and not only shared.
        try (Cursor cursor = activity.getContentResolver().query(saved,
                new String[] { MediaStore.Images.Media.TITLE }, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(title, cursor.getString(0));
        }
    }

    /**
     * Matches recorded paths by prefix, so "/thumb/" counts every thumbnail request while a full
     * file name counts one file whatever query follows it.
     */
    int requestsFor(String path) {
        int count = 0;
        for (String request : server.requests) {
            count += request.startsWith(path) ? 1 : 0;
        }
        return count;
    }
}
