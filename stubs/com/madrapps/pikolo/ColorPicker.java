/*
 * Stand-in for the pikolo library's ColorPicker, which is not served to this build: a hue wheel
 * that reports the colour under the finger to its listener.
 */
package com.madrapps.pikolo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.madrapps.pikolo.listeners.SimpleColorSelectionListener;

public class ColorPicker extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SimpleColorSelectionListener listener;

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorSelectionListener(SimpleColorSelectionListener listener) {
        this.listener = listener;
    }

    /** Fully saturated and bright colour of the given hue in degrees. */
    private static int hue(float degrees) {
        return Color.HSVToColor(new float[]{degrees, 1f, 1f});
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int[] colors = new int[13];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = hue(i * 30);
        }
        // The sweep starts at 3 o'clock and turns clockwise, as the angle in onTouchEvent does.
        paint.setShader(new SweepGradient(w / 2f, h / 2f, colors, null));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        if (listener != null) {
            listener.onColorSelected(hue((float) ((angle + 360) % 360)));
        }
        return true;
    }
}
