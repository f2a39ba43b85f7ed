/*
 * Stand-in for the top.defaults colorpicker library's ColorPickerPopup, which is not served to this
 * build: a dialog with a hue slider, and brightness and alpha sliders where enabled, starting from
 * the initial colour. The colour is shown where showIndicator is on and written out where
 * showValue is on; the OK-titled button reports it, the cancel-titled one closes.
 */
package top.defaults.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ColorPickerPopup implements SeekBar.OnSeekBarChangeListener {
    private final Builder builder;
    private final float[] hsv = new float[3];
    private int alpha;
    private SeekBar hueBar, brightnessBar, alphaBar;
    private View indicator;
    private TextView value;

    private ColorPickerPopup(Builder builder) {
        this.builder = builder;
    }

    public interface ColorPickerObserver {
        void onColorPicked(int color);
    }

    /** The popup is a dialog, so it needs no parent view. */
    public void show(View parent, final ColorPickerObserver observer) {
        Context context = builder.context;
        Color.colorToHSV(builder.initialColor, hsv);
        alpha = Color.alpha(builder.initialColor);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Only the hue slides here, so saturation stays that of the initial colour, whereas the
        // library's picker chooses hue and saturation together on a colour wheel.
        hueBar = addSeekBar(layout, 360, (int) hsv[0]);
        if (builder.enableBrightness) {
            brightnessBar = addSeekBar(layout, 100, Math.round(hsv[2] * 100));
        }
        if (builder.enableAlpha) {
            alphaBar = addSeekBar(layout, 255, alpha);
        }
        indicator = new View(context);
        indicator.setVisibility(builder.showIndicator ? View.VISIBLE : View.GONE);
        layout.addView(indicator, LinearLayout.LayoutParams.MATCH_PARENT, 96);
        value = new TextView(context);
        value.setVisibility(builder.showValue ? View.VISIBLE : View.GONE);
        layout.addView(value);
        showColor();

        // The library shows its picker in a popup window over the parent view. Here an AlertDialog
        // is used instead, and its negative button only closes without calling the observer.
        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(builder.okTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        observer.onColorPicked(color());
                    }
                })
                .setNegativeButton(builder.cancelTitle, null)
                .show();
    }

    private SeekBar addSeekBar(LinearLayout layout, int max, int progress) {
        SeekBar seekBar = new SeekBar(builder.context);
        seekBar.setMax(max);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(this);
        layout.addView(seekBar);
        return seekBar;
    }

    private int color() {
        return Color.HSVToColor(alpha, hsv);
    }

    private void showColor() {
        indicator.setBackgroundColor(color());
        value.setText(String.format("#%08X", color()));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == hueBar) {
            hsv[0] = progress;
        } else if (seekBar == brightnessBar) {
            hsv[2] = progress / 100f;
        } else {
            alpha = progress;
        }
        showColor();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public static class Builder {
        private final Context context;
        private int initialColor;
        private boolean enableBrightness, enableAlpha, showIndicator, showValue;
        private String okTitle, cancelTitle;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder initialColor(int initialColor) {
            this.initialColor = initialColor;
            return this;
        }

        public Builder enableBrightness(boolean enableBrightness) {
            this.enableBrightness = enableBrightness;
            return this;
        }

        public Builder enableAlpha(boolean enableAlpha) {
            this.enableAlpha = enableAlpha;
            return this;
        }

        public Builder okTitle(String okTitle) {
            this.okTitle = okTitle;
            return this;
        }

        public Builder cancelTitle(String cancelTitle) {
            this.cancelTitle = cancelTitle;
            return this;
        }

        public Builder showIndicator(boolean showIndicator) {
            this.showIndicator = showIndicator;
            return this;
        }

        public Builder showValue(boolean showValue) {
            this.showValue = showValue;
            return this;
        }

        public ColorPickerPopup build() {
            return new ColorPickerPopup(this);
        }
    }
}
