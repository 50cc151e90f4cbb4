/*
 * Reads a whole GIF stream into memory, decodes it with ImageDecoder into a drawable and draws it
 * scaled to the view's width. The drawable's callback points back at this view, and verifyDrawable
 * accepts it, so each animation frame invalidates the view and onDraw draws it again.
 */
package com.zennodex.funmaster.view.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/** Plays a GIF, scaled to the view's width and centred. */
public class GifView extends View {
    private Drawable drawable;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Decodes the whole stream, closes it and starts the animation. */
    public void setGifStream(InputStream input) throws IOException {
        // The stream is copied in full into memory so that it can be wrapped as a ByteBuffer
        // source for the decoder.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
        } finally {
            // The finally block closes the stream even when a read fails, and the IOException
            // still reaches the caller.
            input.close();
        }
        drawable = ImageDecoder.decodeDrawable(
                ImageDecoder.createSource(ByteBuffer.wrap(bytes.toByteArray())));
        // Without the callback the animated drawable has no view to invalidate, so frames after
        // the first would not be redrawn.
        drawable.setCallback(this);
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // View only acts on invalidations from drawables it recognises, so the GIF drawable is
        // accepted alongside the view's own drawables.
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before a stream is set, and the width check keeps the height division
        // below from dividing by zero.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        int width = getWidth();
        // The height keeps the aspect ratio: a 400 by 300 GIF in a 1000-wide view is drawn 1000 by
        // 750 and centred vertically, and top goes negative when it is taller than the view.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        int top = (getHeight() - height) / 2;
        drawable.setBounds(0, top, width, top + height);
        drawable.draw(canvas);
    }
}
