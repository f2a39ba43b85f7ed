/*
 * Runs a t-shirt design editor with a front and a back mockup, each built from a tinted base
 * image, a pattern layer and a shadow layer over a square background. Bottom control buttons
 * switch between panels for background colour, background picture, shirt colour, shapes, images
 * and text. Shapes, cropped gallery pictures and text results are added as ClipArt views to the
 * side chosen by stateFront. The save button renders each side into a bitmap, writes it to
 * external storage, and lays the renders out as ClipArt on saveCanvas. The mockup save button then
 * renders saveCanvasWrap in the chosen format and opens SavedActivity. Bitmaps, resource ids and
 * screen sizes are shared through static NewHolder fields.
 */
package com.fenrotia.magictshirt;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.ImageViewCompat;

import io.github.florent37.shapeofview.ShapeOfView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.madrapps.pikolo.ColorPicker;
import com.madrapps.pikolo.listeners.SimpleColorSelectionListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import top.defaults.colorpicker.ColorPickerPopup;

import static android.graphics.Bitmap.CompressFormat.JPEG;
import static android.graphics.Bitmap.CompressFormat.PNG;
import static com.fenrotia.magictshirt.NewHolder.designBack;
import static com.fenrotia.magictshirt.NewHolder.img_main_behind;
import static com.fenrotia.magictshirt.NewHolder.img_main_front;
import static com.fenrotia.magictshirt.NewHolder.img_pattern_behind;
import static com.fenrotia.magictshirt.NewHolder.img_pattern_front;
import static com.fenrotia.magictshirt.NewHolder.img_shadow_behind;
import static com.fenrotia.magictshirt.NewHolder.img_shadow_front;
import static com.fenrotia.magictshirt.NewHolder.saveBitmap;
import static com.fenrotia.magictshirt.NewHolder.saveBitmapUri;
import static com.fenrotia.magictshirt.NewHolder.savedDesign;
import static com.fenrotia.magictshirt.NewHolder.sticker_Image;

/**
 * The activity is also the click listener for every control button, so onClick below tells buttons
 * apart only by view id.
 */
public class Design extends AppCompatActivity implements OnClickListener{

    /**
     * Request codes for startActivityForResult. onActivityResult picks its branch by comparing
     * against these values and UCrop.REQUEST_CROP, so all of them must stay distinct.
     */
    static final int GALLERY_REQUEST_CODE = 129;
    static final int GALLERY_REQUEST_CODE_BACKGROUND = 139;
    static final int RESULT_LOAD_TEXT = 130;

    DesignTshirtAdapter adapter;
    BackgroundPicAdapter adapterBackgroundPic;
    DesignShapeAdapter adapterShape;

    RelativeLayout rDesign, rSaveDesign;
    LinearLayout mainControl, clipartControl;
    RelativeLayout mainDesign, transparent;
    RelativeLayout mainDesignBehind, transparentBehind;
    ImageView tshirtMockup;
    ShapeOfView tshirtPattern;
    ImageView tshirtShadow;
    ImageView tshirtMockupBehind;
    ShapeOfView tshirtPatternBehind;
    ImageView tshirtShadowBehind;
    /**
     * Zoomable wrappers around the front and back designs; the save flow resets them to normal
     * scale before rendering, so captures are taken unzoomed.
     */
    ZoomLayout zoomMain, zoomMainBehind;
    ImageView btnFinish, btnSaveFinish;
    ImageView btnCtrlBackground, btnCtrlBackgroundPic, btnCtrlTshirt, btnCtrlShape, btnCtrlImage, btnCtrlText;
    FrameLayout frameBackground, frameBackgroundPic, frameTshirt, frameShape, frameImage, frameText;
    TextView controlTitle;
    ImageView imgPickImage, imgPickText;
    LinearLayout btnSave;
    Button btnFlipSide;
    FrameLayout designFront, designBehind;
    RelativeLayout saveCanvas, saveCanvasWrap;
    EditText textNameMockup;
    Button btnSaveMockup;
    /**
     * Containers that receive the ClipArt views for the front and the back; disableall walks their
     * direct children.
     */
    RelativeLayout textImage, textImageBehind;

    // ------------ Advertisement ------------
    private InterstitialAd mInterstitialAd;
    /**
     * Banner ads: mAdView loads in onCreate, and mAdViewB loads each time the save panel opens.
     */
    AdView mAdView, mAdViewB;

    GridView gridView, gridViewBackgroundPic, gridviewShape;
    ClipArt ca;

    /**
     * Drawables for the background-picture grid. Position 0 is not a background: a tap on it opens
     * the gallery picker instead of applying the drawable.
     */
    int[] backgroundPic = {
            R.drawable.ic_ios_image_bg,
            R.drawable.background_1,
            R.drawable.background_2,
            R.drawable.background_3,
            R.drawable.background_4,
            R.drawable.background_5,
            R.drawable.background_6,
            R.drawable.background_7,
            R.drawable.background_8,
            R.drawable.background_9,
            R.drawable.background_10,
            R.drawable.background_11
    };

    /**
     * Shirt colours as hex strings for Color.parseColor. Position 0 opens a free colour picker
     * popup, so its own hex value is never applied by the grid.
     */
    String[] tshirtColor = {
            "#1A1A1A", "#FEFEFE", "#D63933", "#D3D3D3", "#C1D0D5", "#4E61A8",
            "#93EEEE", "#000040", "#187AAF", "#F0DE99", "#0EA745",
            "#99D843", "#FEFB1F", "#E37700", "#F0A8AC", "#BA808E",
            "#8F486C", "#800000", "#4b5320"
    };

    /**
     * Drawables offered in the shape grid; a tap decodes the chosen one into a bitmap and adds it
     * as new ClipArt.
     */
    int[] shapes = {
            R.drawable.shape_1, R.drawable.shape_2, R.drawable.shape_3, R.drawable.shape_4, R.drawable.shape_5,
            R.drawable.shape_6, R.drawable.shape_7, R.drawable.shape_8, R.drawable.shape_9, R.drawable.shape_10,
            R.drawable.shape_11, R.drawable.shape_12, R.drawable.shape_13, R.drawable.shape_14, R.drawable.shape_15
    };

