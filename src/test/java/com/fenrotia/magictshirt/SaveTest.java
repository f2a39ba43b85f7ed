/*
 * Robolectric tests of getting pictures into the editor and saving designs. Text from
 * AddTextActivity and gallery pictures passed through the crop screen become clipart, or a square
 * background shared by both sides. Results are handed back to Design by hand through the activity
 * shadow. Saving writes front or back snapshots and mockup files into a folder named after the app
 * on mounted external storage, and SavedActivity then shows the mockup. Without the storage
 * permission, nothing is written.
 */
package com.fenrotia.magictshirt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveTest extends AppTest {

    /** The host's part: a mounted external storage. */
    @Before
    public void mountStorage() {
        // Runs before every test, so each one starts with storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static void grantStorage() {
        // Tests that skip this call exercise the path where permission is denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static File saveFolder(Activity activity) {
        // The save folder is the external storage root plus the app's name.
        return new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
    }

    private static String[] savedNames(Activity activity) {
        // list() gives null when the folder does not exist, which is treated as no files.
        String[] names = saveFolder(activity).list();
        return names == null ? new String[0] : names;
    }

    /** True when the folder holds exactly one file named after the app, a timestamp and the ending. */
    private static boolean savedOnce(Activity activity, String ending) {
        int found = 0;
        for (String name : savedNames(activity)) {
            // \Q and \E quote the app name so its characters are not read as regex. After it come
            // an underscore, a run of digits and dashes, a dot, two digits and then the ending
            // pattern.
            if (name.matches("\\Q" + activity.getString(R.string.app_name) + "_\\E[0-9-]+\\.[0-9]{2}" + ending)) {
                found++;
            }
        }
        // Both zero matches and two matches fail, so a duplicate save is caught.
        return found == 1;
    }

    @Test
    public void textComesBackAsClipartAndAnEmptyOneIsRefused() {
        Design design = openDesign();
        click(design, R.id.btnCtrlText);
        click(design, R.id.imgPickText);
        // The request is kept so the text screen's result can be delivered back against it.
        Intent request = shadowOf(design).getNextStartedActivityForResult().intent;
        AddTextActivity addText = Robolectric.buildActivity(AddTextActivity.class, request).setup().get();

        // Done with empty input must show the empty-text toast and leave the screen open.
        click(addText, R.id.btnDone);
        assertEquals(addText.getString(R.string.text_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(addText.isFinishing());

        addText.textInput.setText("Hello");
        click(addText, R.id.btnDone);
        assertTrue(addText.isFinishing());
        // The result is routed to Design by hand, which then builds the text clipart.
        shadowOf(design).receiveResult(request, shadowOf(addText).getResultCode(), shadowOf(addText).getResultIntent());
        ClipArt clip = (ClipArt) design.textImage.getChildAt(0);
        // The test expects a text clipart of 400 by 200 that shows the exact bitmap object from
        // NewHolder, and that bitmap must be wider than it is tall.
        assertEquals(400, clip.getLayoutParams().width);
        assertEquals(200, clip.getLayoutParams().height);
        assertSame(NewHolder.sticker_Image, ((BitmapDrawable) clip.image.getDrawable()).getBitmap());
        assertTrue(NewHolder.sticker_Image.getWidth() > NewHolder.sticker_Image.getHeight());
    }

    /** Answers the gallery with a 300x200 red picture, then runs the crop screen that Design opens. */
    private static void pickFromGallery(Design design) throws IOException {
        // Writes a 300 by 200 solid red PNG to a temp file to stand for the picked picture.
        File picture = File.createTempFile("picked", ".png");
        Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent gallery = shadowOf(design).getNextStartedActivityForResult().intent;
        // The gallery request must be a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        shadowOf(design).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent cropRequest = shadowOf(design).getNextStartedActivityForResult().intent;
        // Only create() runs on the crop screen, and whatever result it has set by then is passed
        // back to Design.
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropRequest).create().get();
        shadowOf(design).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    @Test
    public void galleryPicturesBecomeClipartOrCroppedSquareBackground() throws IOException {
        Design design = openDesign();
        click(design, R.id.btnCtrlImage);
        click(design, R.id.imgPickImage);
        pickFromGallery(design);
        // The picked picture becomes a clipart that keeps its 300 by 200 size and its red colour.
        Bitmap clip = ((BitmapDrawable) ((ClipArt) design.textImage.getChildAt(0)).image.getDrawable()).getBitmap();
        assertEquals(300, clip.getWidth());
        assertEquals(200, clip.getHeight());
        assertEquals(Color.RED, clip.getPixel(150, 100));

        // Grid item 3 sets a stock background, checked here on the back area.
        EditorTest.pickInGrid(design, R.id.btnCtrlBackgroundPic, R.id.backgroundPic_gridview, 3);
        assertEquals(R.drawable.background_3, shadowOf(design.transparentBehind.getBackground()).getCreatedFromResId());
        // Grid item 0 goes to the gallery instead. The cropped result is 200 by 200, the square of
        // the picture's shorter side, and the front area, back area and save canvas all share the
        // same drawable.
        EditorTest.pickInGrid(design, R.id.btnCtrlBackgroundPic, R.id.backgroundPic_gridview, 0);
        pickFromGallery(design);
        Bitmap background = ((BitmapDrawable) design.transparent.getBackground()).getBitmap();
        assertEquals(200, background.getWidth());
        assertEquals(200, background.getHeight());
        assertSame(design.transparent.getBackground(), design.transparentBehind.getBackground());
        assertSame(design.transparent.getBackground(), design.saveCanvas.getBackground());

        // no storage root to hold the crop's file: the picture still becomes a clipart
        for (File crop : Environment.getExternalStorageDirectory().listFiles()) {
            crop.delete();
        }
        assertTrue(Environment.getExternalStorageDirectory().delete());
        click(design, R.id.btnCtrlImage);
        click(design, R.id.imgPickImage);
        pickFromGallery(design);
        assertEquals(2, design.textImage.getChildCount());
    }

    @Test
    public void saveWritesFrontAndOnceFlippedBackSnapshots() {
        // The first save opens the save screen with a default name that starts with the app name
        // and an underscore. It writes exactly one front file and leaves one child in the save
        // canvas.
        grantStorage();
        Design design = openDesign();
        click(design, R.id.btnSave);
        assertEquals(View.VISIBLE, design.rSaveDesign.getVisibility());
        assertTrue(design.textNameMockup.getText().toString().startsWith(design.getString(R.string.app_name) + "_"));
        assertEquals(1, savedNames(design).length);
        assertTrue(savedOnce(design, "_front\\.png"));
        assertEquals(1, design.saveCanvas.getChildCount());

        // Finishing closes the save screen. A save after a flip then writes a back file and puts
        // two children in the save canvas, the first 360 wide, which is half of 720.
        click(design, R.id.btnSaveFinish);
        assertEquals(View.GONE, design.rSaveDesign.getVisibility());
        click(design, R.id.btnFlipSide);
        click(design, R.id.btnSave);
        assertTrue(savedOnce(design, "_back\\.png"));
        assertEquals(2, design.saveCanvas.getChildCount());
        assertEquals(360, design.saveCanvas.getChildAt(0).getLayoutParams().width);
    }

    @Test
    public void saveMockupWritesJpegUnderTheDefaultNameAndShowsIt() throws IOException {
        grantStorage();
        Design design = openDesign();
        click(design, R.id.btnSave);
        idle();
        ((Spinner) design.findViewById(R.id.spinnerFormat)).setSelection(1);
        idle();
        design.textNameMockup.setText("  ");
        click(design, R.id.btnSaveMockup);

        assertTrue(savedOnce(design, "\\.jpg"));
        File saved = saveFolder(design).listFiles((folder, name) -> name.endsWith(".jpg"))[0];
        try (FileInputStream in = new FileInputStream(saved)) {
            // JPEG files start with the bytes 0xFF 0xD8.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        // Saving the mockup closes the save screen and starts SavedActivity, which must show the
        // exact NewHolder.savedDesign bitmap at 720 pixels wide.
        assertEquals(View.GONE, design.rSaveDesign.getVisibility());
        Intent next = shadowOf(design).getNextStartedActivity();
        SavedActivity savedActivity = Robolectric.buildActivity(SavedActivity.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) savedActivity.findViewById(R.id.savedImage)).getDrawable()).getBitmap();
        assertSame(NewHolder.savedDesign, shown);
        assertEquals(720, shown.getWidth());
    }

    @Test
    public void withoutPermissionNothingIsWritten() {
        Design design = openDesign();
        click(design, R.id.btnSave);
        click(design, R.id.btnSaveMockup);
        // Without permission the save gives this toast and creates no files.
        assertEquals("App need write permission!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, savedNames(design).length);
        // Drains every started intent, and each one must be a permission request.
        for (Intent started; (started = shadowOf(design).getNextStartedActivity()) != null; ) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started.getAction());
        }
    }

    @Test
    public void backClosesTheSaveScreenBeforeLeavingAndFinishCloses() {
        Design design = openDesign();
        click(design, R.id.btnSave);
        // The first back press only closes the save screen, and the second one finishes the
        // editor.
        design.onBackPressed();
        assertEquals(View.GONE, design.rSaveDesign.getVisibility());
        assertFalse(design.isFinishing());
        design.onBackPressed();
        assertTrue(design.isFinishing());

        Design other = openDesign();
        // The finish button also closes the editor.
        click(other, R.id.btnFinish);
        assertTrue(other.isFinishing());
    }
}
