package com.fenrotia.magictshirt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds one design area that two fingers can pinch-zoom. While zoomed, a drag that no clipart
 * takes pans it. A single touch reaches the views inside.
 */
public class ZoomLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {
    private static final float MAX_ZOOM = 4f;

    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float dx, dy, lastX, lastY;

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return ev.getPointerCount() > 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getPointerCount() == 1) {
            dx += ev.getX() - lastX;
            dy += ev.getY() - lastY;
            apply();
        }
        lastX = ev.getX();
        lastY = ev.getY();
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_ZOOM));
        apply();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /** Back to scale 1 with no offset. */
    public void normalScale() {
        scale = 1f;
        dx = 0;
        dy = 0;
        apply();
    }

    /** Scales the content about its centre and keeps the offset within the zoomed margin. */
    private void apply() {
        View child = getChildAt(0);
        float maxDx = (scale - 1) * child.getWidth() / 2;
        float maxDy = (scale - 1) * child.getHeight() / 2;
        dx = Math.max(-maxDx, Math.min(dx, maxDx));
        dy = Math.max(-maxDy, Math.min(dy, maxDy));
        child.setScaleX(scale);
        child.setScaleY(scale);
        child.setTranslationX(dx);
        child.setTranslationY(dy);
    }
}
