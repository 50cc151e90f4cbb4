package com.zennodex.funmaster;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: runs the app as a phone would, under Robolectric, against the feed stand-in with the
 * sample images, and saves the screen once the first page's thumbnails show. Run it with
 * {@code mvn test -Dtest=AppStart}; the screen is saved to target/start.png.
 */
public class AppStart extends AppTestSupport {

    @Test
    public void start() throws Exception {
        startFeed(samples);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WaterFlowScrollView flow = activity.waterFlowView;
        waitFor(() -> {
            for (Object view : flow.imageViews) {
                if (!hasThumbnail((ImageView) view)) {
                    return false;
                }
            }
            return !flow.imageViews.isEmpty();
        });
        View screen = activity.getWindow().getDecorView();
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
