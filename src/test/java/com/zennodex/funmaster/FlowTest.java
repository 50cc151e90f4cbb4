/*
 * Exercises MainActivity's two-column picture flow against a local feed: placing the first page,
 * the network and storage messages, which feed entries are kept, downloading, caching and
 * resetting thumbnails as the view scrolls, paging at the bottom, connectivity broadcasts, and
 * tapping and long-pressing a picture. Most tests make a fresh image folder with images so their
 * URLs never meet files cached by another test, and they read the flow's state through its
 * package-private fields.
 */
package com.zennodex.funmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import feedstub.FeedServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class FlowTest extends AppTestSupport {

    /**
     * The shadow of the app's ConnectivityManager, through which a test sets the network the app
     * will see as active.
     */
    private static ShadowConnectivityManager network() {
        return shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    private static NetworkInfo mobileData() {
        // A connected mobile-data network, which the app treats differently from Wi-Fi.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void launchLoadsTheFirstPageIntoTheShorterColumnAtColumnWidth() throws Exception {
        startFeed(images(5));
        MainActivity activity = launchMain();
        assertTrue(activity.getApplication() instanceof FunMasterApp);
        WaterFlowScrollView flow = activity.findViewById(R.id.flow_view);
        waitFor(() -> flow.imageViews.size() == 5);
        // The first request is the feed list with pn=0 and rn=20; the paging test sees pn=20 once
        // 20 pictures are in, so pn grows with the pictures already loaded.
        assertTrue(server.requests.get(0).startsWith("/channel/listjson?"));
        assertTrue(server.requests.get(0).contains("&pn=0&rn=20&"));

        LinearLayout[] columns = { activity.findViewById(R.id.first_column),
                activity.findViewById(R.id.second_column) };
        // The column width the flow uses is the laid-out width of the first column.
        assertEquals(columns[0].getWidth(), flow.columnWidth);
        int[] heights = new int[2];
        for (Object o : flow.imageViews) {
            ImageView view = (ImageView) o;
            ImageItem item = (ImageItem) view.getTag(R.string.image_url);
            // Replays the placement: each picture goes to the column that is shorter so far, ties
            // going to the first, with its height scaled to the column width, so a 200 by 250
            // picture in a 300-wide column is 375 high.
            int column = heights[0] <= heights[1] ? 0 : 1;
            // Integer division truncates here, so the flow must compute heights the same way for
            // the assertEquals below to hold.
            int height = item.height * flow.columnWidth / item.width;
            assertSame(columns[column], view.getParent());
            assertEquals(flow.columnWidth, view.getLayoutParams().width);
            assertEquals(height, view.getLayoutParams().height);
            heights[column] += height;
        }
        assertEquals(View.VISIBLE, flow.getVisibility());
        // Once the page is in, the flow shows, the updating tip is gone and the image toggle
        // shows.
        assertEquals(View.GONE, activity.findViewById(R.id.view_updating_tip).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_toggle).getVisibility());
    }

    @Test
    public void tipTellsOfflineAndMobileData() throws Exception {
        startFeed(images(1));
        // With no active network the tip says so, and the app sends no request at all.
        network().setActiveNetworkInfo(null);
        MainActivity offline = launchMain();
        assertEquals("当前网络连接不可用！",
                ((TextView) offline.findViewById(R.id.textview)).getText().toString());
        assertTrue(server.requests.isEmpty());

        network().setActiveNetworkInfo(mobileData());
        // Wi-Fi info is cleared as well, so only mobile data is connected and the tip warns about
        // data use.
        network().setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        MainActivity mobile = launchMain();
        assertEquals("您当前为GPRS网络，请注意流量。",
                ((TextView) mobile.findViewById(R.id.textview)).getText().toString());
    }

    /** A feed entry whose image_url differs from its obj_url; no thumbnail_url when null. */
    private static String entry(String title, String thumbnail, int thumbnailHeight, String name) {
        String host = FeedServer.HOST;
        // The entry is built by hand so the test controls whether a thumbnail is present and how
        // tall it is; image_url ends in an extra ".jpg" so it can be told apart from obj_url.
        return "{\"abs\":\"" + title + "\","
                + (thumbnail == null ? "" : "\"thumbnail_url\":\"" + host + "/t/" + thumbnail + "\",")
                + "\"thumbnail_height\":" + thumbnailHeight + ",\"obj_url\":\"" + host + "/o/" + name
                + "\",\"image_url\":\"" + host + "/i/" + name + ".jpg\",\"image_width\":100,"
                + "\"image_height\":100}";
    }

    @Test
    public void feedSkipsEntriesWithoutThumbnailOrTooTallAndKeepsGifObjectUrl() throws Exception {
        String host = FeedServer.HOST;
        // Of the four entries, the one with no thumbnail and the one 1000 high are dropped, while
        // the 999-high GIF and the ordinary still are kept in feed order.
        String json = "{\"data\":[" + entry("none", null, 100, "n.png") + ","
                + entry("tall", "t.png", 1000, "t.png") + "," + entry("gif", "g.png", 999, "g.gif")
                + "," + entry("still", "s.png", 100, "s.png") + "]}";
        // A separate server on the loopback address serves this fixed JSON for the list path only;
        // no FeedServer runs in this test, so server stays null.
        HttpServer feed = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        feed.createContext("/channel/listjson", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        feed.start();
        try {
            WaterFlowScrollView flow = launchMain().waterFlowView;
            waitFor(() -> flow.imageViews.size() == 2);
            ImageItem gif = (ImageItem) ((View) flow.imageViews.get(0)).getTag(R.string.image_url);
            ImageItem still = (ImageItem) ((View) flow.imageViews.get(1)).getTag(R.string.image_url);
            assertEquals("gif", gif.title);
            // The GIF item takes obj_url as its image URL, while the still keeps image_url.
            assertEquals(host + "/o/g.gif", gif.imageUrl);
            assertTrue(gif.isGif);
            assertEquals("still", still.title);
            assertEquals(host + "/i/s.png.jpg", still.imageUrl);
            assertFalse(still.isGif);
        } finally {
            // Stopped in finally so that a failed assertion does not leave the port bound for
            // later tests.
            feed.stop(0);
        }
    }

    @Test
    public void failedRequestShowsToastAndEndsLoadingSoALaterStartLoads() throws Exception {
        // No feed is started yet, so the first request fails and shows the load-failure toast.
        WaterFlowScrollView flow = launchMain().waterFlowView;
        waitFor(() -> showedToast("数据加载失败了!"));
        startFeed(images(1));
        // This load only runs if the failure ended the loading state; it now reaches the new
        // server and adds its one picture.
        flow.startLoading();
        waitFor(() -> flow.imageViews.size() == 1);
    }

    @Test
    public void emptyPageAndUnmountedStorageShowToasts() throws Exception {
        // An empty folder gives an empty first page and the all-loaded toast; with storage then
        // removed, the next load asks for the SD card.
        startFeed(temp.newFolder());
        WaterFlowScrollView flow = launchMain().waterFlowView;
        waitFor(() -> showedToast("图片已全部加载!"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        flow.startLoading();
        waitFor(() -> showedToast("请插入SD卡!"));
    }

    @Test
    public void thumbnailsInViewDownloadOnceAndResetWhenScrolledAway() throws Exception {
        File folder = images(12);
        String[] names = folder.list();
        // After sorting, names[0] is taken as the first picture's file and names[1] as the
        // second's.
        Arrays.sort(names);
        startFeed(folder);
        // The second thumbnail is in the file cache already, as after an earlier run.
        Files.copy(new File(folder, names[1]).toPath(), new File(WaterFlowScrollView
                .buildCachePath(FeedServer.HOST + "/thumb/" + names[1], true)).toPath());
        WaterFlowScrollView flow = launchShowing(12).waterFlowView;
        ImageView first = (ImageView) flow.imageViews.get(0);
        // A downloaded thumbnail is written to the file cache, and a picture that shows one gets a
        // click listener.
        assertTrue(new File(WaterFlowScrollView.buildCachePath(
                FeedServer.HOST + "/thumb/" + names[0], true)).isFile());
        assertTrue(first.hasOnClickListeners());
        // The second thumbnail's cached copy means it was never requested.
        assertEquals(0, requestsFor("/thumb/" + names[1]));

        // A second pass over the visible pictures does not download the first thumbnail again, so
        // its count stays at 1.
        flow.loadVisibleImages();
        waitFor(() -> thumbnailsInViewDone(flow));
        assertEquals(1, requestsFor("/thumb/" + names[0]));

        // Scrolling by the full content height moves the first pictures out of view; loading then
        // queues work at once, and the first picture goes back to the placeholder with no click or
        // long-press listener.
        flow.scrollTo(0, flow.getChildAt(0).getHeight());
        flow.loadVisibleImages();
        assertFalse(WaterFlowScrollView.pendingTasks.isEmpty());
        assertFalse(hasThumbnail(first));
        assertFalse(first.hasOnClickListeners());
        assertNull(shadowOf(first).getOnLongClickListener());
    }

    @Test
    public void brokenThumbnailDownloadLeavesNoPartialFileInTheCache() throws Exception {
        File folder = images(1);
        startFeed(folder);
        server.cutAfter = 100;
        WaterFlowScrollView flow = launchMain().waterFlowView;
        // The wait covers the single thumbnail request and the end of its task before the cache
        // file is checked.
        waitFor(() -> requestsFor("/thumb/") == 1 && WaterFlowScrollView.pendingTasks.isEmpty());
        // Robolectric's decode of a missing file leaves it empty, so the bytes are what count.
        assertEquals(0, new File(WaterFlowScrollView.buildCachePath(
                FeedServer.HOST + "/thumb/" + folder.list()[0], true)).length());
    }

    @Test
    public void scrollingToTheBottomLoadsTheNextPageBelowTheFirst() throws Exception {
        // With 22 images the first request gives a full page of 20.
        startFeed(images(22));
        WaterFlowScrollView flow = launchShowing(20).waterFlowView;
        assertEquals(1, requestsFor("/channel/listjson"));

        flow.scrollTo(0, flow.getChildAt(0).getHeight());
        // Scrolling to the bottom and then lifting a finger is what requests the next page.
        flow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> flow.imageViews.size() == 22);
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("&pn=20&rn=20&")));
        // Each of the two new pictures must start at or below the bottom of every first-page
        // picture in its own column, so the second page is appended and not laid over the first.
        for (int i = 20; i < 22; i++) {
            View added = (View) flow.imageViews.get(i);
            for (int j = 0; j < 20; j++) {
                View old = (View) flow.imageViews.get(j);
                if (old.getParent() == added.getParent()) {
                    assertTrue((Integer) added.getTag(R.string.border_top)
                            >= (Integer) old.getTag(R.string.border_bottom));
                }
            }
        }
    }

    @Test
    public void connectivityBroadcastTellsWhenTheNetworkGoesAndComesBack() throws Exception {
        startFeed(images(1));
        MainActivity activity = launchMain();
        // The app learns of the change only through the broadcast, which is sent by hand after the
        // shadow's network is changed.
        network().setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> showedToast("当前网络不可用!"));
        network().setActiveNetworkInfo(mobileData());
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> showedToast("当前网络已恢复!"));
    }

    @Test
    public void tappingAThumbnailOpensItsDetail() throws Exception {
        startFeed(images(2));
        MainActivity activity = launchShowing(2);
        ImageView view = (ImageView) activity.waterFlowView.imageViews.get(1);
        ImageItem item = (ImageItem) view.getTag(R.string.image_url);
        view.performClick();
        // The detail intent carries the tapped item's image URL, thumbnail URL and title, the same
        // extras DetailTest opens with.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(item.imageUrl, intent.getStringExtra("image_url"));
        assertEquals(item.thumbnailUrl, intent.getStringExtra("thumbnail_url"));
        assertEquals(item.title, intent.getStringExtra("title"));
    }

    @Test
    public void longPressSavesTheCachedThumbnailAndShares() throws Exception {
        startFeed(images(1));
        MainActivity activity = launchShowing(1);
        ImageView view = (ImageView) activity.waterFlowView.imageViews.get(0);
        ImageItem item = (ImageItem) view.getTag(R.string.image_url);
        // performLongClick returns true only when a listener handled the press.
        assertTrue(view.performLongClick());
        assertSavedAndShared(activity, item.title);

        // With the cached thumbnail deleted the save fails, so the failure toast shows and no
        // chooser starts.
        new File(WaterFlowScrollView.buildCachePath(item.thumbnailUrl, true)).delete();
        view.performLongClick();
        assertTrue(showedToast("图片保存失败!"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
