/*
 * Adds pinch zoom to one ImageView. Touch events feed a ScaleGestureDetector, whose onScale
 * callbacks here post-scale a private Matrix and set it on the view. release removes the touch
 * listener and the long-press listener that setActivity installed.
 */
package com.zennodex.funmaster.view.zoom;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch zoom for an ImageView: the first pinch takes over the image matrix from the view's scale
 * type, and each pinch scales it about the fingers' focus.
 */
public final class ImageLoader extends ScaleGestureDetector.SimpleOnScaleGestureListener
        implements View.OnTouchListener {
    private final ImageView imageView;
    private final ScaleGestureDetector detector;
    private Matrix matrix;

    public ImageLoader(ImageView imageView) {
        this.imageView = imageView;
        // The detector calls back into this object, so onScale runs during the onTouch calls that
        // pass events to it.
        this.detector = new ScaleGestureDetector(imageView.getContext(), this);
        imageView.setOnTouchListener(this);
    }

    /** A long press on the image calls the activity's onLongClick. */
    public void setActivity(View.OnLongClickListener activity) {
        imageView.setOnLongClickListener(activity);
    }

    public void release() {
        // Clearing both listeners drops the view's hold on this loader and on the activity, which
        // DetailTest checks after destroy.
        imageView.setOnTouchListener(null);
        imageView.setOnLongClickListener(null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        // Not consumed, so the view still sees the long press.
        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (matrix == null) {
            // Copying the current image matrix before switching to MATRIX keeps the image where
            // the old scale type put it, so the first pinch starts from what is on screen and does
            // not jump.
            matrix = new Matrix(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        float factor = detector.getScaleFactor();
        // Factors compound from event to event, so two steps of 1.2 give 1.44; scaling about the
        // focus keeps the point between the fingers still.
        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        imageView.setImageMatrix(matrix);
        // Returning true tells the detector the factor was used, so the next factor is measured
        // from this event.
        return true;
    }
}
