package com.fenrotia.magictshirt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A picture placed on a design area: NewHolder.sticker_Image at the given size, with a delete
 * button that shows while it is selected. A touch selects it and performs its click, and a drag
 * moves it within its parent.
 */
public class ClipArt extends RelativeLayout {
    public ImageView image;
    ImageButton del;
    /** The view that delete removes from layBg: the clipart itself. */
    public RelativeLayout layGroup;
    public RelativeLayout layBg;
    /** A frozen clipart ignores delete. */
    public boolean freeze = false;
    int uniqId;

    private float lastX, lastY;

    public ClipArt(Context context, int width, int height) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.clipart, this, true);
        layGroup = this;
        image = findViewById(R.id.image);
        del = findViewById(R.id.del);
        image.setImageBitmap(NewHolder.sticker_Image);
        setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    }

    public void setUniqId(int uniqId) {
        this.uniqId = uniqId;
    }

    public void setSize(int width, int height) {
        getLayoutParams().width = width;
        getLayoutParams().height = height;
        requestLayout();
    }

    public void setPosition(int x, int y) {
        setX(x);
        setY(y);
    }

    /** Deselects it: the delete button hides. */
    public void disableAll() {
        del.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The click listener deselects every clipart first, so this one is selected after.
                performClick();
                del.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_MOVE:
                View parent = (View) getParent();
                setX(Math.max(0, Math.min(getX() + event.getRawX() - lastX, parent.getWidth() - getWidth())));
                setY(Math.max(0, Math.min(getY() + event.getRawY() - lastY, parent.getHeight() - getHeight())));
                break;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
