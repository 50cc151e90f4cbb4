/*
 * Rotates a view about the Y axis through a chosen pivot while shifting it in depth; each frame
 * the Camera made in initialize builds a 3D matrix, which is then shifted so the turn is centred
 * on the pivot.
 */
package com.zennodex.funmaster.storage;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical axis through (centerX, centerY). With reverse the view moves away
 * in depth as it turns; without, it comes back towards the viewer.
 */
public final class FlipAnimation extends Animation {
    /** How far the view recedes, in camera units, at the end of a reverse turn. */
    private static final float depth = 300.0F;

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final boolean reverse;
    private Camera camera;

    public FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
            boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera is created here, not in the constructor, so applyTransformation relies on
        // initialize having run first, which the Animation framework does before it draws.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        // Depth runs from 0 to 300 with reverse and from 300 to 0 without; at interpolatedTime 0.5
        // both give 150.
        float z = depth * (reverse ? interpolatedTime : 1.0F - interpolatedTime);
        Matrix matrix = t.getMatrix();
        // save and restore keep the Camera's own state from piling up across frames, so every
        // frame starts from the same state.
        camera.save();
        camera.translate(0.0F, 0.0F, z);
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // preTranslate moves the pivot to the origin before the camera transform and postTranslate
        // moves it back, so the turn happens about (centerX, centerY) and not about the view's
        // top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
