/*
 * Stand-in for the autoimageslider library's SliderView, which is not served to this build. It
 * shows the adapter's current slide, moves on to the next one every scrollTimeInSec seconds once
 * startAutoCycle is called, and draws a dot for each slide at the indicator gravity, the current
 * one in the selected colour. Animations and the cycle direction are not done.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * Reuses one item view and rebinds it at each step of the auto cycle. The library's slider pages
 * through slides that the user can also swipe, but this stub has no touch handling, so only
 * startAutoCycle moves past the first slide.
 */
public class SliderView extends FrameLayout implements Runnable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SliderViewAdapter adapter;
    private SliderViewAdapter.ViewHolder holder;
    private int position;
    private int scrollTimeInSec = 2;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = Color.GRAY;
    private int indicatorGravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        holder = adapter.onCreateViewHolder(this);
        addView(holder.itemView);
        showSlide(0);
    }

    private void showSlide(int position) {
        this.position = position;
        adapter.onBindViewHolder(holder, position);
        invalidate();
    }

    public void setIndicatorAnimation(IndicatorAnimations animation) {
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    public void setAutoCycleDirection(int direction) {
    }

    public void setIndicatorSelectedColor(int color) {
        selectedColor = color;
    }

    public void setIndicatorUnselectedColor(int color) {
        unselectedColor = color;
    }

    public void setScrollTimeInSec(int scrollTimeInSec) {
        this.scrollTimeInSec = scrollTimeInSec;
    }

    public void setIndicatorGravity(int gravity) {
        indicatorGravity = gravity;
    }

    public void startAutoCycle() {
        removeCallbacks(this);
        postDelayed(this, scrollTimeInSec * 1000L);
    }

    @Override
    public void run() {
        showSlide((position + 1) % adapter.getCount());
        postDelayed(this, scrollTimeInSec * 1000L);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (adapter == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int step = (int) (12 * density);
        int count = adapter.getCount();
        Rect dots = new Rect();
        Gravity.apply(indicatorGravity, count * step, step, new Rect(0, 0, getWidth(), getHeight()),
                step / 2, step / 2, dots, getLayoutDirection());
        for (int i = 0; i < count; i++) {
            paint.setColor(i == position ? selectedColor : unselectedColor);
            canvas.drawCircle(dots.left + i * step + step / 2f, dots.centerY(), 4 * density, paint);
        }
    }
}
