/*
 * Robolectric tests of the app's start: after startApp the dashboard fragment fills the fragment
 * container and NewHolder holds a 720 by 1280 screen size, and the categories and home tabs swap
 * the fragment back and forth. The home slider shows its first design with the first dot marked,
 * then, after six idle seconds, shows the next design with the second dot marked. Dot colours are
 * read by drawing the slider into a bitmap and sampling pixels.
 */
package com.fenrotia.magictshirt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.smarteist.autoimageslider.SliderView;

import org.junit.Test;
import org.robolectric.Shadows;

import java.time.Duration;

public class StartTest extends AppTest {

    @Test
    public void startShowsDashboardWithScreenSizeAndReachesCategories() {
        MainActivity main = startApp();
        // A delta of 0 demands the exact float values.
        assertEquals(720f, NewHolder.screenWidth, 0);
        assertEquals(1280f, NewHolder.screenHeight, 0);
        assertTrue(current(main) instanceof Dashboard);

        click(main, R.id.tabCategories);
        assertTrue(current(main) instanceof CategoryTshirt);
        click(main, R.id.tabHome);
        assertTrue(current(main) instanceof Dashboard);
    }

    /**
     * Looked up again after each click, so it gives whichever fragment last replaced the
     * container's content.
     */
    private static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void homeSliderShowsSlideAndMovesOnByItself() {
        MainActivity main = startApp();
        SliderView slider = main.findViewById(R.id.imageSlider);
        ImageView slide = (ImageView) slider.getChildAt(0);
        assertEquals(R.drawable.maindesign_tshirt, Shadows.shadowOf(slide.getDrawable()).getCreatedFromResId());
        assertEquals(Color.rgb(0, 128, 255), dotColour(slider, 0));
        assertEquals(Color.WHITE, dotColour(slider, 1));

        // The main looper is paused under Robolectric, so the slider's delayed callbacks run only
        // when its clock is moved on here.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(R.drawable.maindesign_hoodie, Shadows.shadowOf(slide.getDrawable()).getCreatedFromResId());
        assertEquals(Color.WHITE, dotColour(slider, 0));
        assertEquals(Color.rgb(0, 128, 255), dotColour(slider, 1));
    }

    /** The colour drawn at the centre of dot i, counted from the first dot at the bottom right. */
    private static int dotColour(SliderView slider, int i) {
        Bitmap bitmap = Bitmap.createBitmap(slider.getWidth(), slider.getHeight(),
                Bitmap.Config.ARGB_8888);
        slider.draw(new Canvas(bitmap));
        // Takes 24 px per dot and four dots at the bottom right, half a step in from both edges.
        // For a 720-px-wide slider, dot 1 is sampled at x = 720 − 12 − 96 + 24 + 12 = 648, with y
        // a full step above the bottom edge, which is the dots' centre line.
        int step = 24;
        int x = slider.getWidth() - step / 2 - 4 * step + i * step + step / 2;
        return bitmap.getPixel(x, slider.getHeight() - step / 2 - step / 2);
    }
}
