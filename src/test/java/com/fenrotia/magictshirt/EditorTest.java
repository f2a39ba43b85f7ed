/*
 * Robolectric tests of the Design editor opened on the free t-shirt. Each test starts a new app
 * and editor through openDesign and checks Design's fields, views and drawn pixels. The helpers
 * open a tab before clicking an item in its grid, add a shape and return it from the side on show,
 * and accept the colour popup. The tests cover the tab panels, colour picking for background and
 * garment, where shapes go and how they are clipped, the clipart panel, touch selection and
 * dragging, and pinch zoom.
 */
package com.fenrotia.magictshirt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class EditorTest extends AppTest {

    /**
     * The Robolectric shadow gives the resource id the drawable was built from, so these checks
     * compare which resource is shown, not its pixels.
     */
    static int drawableId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static int backgroundColour(View view) {
        // Throws ClassCastException if the background is not a plain colour drawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * The tab is clicked first so the grid's frame is the one on show. performItemClick gets a
     * null view and uses the position as the id. idle() then runs any work the click posted.
     */
    static void pickInGrid(Design design, int tab, int grid, int position) {
        click(design, tab);
        ((GridView) design.findViewById(grid)).performItemClick(null, position, position);
        idle();
    }

    static ClipArt addShape(Design design, int position) {
        pickInGrid(design, R.id.btnCtrlShape, R.id.shape_gridview, position);
        // stateFront picks the front or the back container, and the newest clipart is that
        // container's last child.
        ViewGroup side = design.stateFront ? design.textImage : design.textImageBehind;
        return (ClipArt) side.getChildAt(side.getChildCount() - 1);
    }

    static void pressOkInColourPopup() {
        // Accepts the most recent dialog without changing anything; the tests then expect red.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void editorOpensWithGarmentSidesSquareAreasAndBanner() {
        Design design = openDesign();
        assertEquals(R.drawable.maindesign_tshirt, drawableId(design.tshirtMockup));
        assertEquals(R.drawable.maindesign_tshirt_shadow, drawableId(design.tshirtShadow));
        assertEquals(R.drawable.maindesign_tshirt_back, drawableId(design.tshirtMockupBehind));
        assertEquals(R.drawable.maindesign_tshirt_back_shadow, drawableId(design.tshirtShadowBehind));
        // The qualifiers give a 360dp-wide xhdpi screen, which is 720 pixels at 2x density, so the
        // design area is a 720 by 720 square.
        assertEquals(720, design.mainDesign.getWidth());
        assertEquals(720, design.mainDesign.getHeight());
        assertEquals(720, design.saveCanvas.getLayoutParams().height);
        assertEquals("Ad", design.mAdView.getText().toString());
    }

    @Test
    public void tabButtonsShowTheirOwnFrameTitleAndHighlight() {
        Design design = openDesign();
        int[] tabs = {R.id.btnCtrlBackground, R.id.btnCtrlBackgroundPic, R.id.btnCtrlTshirt,
                R.id.btnCtrlShape, R.id.btnCtrlImage, R.id.btnCtrlText};
        int[] frames = {R.id.frameBackground, R.id.frameBackgroundPic, R.id.frameTshirt,
                R.id.frameShape, R.id.frameImage, R.id.frameText};
        int[] titles = {R.string.latar_belakang, R.string.latar_belakang_gambar, R.string.dkaos,
                R.string.shape, R.string.gambar, R.string.text};
        // The tabs are visited in a mixed order so that each check follows a different previous
        // tab. Every step requires exactly one visible frame and exactly one highlighted tab.
        for (int shown : new int[]{3, 0, 5, 1, 4, 2}) {
            click(design, tabs[shown]);
            assertEquals(design.getString(titles[shown]), design.controlTitle.getText().toString());
            for (int i = 0; i < tabs.length; i++) {
                assertEquals(i == shown ? View.VISIBLE : View.GONE, design.findViewById(frames[i]).getVisibility());
                assertEquals(design.getColor(i == shown ? R.color.white : R.color.nonSelected),
                        backgroundColour(design.findViewById(tabs[i])));
            }
        }
    }

    @Test
    public void colourPickersColourBackgroundAndGarment() {
        Design design = openDesign();
        View wheel = design.findViewById(R.id.hslColorPicker);
        // Touches the wheel at its horizontal centre on the bottom edge. The test expects hue 90
        // at full saturation and value on the front area, the back area and the save canvas.
        wheel.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, wheel.getHeight()));
        int green = Color.HSVToColor(new float[]{90, 1, 1});
        assertEquals(green, backgroundColour(design.transparent));
        assertEquals(green, backgroundColour(design.transparentBehind));
        assertEquals(green, backgroundColour(design.saveCanvas));

        // Grid item 2 tints both garment sides with the same fixed colour.
        pickInGrid(design, R.id.btnCtrlTshirt, R.id.model_gridview, 2);
        assertEquals(Color.parseColor("#D63933"), ImageViewCompat.getImageTintList(design.tshirtMockup).getDefaultColor());
        assertEquals(Color.parseColor("#D63933"), ImageViewCompat.getImageTintList(design.tshirtMockupBehind).getDefaultColor());
        GridView grid = design.findViewById(R.id.model_gridview);
        // Row view 2 is passed back as the recycled view for item 0, which checks that the earlier
        // tint does not leak into another row's icon.
        View tintedRow = grid.getAdapter().getView(2, null, grid);
        ImageView icon = grid.getAdapter().getView(0, tintedRow, grid).findViewById(R.id.imageview_model);
        assertNull(ImageViewCompat.getImageTintList(icon));

        // Item 0 opens the colour popup instead of applying a fixed colour. The back side is also
        // expected to use MULTIPLY as its tint mode.
        pickInGrid(design, R.id.btnCtrlTshirt, R.id.model_gridview, 0);
        pressOkInColourPopup();
        assertEquals(Color.RED, ImageViewCompat.getImageTintList(design.tshirtMockup).getDefaultColor());
        assertEquals(Color.RED, ImageViewCompat.getImageTintList(design.tshirtMockupBehind).getDefaultColor());
        assertEquals(PorterDuff.Mode.MULTIPLY, design.tshirtMockupBehind.getImageTintMode());
    }

    @Test
    public void shapeGoesToTheSideOnShowClippedToTheGarment() {
        Design design = openDesign();
        ClipArt square = addShape(design, 1);
        // sameAs compares pixels, and position 1 is expected to match the shape_2 resource.
        assertTrue(((BitmapDrawable) square.image.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(design.getResources(), R.drawable.shape_2)));
        assertEquals(View.VISIBLE, design.clipartControl.getVisibility());
        assertEquals(View.GONE, design.mainControl.getVisibility());
        // A second idle lets layout finish before the area is drawn into a 720 by 720 bitmap.
        idle();
        Bitmap front = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        design.mainDesign.draw(new Canvas(front));
        // A point inside the garment shows the shape's colour, while a point outside at the same
        // height stays white. This shows the shape is clipped to the garment.
        assertEquals(Color.parseColor("#C51162"), front.getPixel(300, 450));
        assertEquals(Color.WHITE, front.getPixel(100, 450));

        // After a flip, the back side shows and the next shape goes into the back container,
        // leaving one shape on each side.
        click(design, R.id.btnFlipSide);
        assertEquals(View.GONE, design.designFront.getVisibility());
        assertEquals(View.VISIBLE, design.designBehind.getVisibility());
        addShape(design, 4);
        assertEquals(1, design.textImage.getChildCount());
        assertEquals(1, design.textImageBehind.getChildCount());

        click(design, R.id.btnFlipSide);
        assertEquals(View.VISIBLE, design.designFront.getVisibility());
        // After flipping back, new shapes go to the front again.
        addShape(design, 6);
        assertEquals(2, design.textImage.getChildCount());
    }

    @Test
    public void clipartPanelSetsOpacityRotationColourAndDeletesUnlessFrozen() {
        Design design = openDesign();
        ClipArt clip = addShape(design, 0);
        ((SeekBar) design.findViewById(R.id.seekbarCaOpacity)).setProgress(50);
        assertEquals(0.5f, clip.image.getAlpha(), 0);

        // The rotation button swaps the clipart panel from the opacity controls to the rotation
        // controls.
        click(design, R.id.caRotation);
        assertEquals(View.VISIBLE, design.findViewById(R.id.linCaRotation).getVisibility());
        assertEquals(View.GONE, design.findViewById(R.id.linCaOpacity).getVisibility());
        ((SeekBar) design.findViewById(R.id.seekbarCaRotationX)).setProgress(30);
        ((SeekBar) design.findViewById(R.id.seekbarCaRotationY)).setProgress(45);
        assertEquals(30f, clip.image.getRotationX(), 0);
        assertEquals(45f, clip.image.getRotationY(), 0);

        click(design, R.id.caColor);
        pressOkInColourPopup();
        // PorterDuffColorFilter equality compares both colour and mode, so this requires red with
        // SRC_ATOP.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), clip.image.getColorFilter());

        // While freeze is set, delete leaves the clipart in place. After it is cleared, delete
        // removes it and the main control panel returns.
        clip.freeze = true;
        click(clip, R.id.del);
        assertEquals(1, design.textImage.getChildCount());
        clip.freeze = false;
        click(clip, R.id.del);
        assertEquals(0, design.textImage.getChildCount());
        assertEquals(View.VISIBLE, design.mainControl.getVisibility());
    }

    /**
     * This overload searches inside any view, such as a clipart's own delete button, and idles
     * afterwards like the inherited helper.
     */
    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    @Test
    public void touchSelectsAndDragsClipartAndTouchingTheAreaDeselects() {
        Design design = openDesign();
        ClipArt first = addShape(design, 0);
        ClipArt second = addShape(design, 1);
        // Touching the first clipart selects it and hides the second one's delete button.
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        assertEquals(View.VISIBLE, first.findViewById(R.id.del).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.del).getVisibility());
        // MotionEvent.obtain sets raw coordinates equal to x and y here. A drag from (10, 10) to
        // (60, 40) therefore moves the clipart by (50, 30) from (0, 0).
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 40));
        assertEquals(50f, first.getX(), 0);
        assertEquals(30f, first.getY(), 0);
        // A move far to the right is clamped to the parent's 720-pixel width minus the clipart's
        // width.
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 2000, 40));
        assertEquals(720f - first.getWidth(), first.getX(), 0);
        ((SeekBar) design.findViewById(R.id.seekbarCaOpacity)).setProgress(20);
        assertEquals(0.2f, first.image.getAlpha(), 0);
        assertEquals(1f, second.image.getAlpha(), 0);

        // A touch on an empty part of the area deselects every clipart and brings back the main
        // panel.
        design.textImage.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 700, 700));
        assertEquals(View.GONE, first.findViewById(R.id.del).getVisibility());
        assertEquals(View.VISIBLE, design.mainControl.getVisibility());
    }

    /**
     * Builds a two-finger event with pointer ids 0 and 1, both at y 300 and at the given x
     * positions.
     */
    private static MotionEvent pinch(int action, float left, float right) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? left : right;
            coords[i].y = 300;
        }
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void pinchZoomsTheDesignAreaAndSaveResetsIt() {
        Design design = openDesign();
        // fingers start further apart than the pinch detector's minimum span
        design.zoomMain.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 160, 300));
        // The pointer index 1 is shifted into the action, so the second finger goes down 400
        // pixels from the first.
        design.zoomMain.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160, 560));
        // Each move widens the span by 40, from 400 to 600 in total. The test expects the scale to
        // pass 1.2.
        for (int spread = 20; spread <= 100; spread += 20) {
            design.zoomMain.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 160 - spread, 560 + spread));
        }
        assertTrue(design.mainDesign.getScaleX() > 1.2f);
        // A single-finger drag 50 pixels to the left pans by -50. At a scale above 1.2, ZoomLayout
        // allows at least (1.2 - 1) * 720 / 2 = 72 pixels, so nothing is clamped.
        design.zoomMain.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 400, 400));
        design.zoomMain.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 350, 400));
        assertEquals(-50f, design.mainDesign.getTranslationX(), 0);

        // Saving must return the area to scale 1 with no offset.
        click(design, R.id.btnSave);
        assertEquals(1f, design.mainDesign.getScaleX(), 0);
        assertEquals(0f, design.mainDesign.getTranslationX(), 0);
    }
}
