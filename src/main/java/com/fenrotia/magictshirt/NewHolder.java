package com.fenrotia.magictshirt;

import android.graphics.Bitmap;

/**
 * State shared between screens. The garment pickers write the chosen garment's drawables, the
 * launcher writes the screen size, and Design hands bitmaps to the clipart it builds and to
 * SavedActivity.
 */
public class NewHolder {
    public static int img_main_front, img_pattern_front, img_shadow_front;
    public static int img_main_behind, img_pattern_behind, img_shadow_behind;

    /** The picture that the next ClipArt shows. */
    public static Bitmap sticker_Image;
    public static Bitmap saveBitmap;
    public static Bitmap designFront, designBack;
    /** The saved mockup, shown by SavedActivity. */
    public static Bitmap savedDesign;
    public static String saveBitmapUri;

    /** In pixels. */
    public static float screenWidth, screenHeight;
}