    /**
     * True while the front is shown; decides whether new shapes, images and text go into textImage
     * or textImageBehind. Only the flip button changes it.
     */
    boolean stateFront = true;
    /**
     * Becomes true on the first flip and is never set back to false in this class, so every later
     * save also renders and places the back side.
     */
    boolean btnFlipClicked = false;

    /**
     * Counters that supply view ids for new ClipArt: count for the front (and for text on either
     * side), countBehind for back shapes and images, countCanvas for views on saveCanvas.
     */
    private int count = 0;
    private int countBehind = 0;
    private int countCanvas = 0;
    /**
     * True while the save panel is open; onBackPressed closes the panel instead of leaving the
     * activity.
     */
    boolean isShowMockup = false;

    /**
     * Output format for the final mockup, set by the format spinner; the per-side renders in the
     * save flow always use PNG.
     */
    Bitmap.CompressFormat formatImage = Bitmap.CompressFormat.PNG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Loads the interstitial early so it may be ready when the save flow calls
        // showInterstitial.
        prepareInterstitial();

        rDesign = findViewById(R.id.Design);
        rSaveDesign = findViewById(R.id.SaveDesign);
        // The save panel starts hidden and is shown only by the save button.
        rSaveDesign.setVisibility(View.GONE);
        mainControl = findViewById(R.id.mainControl);
        clipartControl = findViewById(R.id.clipartControl);

        mainDesign = findViewById(R.id.main_design);
        transparent = findViewById(R.id.transparent);
        mainDesignBehind = findViewById(R.id.main_designBehind);
        transparentBehind = findViewById(R.id.transparentBehind);

        tshirtMockup = findViewById(R.id.tshirt_mockup);
        tshirtPattern = findViewById(R.id.tshirt_pattern);
        tshirtShadow = findViewById(R.id.tshirt_mockup_shadow);

        tshirtMockupBehind = findViewById(R.id.tshirt_mockupBehind);
        tshirtPatternBehind = findViewById(R.id.tshirt_patternBehind);
        tshirtShadowBehind = findViewById(R.id.tshirt_mockup_shadowBehind);

        zoomMain = findViewById(R.id.zoomMain);
        zoomMainBehind = findViewById(R.id.zoomMainBehind);

        btnFinish = findViewById(R.id.btnFinish);
        btnSaveFinish = findViewById(R.id.btnSaveFinish);

        btnCtrlBackground = findViewById(R.id.btnCtrlBackground);
        btnCtrlBackgroundPic = findViewById(R.id.btnCtrlBackgroundPic);
        btnCtrlTshirt = findViewById(R.id.btnCtrlTshirt);
        btnCtrlShape = findViewById(R.id.btnCtrlShape);
        btnCtrlImage = findViewById(R.id.btnCtrlImage);
        btnCtrlText = findViewById(R.id.btnCtrlText);

        frameBackground = findViewById(R.id.frameBackground);
        frameBackgroundPic = findViewById(R.id.frameBackgroundPic);
        frameTshirt = findViewById(R.id.frameTshirt);
        frameShape = findViewById(R.id.frameShape);
        frameImage = findViewById(R.id.frameImage);
        frameText = findViewById(R.id.frameText);

        controlTitle = findViewById(R.id.control_title);
        imgPickImage = findViewById(R.id.imgPickImage);
        imgPickText = findViewById(R.id.imgPickText);

        btnSave = findViewById(R.id.btnSave);
        btnFlipSide = findViewById(R.id.btnFlipSide);

        designFront = findViewById(R.id.designFront);
        designBehind = findViewById(R.id.designBehind);

        saveCanvasWrap = findViewById(R.id.saveCanvasWrap);
        textNameMockup = findViewById(R.id.textNameMockup);
        btnSaveMockup = findViewById(R.id.btnSaveMockup);

