/*
 * Every touch goes first to the scale detector; on a pinch it multiplies both zoom and matrix. The
 * touch is then checked for a one-finger pan, which moves matrix by the finger's travel since the
 * previous event. Only pinches change zoom. canScrollHorizontally reads zoom, so a zoomed image
 * takes horizontal drags away from the pager.
 */
package com.welrivia.threecollagemaker.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that pinch-zooms from its fitted size up to MAX_ZOOM times that, and pans with one
 * finger while zoomed; then it keeps horizontal drags from the pager.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    private Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private float zoom = 1f;
    private float lastX, lastY;

    public TouchImageView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The first pinch copies the matrix that the current scale type computed, so
                // zooming starts from the fitted image rather than from an identity matrix.
                if (getScaleType() != ScaleType.MATRIX) {
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // Clamps the new zoom to between 1 and MAX_ZOOM and applies only the ratio needed
                // to reach it. For example, at zoom 3 a gesture factor of 2 targets 6, which is
                // clamped to 4, so the applied factor is 4/3.
                float factor = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor())) / zoom;
                zoom *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Panning needs exactly one pointer and a zoom above 1, so the moves of a pinch never
        // translate, and neither does a drag on an unzoomed image.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && zoom > 1f) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
        }
        // The position is stored on every event, including the down, so the first move pans by its
        // distance from where the finger landed.
        lastX = event.getX();
        lastY = event.getY();
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return zoom > 1f;
    }
}
