/*
 * Lets a picture be pinched between 1x and 4x around the fingers' focus and, while zoomed, dragged
 * with one finger. Each touch reaches the ScaleGestureDetector first. Its listener changes scale
 * and adds the matching scale to zoom, and drags add offsets to zoom as well. apply() draws the
 * captured fit-to-view matrix followed by zoom, or goes back to FIT_CENTER at 1x.
 */
package com.jd.mrd.jingming.goodsappeal;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture of the photo viewer that can be zoomed with two fingers (1x to 4x) and moved with
 * one while zoomed.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    /**
     * Accumulated pinch and drag changes in view pixels, applied after base, and cleared once
     * scale is back at 1.
     */
    private final Matrix zoom = new Matrix();
    /** The fit-to-view matrix the zoom starts from. */
    private final Matrix base = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    /**
     * Where the followed finger was at the previous event, so a move adds only its own delta.
     */
    private float lastX, lastY;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs before the switch so that isInProgress below already reflects this event.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only one-finger moves outside a pinch drag, and only when zoomed. lastX and
                // lastY still update below, so the first drag after a pinch does not jump.
                if (scale > 1f && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    zoom.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    apply();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Only pointers 0 and 1 are considered: if index 0 lifts, pointer 1 is followed,
                // and otherwise pointer 0.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        // While zoomed, the parent may not take the touch stream, so one-finger moves pan the
        // picture instead.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        return true;
    }

    private void apply() {
        if (scale <= 1f) {
            zoom.reset();
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        // Captured only when switching from FIT_CENTER, so base is the fitted matrix and not an
        // earlier zoom.
        if (getScaleType() != ScaleType.MATRIX) {
            base.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        Matrix m = new Matrix(base);
        m.postConcat(zoom);
        setImageMatrix(m);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Clamped total, e.g. scale 3 times a detector factor of 1.5 gives 4, so the applied
            // factor is 4/3.
            float next = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
            float factor = next / scale;
            scale = next;
            zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            apply();
            return true;
        }
    }
}
