/*
 * Runs MainActivity under Robolectric against the local feed server with the sample images, waits
 * until the first page and its visible thumbnails are in, then draws the whole window into a
 * bitmap and writes it out as a PNG.
 */
package com.zennodex.funmaster;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * The start: runs the app as a phone would, under Robolectric, against the feed stand-in with the
 * sample images, and saves the screen once the first page's thumbnails show. Run it with
 * {@code mvn test -Dtest=AppStart}; the screen is saved to target/start.png.
 */
public class AppStart extends AppTestSupport {

    @Test
    public void start() throws Exception {
        startFeed(samples);
        // The sample images make a first page of five: the tall one is skipped.
        MainActivity activity = launchShowing(5);
        WaterFlowScrollView flow = activity.waterFlowView;
        View screen = activity.getWindow().getDecorView();
        // The decor view is drawn into an ARGB bitmap of its laid-out size, so the PNG shows the
        // whole window and not only the flow view.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("FunMaster started: " + flow.imageViews.size() + " pictures, screen "
                + png.getAbsolutePath());
    }
}