        textImage = findViewById(R.id.textImage);
        // Touching an empty part of a container deselects every ClipArt and restores the main
        // control panel. Returning false leaves the touch unconsumed, so other handlers still
        // receive it.
        textImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                disableall();
                return false;
            }
        });
        textImageBehind = findViewById(R.id.textImageBehind);
        textImageBehind.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                disableall();
                return false;
            }
        });

        saveCanvas = findViewById(R.id.saveCanvas);
        saveCanvas.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                disableall();
                return false;
            }
        });

        // All control buttons share the onClick dispatcher below.
        btnCtrlBackground.setOnClickListener(this);
        btnCtrlBackgroundPic.setOnClickListener(this);
        btnCtrlTshirt.setOnClickListener(this);
        btnCtrlShape.setOnClickListener(this);
        btnCtrlImage.setOnClickListener(this);
        btnCtrlText.setOnClickListener(this);
        imgPickImage.setOnClickListener(this);
        imgPickText.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        btnSaveFinish.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnFlipSide.setOnClickListener(this);
        btnSaveMockup.setOnClickListener(this);

        // Every design surface is made a square whose side is the screen width. The LayoutParams
        // are changed in place during onCreate, before the first layout pass. For a 1080 px wide
        // screen, all six containers become 1080 x 1080.
        float side = NewHolder.screenWidth;
        ViewGroup.LayoutParams lParams = mainDesign.getLayoutParams();
        lParams.height = (int) side;
        lParams.width = (int) side;
        lParams = transparent.getLayoutParams();
        lParams.height = (int) side;
        lParams.width = (int) side;

        lParams = mainDesignBehind.getLayoutParams();
        lParams.height = (int) side;
        lParams.width = (int) side;
        lParams = transparentBehind.getLayoutParams();
        lParams.height = (int) side;
        lParams.width = (int) side;

        lParams = saveCanvas.getLayoutParams();
        lParams.height = (int) side;
        lParams.width = (int) side;

        lParams = saveCanvasWrap.getLayoutParams();
        lParams.height = (int) side;
        lParams.width = (int) side;

        // Writing the width into screenHeight too keeps later size math square. For example, the
        // 50% and 80% ClipArt sizes in the save flow get equal width and height.
        NewHolder.screenHeight = side;
        NewHolder.screenWidth = side;

        Spinner formatSpinner = findViewById(R.id.spinnerFormat);
        String[] items = new String[]{"PNG", "JPEG"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_dropdown_item, items);
        formatSpinner.setAdapter(adapter);
        formatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Spinner positions follow the items array order: 0 is PNG, 1 is JPEG.
                switch (i) {
                    case 0: formatImage = PNG; break;
                    case 1: formatImage = JPEG; break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Grids and the colour picker are wired only after the canvases are sized. initCanvas runs
        // last and fills the mockup layers.
        loadBackgroundPicGrid();
        loadDefaultGrid();
        loadShapeGrid();
        initColorPicker();

        initCanvas();
    }

    /**
     * Slides the view down by its own height over 500 ms. fillAfter keeps the final offset, and
     * the view is set GONE as soon as the animation starts.
     */
    public static void slideToBottom(View v){
        TranslateAnimation animate = new TranslateAnimation(0,0,0,v.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        v.startAnimation(animate);
        v.setVisibility(View.GONE);
    }

    /**
     * Slides the view up from one height below into place over 500 ms. It does not change
     * visibility, so the caller must make the view visible.
     */
    public static void slideToTop(View v){
        TranslateAnimation animate = new TranslateAnimation(0,0,v.getHeight(),0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        v.startAnimation(animate);
    }

    /**
     * Loads the three layers of each side from resource ids held in NewHolder, which must be set
     * before this activity starts. The base image is later reloaded before each tint.
     */
    private void initCanvas() {
        tshirtMockup.setImageResource(img_main_front);
        tshirtPattern.setDrawable(img_pattern_front);
        tshirtShadow.setImageResource(img_shadow_front);

        tshirtMockupBehind.setImageResource(img_main_behind);
        tshirtPatternBehind.setDrawable(img_pattern_behind);
        tshirtShadowBehind.setImageResource(img_shadow_behind);
    }

    /**
     * Returns the UI to the main control panel and calls disableAll on each ClipArt that is a
     * direct child of the front, back or save container. Other child types and deeper descendants
     * are skipped.
     */
    public void disableall(){
        mainControl.setVisibility(View.VISIBLE);
        clipartControl.setVisibility(View.GONE);
        for(int im=0 ; im < textImage.getChildCount() ; im++) {
            if(textImage.getChildAt(im) instanceof ClipArt) {
                ClipArt clip = (ClipArt) textImage.getChildAt(im);
                clip.disableAll();
            }
        }
        for(int im=0 ; im < textImageBehind.getChildCount() ; im++) {
            if(textImageBehind.getChildAt(im) instanceof ClipArt) {
                ClipArt clip = (ClipArt) textImageBehind.getChildAt(im);
                clip.disableAll();
            }
        }
        for(int im=0 ; im < saveCanvas.getChildCount() ; im++) {
            if(saveCanvas.getChildAt(im) instanceof ClipArt) {
                ClipArt clip = (ClipArt) saveCanvas.getChildAt(im);
                clip.disableAll();
            }
        }
    }

    /**
     * Hides the five panels that do not belong to the clicked control button and resets their
     * buttons to the nonSelected colour, leaving the clicked one alone. Ids outside these cases,
     * such as save or flip, match nothing, so the open panel stays as it is. onClick calls this
     * before visibility.
     */
    private void invisibility(View v){
        switch (v.getId()){
            case R.id.btnCtrlBackgroundPic:
                frameBackground.setVisibility(View.GONE);
                btnCtrlBackground.setBackgroundColor(getResources().getColor(R.color.nonSelected));
                frameText.setVisibility(View.GONE);
                btnCtrlText.setBackgroundColor(getResources().getColor(R.color.nonSelected));
                frameTshirt.setVisibility(View.GONE);
                btnCtrlTshirt.setBackgroundColor(getResources().getColor(R.color.nonSelected));
                frameShape.setVisibility(View.GONE);
                btnCtrlShape.setBackgroundColor(getResources().getColor(R.color.nonSelected));
                frameImage.setVisibility(View.GONE);
                btnCtrlImage.setBackgroundColor(getResources().getColor(R.color.nonSelected));
            break;
            case R.id.btnCtrlBackground:
                frameBackgroundPic.setVisibility(View.GONE);
                btnCtrlBackgroundPic.setBackgroundColor(getResources().getColor(R.color.nonSelected));
                frameText.setVisibility(View.GONE);
                btnCtrlText.setBackgroundColor(getResources().getColor(R.color.nonSelected));
                frameTshirt.setVisibility(View.GONE);
                btnCtrlTshirt.setBackgroundColor(getResources().getColor(R.color.nonSelected));
                frameShape.setVisibility(View.GONE);
                btnCtrlShape.setBackgroundColor(getResources().getColor(R.color.nonSelected));
                frameImage.setVisibility(View.GONE);
                btnCtrlImage.setBackgroundColor(getResources().getColor(R.color.nonSelected));
            break;
            case R.id.btnCtrlTshirt:
                frameBackgroundPic.setVisibility(View.GONE);
                btnCtrlBackgroundPic.setBackgroundColor(getResources().getColor(R.color.nonSelected));
                frameText.setVisibility(View.GONE);
                btnCtrlText.setBackgroundColor(getResources().getColor(R.color.nonSelected));
                frameBackground.setVisibility(View.GONE);
                btnCtrlBackground.setBackgroundColor(getResources().getColor(R.color.nonSelected));
                frameShape.setVisibility(View.GONE);
                btnCtrlShape.setBackgroundColor(getResources().getColor(R.color.nonSelected));
                frameImage.setVisibility(View.GONE);
                btnCtrlImage.setBackgroundColor(getResources().getColor(R.color.nonSelected));
            break;
            case R.id.btnCtrlShape:
                frameBackgroundPic.setVisibility(View.GONE);
                btnCtrlBackgroundPic.setBackgroundColor(getResources().getColor(R.color.nonSelected));
                frameText.setVisibility(View.GONE);
                btnCtrlText.setBackgroundColor(getResources().getColor(R.color.nonSelected));
                frameBackground.setVisibility(View.GONE);
                btnCtrlBackground.setBackgroundColor(getResources().getColor(R.color.nonSelected));
                frameTshirt.setVisibility(View.GONE);
                btnCtrlTshirt.setBackgroundColor(getResources().getColor(R.color.nonSelected));
                frameImage.setVisibility(View.GONE);
                btnCtrlImage.setBackgroundColor(getResources().getColor(R.color.nonSelected));
            break;
            case R.id.btnCtrlImage:
                frameBackgroundPic.setVisibility(View.GONE);
                btnCtrlBackgroundPic.setBackgroundColor(getResources().getColor(R.color.nonSelected));
                frameText.setVisibility(View.GONE);
                btnCtrlText.setBackgroundColor(getResources().getColor(R.color.nonSelected));
                frameBackground.setVisibility(View.GONE);
                btnCtrlBackground.setBackgroundColor(getResources().getColor(R.color.nonSelected));
                frameTshirt.setVisibility(View.GONE);
                btnCtrlTshirt.setBackgroundColor(getResources().getColor(R.color.nonSelected));
                frameShape.setVisibility(View.GONE);
                btnCtrlShape.setBackgroundColor(getResources().getColor(R.color.nonSelected));
            break;
            case R.id.btnCtrlText:
                frameBackgroundPic.setVisibility(View.GONE);
                btnCtrlBackgroundPic.setBackgroundColor(getResources().getColor(R.color.nonSelected));
                frameImage.setVisibility(View.GONE);
                btnCtrlImage.setBackgroundColor(getResources().getColor(R.color.nonSelected));
                frameBackground.setVisibility(View.GONE);
                btnCtrlBackground.setBackgroundColor(getResources().getColor(R.color.nonSelected));
                frameTshirt.setVisibility(View.GONE);
                btnCtrlTshirt.setBackgroundColor(getResources().getColor(R.color.nonSelected));
                frameShape.setVisibility(View.GONE);
                btnCtrlShape.setBackgroundColor(getResources().getColor(R.color.nonSelected));
            break;
        }
    }

    /**
     * Shows the panel of the clicked control button, highlights that button in white and sets the
     * panel title from a string resource. Other ids change nothing.
     */
    private void visibility(View v){
        switch (v.getId()){
            case R.id.btnCtrlBackground:
                frameBackground.setVisibility(View.VISIBLE);
                btnCtrlBackground.setBackgroundColor(getResources().getColor(R.color.white));
                controlTitle.setText(getResources().getString(R.string.latar_belakang));
            break;
            case R.id.btnCtrlBackgroundPic:
                frameBackgroundPic.setVisibility(View.VISIBLE);
                btnCtrlBackgroundPic.setBackgroundColor(getResources().getColor(R.color.white));
                controlTitle.setText(getResources().getString(R.string.latar_belakang_gambar));
                break;
            case R.id.btnCtrlTshirt:
                frameTshirt.setVisibility(View.VISIBLE);
                btnCtrlTshirt.setBackgroundColor(getResources().getColor(R.color.white));
                controlTitle.setText(getResources().getString(R.string.dkaos));
            break;
            case R.id.btnCtrlShape:
                frameShape.setVisibility(View.VISIBLE);
                btnCtrlShape.setBackgroundColor(getResources().getColor(R.color.white));
                controlTitle.setText(getResources().getString(R.string.shape));
            break;
            case R.id.btnCtrlImage:
                frameImage.setVisibility(View.VISIBLE);
                btnCtrlImage.setBackgroundColor(getResources().getColor(R.color.white));
                controlTitle.setText(getResources().getString(R.string.gambar));
            break;
            case R.id.btnCtrlText:
                frameText.setVisibility(View.VISIBLE);
                btnCtrlText.setBackgroundColor(getResources().getColor(R.color.white));
                controlTitle.setText(getResources().getString(R.string.text));
            break;
        }
    }

    /**
     * A colour chosen in the HSL picker becomes a solid background on the front, back and save
     * canvases, replacing any background picture set there.
     */
    private void initColorPicker() {
        ColorPicker hslColorPicker = findViewById(R.id.hslColorPicker);
        hslColorPicker.setColorSelectionListener(new SimpleColorSelectionListener() {
            @Override
            public void onColorSelected(int color) {
                transparent.setBackgroundColor(color);
                transparentBehind.setBackgroundColor(color);
                saveCanvas.setBackgroundColor(color);
            }
        });
    }

    /**
     * Grid taps other than position 0 apply the drawable at the same index to all three canvases.
     * Each view gets its own getDrawable call.
     */
    private void loadBackgroundPicGrid() {
        gridViewBackgroundPic = findViewById(R.id.backgroundPic_gridview);
        adapterBackgroundPic = new BackgroundPicAdapter(this, backgroundPic);
        gridViewBackgroundPic.setAdapter(adapterBackgroundPic);
        gridViewBackgroundPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0 ) {
                    openBackground();
                } else {
                    transparent.setBackground(getResources().getDrawable(backgroundPic[i]));
                    transparentBehind.setBackground(getResources().getDrawable(backgroundPic[i]));
                    saveCanvas.setBackground(getResources().getDrawable(backgroundPic[i]));
                }

            }
        });
    }

    /**
     * Colouring reloads the base image and applies a MULTIPLY tint, so light areas take the colour
     * and shaded areas stay darker. As a rough example, a mid-grey pixel #808080 tinted with
     * #D63933 comes out near #6B1C19. Only the base layer of each side is tinted; pattern and
     * shadow are left unchanged.
     */
    private void loadDefaultGrid() {
        gridView = findViewById(R.id.model_gridview);
        adapter = new DesignTshirtAdapter(this, tshirtColor);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) { //color picker
                    // The popup starts on red and allows alpha. The picked colour is applied to
                    // both sides the same way as the preset colours below.
                    new ColorPickerPopup.Builder(Design.this)
                            .initialColor(Color.RED)
                            .enableBrightness(true)
                            .enableAlpha(true)
                            .okTitle("OK")
                            .cancelTitle("Cancel")
                            .showIndicator(true)
                            .showValue(false)
                            .build()
                            .show(null, new ColorPickerPopup.ColorPickerObserver() {
                                @Override
                                public void onColorPicked(int color) {
                                    tshirtMockup.setImageResource(img_main_front);
                                    tshirtMockup.setImageTintMode(PorterDuff.Mode.MULTIPLY);
                                    ImageViewCompat.setImageTintList(tshirtMockup, ColorStateList.valueOf(color));
                                    tshirtMockupBehind.setImageResource(img_main_behind);
                                    tshirtMockupBehind.setImageTintMode(PorterDuff.Mode.MULTIPLY);
                                    ImageViewCompat.setImageTintList(tshirtMockupBehind, ColorStateList.valueOf(color));
                                }
                            });
                } else {
                    tshirtMockup.setImageResource(img_main_front);
                    tshirtMockup.setImageTintMode(PorterDuff.Mode.MULTIPLY);
                    ImageViewCompat.setImageTintList(tshirtMockup, ColorStateList.valueOf(Color.parseColor(tshirtColor[i])));
                    tshirtMockupBehind.setImageResource(img_main_behind);
                    tshirtMockupBehind.setImageTintMode(PorterDuff.Mode.MULTIPLY);
                    ImageViewCompat.setImageTintList(tshirtMockupBehind, ColorStateList.valueOf(Color.parseColor(tshirtColor[i])));
                }
            }
        });
    }

    /**
     * Swaps in the clipart panel and rewires every control to act on the given ClipArt. Each call
     * replaces the previous listeners, so the controls always affect the ClipArt passed most
     * recently.
     */
    public void loadClipartController(final ClipArt clipArt){
        mainControl.setVisibility(View.GONE);
        clipartControl.setVisibility(View.VISIBLE);
        FrameLayout caOpacity = findViewById(R.id.caOpacity);
        FrameLayout caRotation = findViewById(R.id.caRotation);
        FrameLayout caColor = findViewById(R.id.caColor);
        final LinearLayout linCaOpacity = findViewById(R.id.linCaOpacity);
        final LinearLayout linCaRotation = findViewById(R.id.linCaRotation);
        final LinearLayout linCaColor = findViewById(R.id.linCaColor);

        ImageButton del = clipArt.findViewById(R.id.del);
        del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion is allowed only when the ClipArt is not frozen. The parent container is
                // stored in layBg and its click is fired before the view held in layGroup is
                // removed from it.
                if (!clipArt.freeze) {
                    mainControl.setVisibility(View.VISIBLE);
                    clipartControl.setVisibility(View.GONE);
                    clipArt.layBg = (RelativeLayout) clipArt.getParent();
                    clipArt.layBg.performClick();
                    clipArt.layBg.removeView(clipArt.layGroup);
                }
            }
        });
        // The opacity and rotation buttons show one settings row each and hide the others.
        caOpacity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                linCaRotation.setVisibility(View.GONE);
                linCaColor.setVisibility(View.GONE);
                linCaOpacity.setVisibility(View.VISIBLE);
            }
        });
        caRotation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                linCaColor.setVisibility(View.GONE);
                linCaOpacity.setVisibility(View.GONE);
                linCaRotation.setVisibility(View.VISIBLE);
            }
        });
        caColor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked colour is applied through setColorFilter on the ClipArt's image.
                new ColorPickerPopup.Builder(Design.this)
                        .initialColor(Color.RED)
                        .enableBrightness(true)
                        .enableAlpha(true)
                        .okTitle("OK")
                        .cancelTitle("Cancel")
                        .showIndicator(false)
                        .showValue(false)
                        .build()
                        .show(null, new ColorPickerPopup.ColorPickerObserver() {
                            @Override
                            public void onColorPicked(int color) {
                                clipArt.image.setColorFilter(color);
                            }
                        });
            }
        });

        SeekBar seekbarCaOpacity = findViewById(R.id.seekbarCaOpacity);
        seekbarCaOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is turned into an alpha fraction, so a progress of 50 gives 0.5 and 100
                // gives fully opaque.
                clipArt.image.setAlpha(i / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        SeekBar seekbarCaRotationX = findViewById(R.id.seekbarCaRotationX);
        seekbarCaRotationX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is used directly as degrees of rotation around the X axis; the Y bar
                // below does the same around the Y axis.
                clipArt.image.setRotationX(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        SeekBar seekbarCaRotationY = findViewById(R.id.seekbarCaRotationY);
        seekbarCaRotationY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                clipArt.image.setRotationY(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * A shape tap decodes the drawable into the shared NewHolder.sticker_Image before the 500 x
     * 500 ClipArt is created, then attaches the ClipArt to the side being edited. Tapping the new
     * ClipArt later deselects everything and reopens its controls.
     */
    private void loadShapeGrid() {
        gridviewShape = findViewById(R.id.shape_gridview);
        adapterShape = new DesignShapeAdapter(this, shapes);
        gridviewShape.setAdapter(adapterShape);
        gridviewShape.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                sticker_Image = BitmapFactory.decodeResource(getResources(), shapes[i]);
                if (stateFront) {
                    final ClipArt ca = new ClipArt(Design.this, 500, 500);
                    textImage.addView(ca);
                    // Post-increment gives the view the old counter value and the uniq id the new
                    // one. For the first front shape, the id is 0 and the uniq id is 1.
                    ca.setId(count++);
                    ca.setUniqId(count);
                    loadClipartController(ca);
                    ca.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            disableall();
                            loadClipartController(ca);
                        }
                    });
                } else {
                    final ClipArt ca = new ClipArt(Design.this, 500, 500);
                    textImageBehind.addView(ca);
                    ca.setId(countBehind++);
                    ca.setUniqId(count);
                    loadClipartController(ca);
                    ca.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            disableall();
                            loadClipartController(ca);
                        }
                    });
                }
            }
        });
    }

    /**
     * Renders the layout into a new ARGB_8888 bitmap of its current size, 4 bytes per pixel, so a
     * 1080 x 1080 view needs about 4.7 MB. The view must already be laid out with a nonzero size,
     * because Bitmap.createBitmap rejects a zero width or height.
     */
    private Bitmap getImageFromView(RelativeLayout mainLayout) {
        Bitmap mainBitmap = Bitmap.createBitmap(mainLayout.getWidth(),
                mainLayout.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mainBitmap);
        mainLayout.draw(canvas);
        mainLayout.invalidate();
        return mainBitmap;
    }

    /**
     * On API 23 and later, returns false right after asking for the permission with request code
     * 3, so the caller skips the save for that tap. Because callers test read before write with
     * &&, a missing read permission means write is not asked in the same tap.
     */
    public boolean isReadStoragePermissionGranted() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(Design.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * Same check as above for write access, asking with request code 2.
     */
    public boolean isWriteStoragePermissionGranted() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(Design.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    private void saveImageToExternalStorage() {

        // The pattern uses 12-hour hh with no am/pm marker and stops at minutes. Two saves in the
        // same minute, or twelve hours apart on the same day, get the same name, and the later
        // file replaces the earlier one.
        String format = new SimpleDateFormat("yyyy-MM-dd-hh.mm").format(new Date());
        String img = "Img" + format;
        saveImage(img);
    }

    /**
     * Writes NewHolder.saveBitmap as PNG, with a .png name, into a folder named after the app at
     * the root of external storage. If the write throws, the method returns before the gallery
     * refresh and before saveBitmapUri is set.
     */
    private void saveImage(String fileName) {
        Log.e("LOG_SAVE", "Start Saving");

        fileName = fileName.concat(".png");
        String externalStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + getResources().getString(R.string.app_name));

            // The folder is created on first use. The mkdirs result is only logged, so a failure
            // shows up later as FileNotFoundException when opening the stream.
            if (!file.exists()) {
                if (file.mkdirs()) {
                    Log.d("LOG_DIR", "SUKSES!");
                } else {
                    Log.d("LOG_DIR", "GAGAL!");
                }
            }

            File outFile = new File(file, fileName);
            try {
                OutputStream outStream = new FileOutputStream(outFile);
                saveBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                // The toast shows the folder path, not the file name, and appears before the
                // stream is flushed and closed.
                Toast.makeText(this, "Image saved " + file.toString(), Toast.LENGTH_SHORT).show();

                outStream.flush();
                outStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            refreshGallery(outFile);
            saveBitmapUri = outFile.getPath();
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState)) {
            Toast.makeText(this, "Oops, the media card is not available for writing.",
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(
                    this,
                    "Problem! The media card is not available. Is it in the phone and mounted?",
                    Toast.LENGTH_SHORT).show();
            if (ActivityCompat.shouldShowRequestPermissionRationale(Design.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                saveImageToExternalStorage();
            }
        }
    }

    /**
     * Broadcasts a media-scanner request for the file so gallery apps list it.
     */
    private void refreshGallery(File file) {
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        i.setData(Uri.fromFile(file));
        sendBroadcast(i);
    }

    /**
     * Writes the bitmap in the given format into the same app-named folder. JPEG gets a .jpg name
     * and any other format gets .png. Quality 100 means the highest JPEG quality; PNG is lossless
     * and ignores the value.
     */
    private void saveMockup(String namaFile, Bitmap saveBitmap, Bitmap.CompressFormat format) {
        Log.e("LOG_SAVE", "Start Saving");
        String fileName = "";

        if (format == JPEG) {
            fileName = namaFile.concat(".jpg");
        } else {
            fileName = namaFile.concat(".png");
        }

        String externalStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {

            // The outer catch logs any other exception thrown while building paths or compressing,
            // so no error leaves this method.
            try {
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + getResources().getString(R.string.app_name));

                if (!file.exists()) {
                    if (file.mkdirs()) {
                        Log.d("LOG_DIR", "SUKSES!");
                    } else {
                        Log.d("LOG_DIR", "GAGAL!");
                    }
                }

                File outFile = new File(file, fileName);
                try {
                    OutputStream outStream = new FileOutputStream(outFile);
                    saveBitmap.compress(format, 100, outStream);

                    Toast.makeText(this, "Image saved " + file.toString(), Toast.LENGTH_SHORT).show();

                    outStream.flush();
                    outStream.close();

                    // saveBitmapUri ends up holding the written file's path, which callers may
                    // read after a successful save.
                    saveBitmapUri = outFile.getAbsolutePath();
                } catch (FileNotFoundException e) {
                    Log.d("Design", "Error : " + e.getMessage());
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    Log.d("Design", "Error : " + e.getMessage());
                    e.printStackTrace();
                    return;
                }
                refreshGallery(outFile);
                saveBitmapUri = outFile.getPath();
            } catch (Exception e) {
                Log.d("Design", "Error : " + e.getMessage());
                e.printStackTrace();
            }
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState)) {
            Toast.makeText(this, "Oops, the media card is not available for writing.",
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this,
                    "Problem! The media card is not available. Is it in the phone and mounted?",
                    Toast.LENGTH_SHORT).show();
            if (ActivityCompat.shouldShowRequestPermissionRationale(Design.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                saveMockup(fileName, saveBitmap, format);
            }
        }
    }

    /**
     * Back first closes the save panel if it is open; only a second press leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (isShowMockup) {
            rSaveDesign.setVisibility(View.GONE);
            isShowMockup = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reloads a new interstitial each time one is closed, so a later showInterstitial can find one
     * ready.
     */
    private void prepareInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Shows the interstitial only if one has finished loading. Otherwise nothing happens, and the
     * call does not wait.
     */
    private void showInterstitial() {
        if(mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Every click first updates the panels and deselects all ClipArt. invisibility must run before
     * visibility so the clicked panel ends up as the only one shown. The switch then handles
     * buttons with actions of their own.
     */
    @Override
    public void onClick(View v) {
        invisibility(v);
        visibility(v);
        disableall();
        switch (v.getId()) {
            case R.id.btnFinish:
                finish();
            break;
            case R.id.btnFlipSide:
                // Flipping swaps which design frame is visible and points new clipart at that side
                // through stateFront.
                btnFlipClicked = true;
                if (designFront.getVisibility() == View.VISIBLE) {
                    designFront.setVisibility(View.GONE);
                    designBehind.setVisibility(View.VISIBLE);
                    stateFront = false;
                } else {
                    designFront.setVisibility(View.VISIBLE);
                    designBehind.setVisibility(View.GONE);
                    stateFront = true;
                }
            break;
            case R.id.btnSave:
                // Zoom is reset before rendering so the captured bitmaps match the unzoomed square
                // canvas.
                zoomMain.normalScale();
                zoomMainBehind.normalScale();
                isShowMockup = true;

                disableall();

                rSaveDesign.setVisibility(View.VISIBLE);

                // ------------ Advertisement ------------
                showInterstitial();

                // ------------ Advertisement ------------
                mAdViewB = findViewById(R.id.adViewb);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdViewB.loadAd(adRequest);

                // The compose canvas is cleared on each open so renders from earlier saves do not
                // pile up.
                saveCanvas.removeAllViews();
                if(btnFlipClicked){
                    // The back side is rendered and saved as a PNG named after the app plus time
                    // and a _back suffix. It is then placed at half size in the bottom-right
                    // corner.
                    designBack = getImageFromView(mainDesignBehind);
                    if (isReadStoragePermissionGranted() && isWriteStoragePermissionGranted()) {
                        saveMockup(getResources().getString(R.string.app_name) + "_" + new SimpleDateFormat("yyyy-MM-dd-hh.mm").format(new Date()) + "_back", designBack, PNG);
                    } else {
                        Toast.makeText(this, "App need write permission!", Toast.LENGTH_LONG).show();
                    }
                    // The cast applies before the arithmetic, so the float is truncated and then
                    // integer math runs: a 1080 side gives 540, and the ClipArt is positioned at
                    // (540, 540).
                    final int ww = (int) NewHolder.screenWidth * 50/100;
                    final int hh = (int) NewHolder.screenHeight * 50/100;
                    sticker_Image = designBack;
                    ca = new ClipArt(this, 500, 500);
                    saveCanvas.addView(ca);
                    ca.setSize(ww, hh);
                    ca.setPosition((int) NewHolder.screenWidth - ww, (int) NewHolder.screenHeight - hh);
                    ca.setId(countCanvas++);
                    ca.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            disableall();
                        }
                    });
                }
                // The front is always rendered and saved with a _front suffix, then added as
                // full-size ClipArt. It is added after the back, so it is drawn on top of it.
                NewHolder.designFront = getImageFromView(mainDesign);
                if (isReadStoragePermissionGranted() && isWriteStoragePermissionGranted()) {
                    saveMockup(getResources().getString(R.string.app_name) + "_" + new SimpleDateFormat("yyyy-MM-dd-hh.mm").format(new Date()) + "_front", NewHolder.designFront, PNG);
                } else {
                    Toast.makeText(this, "App need write permission!", Toast.LENGTH_LONG).show();
                }

                sticker_Image = NewHolder.designFront;
                ca = new ClipArt(this, (int) NewHolder.screenWidth, (int) NewHolder.screenHeight);
                saveCanvas.addView(ca);

                // When the back is also shown, the front shrinks to 80% at the top-left corner; a
                // 1080 side gives 864 x 864, overlapping the back in the middle.
                if(btnFlipClicked) {
                    ca.setSize((int) NewHolder.screenWidth * 80/100, (int) NewHolder.screenHeight * 80/100);
                    ca.setPosition(0,0);
                }
                ca.setId(countCanvas++);
                ca.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        disableall();
                    }
                });

                disableall();
                // The name field is prefilled with the app name and the time, in the same pattern
                // used for the side files.
                textNameMockup.setText(getResources().getString(R.string.app_name) + "_" + new SimpleDateFormat("yyyy-MM-dd-hh.mm").format(new Date()));

                break;
            case R.id.btnSaveFinish:
                rSaveDesign.setVisibility(View.GONE);
                isShowMockup = false;
                break;
            // A blank or whitespace-only name is replaced with the default app name plus time. The
            // wrapper is rendered after onClick has already deselected every ClipArt, so no
            // selection state is captured.
            case R.id.btnSaveMockup:
                String fileName = textNameMockup.getText().toString();
                if (fileName.trim().equals("")) {
                    fileName = getResources().getString(R.string.app_name) + "_" + new SimpleDateFormat("yyyy-MM-dd-hh.mm").format(new Date());
                }
                Bitmap mainBitmap = getImageFromView(saveCanvasWrap);
                disableall();
                if (isReadStoragePermissionGranted() && isWriteStoragePermissionGranted()) {
                    saveMockup(fileName, mainBitmap, formatImage);

                    // ------------ Advertisement ------------
                    showInterstitial();

                    // saveMockup returns nothing, so this code stores the bitmap for SavedActivity
                    // and closes the panel whether or not the file was written.
                    savedDesign = mainBitmap;
                    rSaveDesign.setVisibility(View.GONE);
                    isShowMockup = false;

                    Intent intent = new Intent(this, SavedActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "App need write permission!", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.imgPickImage:
                openImagesDocument();
            break;
            case R.id.imgPickText:
                // The text editor returns only a result code here. Its intent data is not read
                // when the text ClipArt is created.
                Intent iText = new Intent(Design.this, AddTextActivity.class);
                startActivityForResult(iText, RESULT_LOAD_TEXT);
            break;

            default:
            break;
        }
    }

    /**
     * Gallery results are copied into a crop: the picked Uri goes to uCrop with a new temp file as
     * destination. The crop result comes back with UCrop.REQUEST_CROP, and lastUcropBg decides
     * whether it becomes clipart or the background. Results that are not RESULT_OK, or have null
     * data, are dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            if(!lastUcropBg) {
                showImage(UCrop.getOutput(data));
            }else{
                showImageBackground(UCrop.getOutput(data));
            }
        } else if (requestCode == GALLERY_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                Uri sourceUri = data.getData();
                Uri file = Uri.fromFile(getImageFile());
                openCropActivity(sourceUri, file);
            }
        } else if (requestCode == GALLERY_REQUEST_CODE_BACKGROUND && resultCode == RESULT_OK) {
            if (data != null) {
                Uri sourceUri = data.getData();
                Uri file = Uri.fromFile(getImageFile());
                openCropActivityBackground(sourceUri, file);
            }
        }
        // Text results are checked in a separate if. The request codes differ, so at most one
        // branch runs per result. Text ClipArt is 400 x 200, unlike the 500 x 500 used for shapes
        // and images.
        if (requestCode == RESULT_LOAD_TEXT && resultCode == RESULT_OK) {
            if (stateFront) {
                final ClipArt ca = new ClipArt(Design.this, 400, 200);
                textImage.addView(ca);
                ca.setId(count++);
                ca.setUniqId(count);
                loadClipartController(ca);
                ca.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        disableall();
                        loadClipartController(ca);
                    }
                });
            } else {
                final ClipArt ca = new ClipArt(Design.this, 400, 200);
                textImageBehind.addView(ca);
                ca.setId(count++);
                ca.setUniqId(count);
                loadClipartController(ca);
                ca.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        disableall();
                        loadClipartController(ca);
                    }
                });
            }
        }
    }

    /**
     * Clipart crops allow any aspect ratio, write PNG, and cap the output at 800 x 800. The flag
     * is set first so the shared crop result code is routed to showImage.
     */
    private void openCropActivity(Uri source, Uri destination) {
        lastUcropBg = false;
        UCrop.Options options = new UCrop.Options();
        options.setFreeStyleCropEnabled(true);
        options.setCompressionFormat(PNG);

        UCrop.of(source, destination)
                .withMaxResultSize(800, 800)
                .withOptions(options)
                .start(this);
    }

    /**
     * Background crops are locked to 1:1, so the picture fits the square canvases. The later
     * setFreeStyleCropEnabled(false) overrides the earlier true.
     */
    private void openCropActivityBackground(Uri source, Uri destination) {
            lastUcropBg = true;
        UCrop.Options options = new UCrop.Options();
        options.setFreeStyleCropEnabled(true);
        options.withAspectRatio(1.f, 1.f);
        options.setFreeStyleCropEnabled(false);
        options.setCompressionFormat(PNG);

        UCrop.of(source, destination)
                .withMaxResultSize(800,800)
                .withOptions(options)
                .start(this);
    }

    /**
     * Decodes the cropped file into the shared NewHolder.sticker_Image, closes the stream, then
     * adds a 500 x 500 ClipArt to the side being edited.
     */
    private void showImage(Uri imageUri){
        File imgFile = new  File(imageUri.getPath());
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(imgFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        sticker_Image = BitmapFactory.decodeStream(stream);
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (stateFront) {
            final ClipArt ca = new ClipArt(Design.this, 500, 500);
            textImage.addView(ca);
            ca.setId(count++);
            ca.setUniqId(count);
            loadClipartController(ca);
            ca.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    disableall();
                    loadClipartController(ca);
                }
            });
        } else {
            final ClipArt ca = new ClipArt(Design.this, 500, 500);
            textImageBehind.addView(ca);
            // Back images take their ids from countBehind. The third back image, for example, gets
            // id 2 and uniq id 3.
            ca.setId(countBehind++);
            ca.setUniqId(countBehind);
            loadClipartController(ca);
            ca.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    disableall();
                    loadClipartController(ca);
                }
            });
        }
    }

    /**
     * Decodes the cropped square picture and sets one BitmapDrawable as the background of the
     * front, back and save canvases, replacing any colour or preset picture.
     */
    private void showImageBackground(Uri imageUri){
        File imgFile = new  File(imageUri.getPath());
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(imgFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap b = BitmapFactory.decodeStream(stream);
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), b);
        transparent.setBackground(drawable);
        transparentBehind.setBackground(drawable);
        saveCanvas.setBackground(drawable);
    }

    /**
     * Set by getImageFile to the last temp file's path with a file: prefix.
     */
    String currentPhotoPath = "";
    /**
     * Creates an empty temp file in the external storage root. Its name is JPEG_ and the current
     * millis, then a random part, then .jpg. When the root can't take it, the file is named in the
     * app's cache without the random part. currentPhotoPath keeps the path with a file: prefix.
     */
    private File getImageFile() {
        String imageFileName = "JPEG_" + System.currentTimeMillis() + "_";
        File storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        File imageFile = null;
        try {
            imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
            imageFile = new File(getCacheDir(), imageFileName + ".jpg");
        }
        currentPhotoPath = "file:" + imageFile.getAbsolutePath();
        return imageFile;
    }


    private void openImagesDocument() {
        Intent pictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pictureIntent.setType("image/*");
        pictureIntent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimeTypes = {"image/jpeg", "image/png"};
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            pictureIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        startActivityForResult(Intent.createChooser(pictureIntent,"Select Picture"), GALLERY_REQUEST_CODE);
    }

    /**
     * Same picker as above, but the result returns with GALLERY_REQUEST_CODE_BACKGROUND and leads
     * to the square background crop.
     */
    private void openBackground() {
        Intent pictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pictureIntent.setType("image/*");
        pictureIntent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimeTypes = {"image/jpeg", "image/png"};
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            pictureIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        startActivityForResult(Intent.createChooser(pictureIntent,"Select Picture"), GALLERY_REQUEST_CODE_BACKGROUND);
    }

    /**
     * uCrop reports both crop kinds under a single request code, so this flag, set by whichever
     * crop was started last, tells onActivityResult whether the output is clipart or a background.
     */
    boolean lastUcropBg = false;
}
