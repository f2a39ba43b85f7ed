/*
 * Turns typed text into a sticker picture for the caller. Blank input only shows a toast and
 * leaves the screen open. Otherwise the text is drawn in black at text size 100 onto a transparent
 * ARGB bitmap that is exactly as wide as the measured text and as tall as the font's
 * ascent-to-descent span. That bitmap is left in NewHolder.sticker_Image, and the activity
 * finishes with RESULT_OK.
 */
package com.fenrotia.magictshirt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Takes a text and returns it to Design as a picture in NewHolder.sticker_Image: the text in
 * black on a transparent bitmap just large enough to hold it.
 */
public class AddTextActivity extends AppCompatActivity {
    EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        textInput = findViewById(R.id.textInput);
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = textInput.getText().toString();
                // trim() makes input of only spaces count as empty, so no zero-width bitmap is
                // ever created.
                if (text.trim().equals("")) {
                    Toast.makeText(AddTextActivity.this, getResources().getString(R.string.text_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.BLACK);
                paint.setTextSize(100);
                Paint.FontMetrics metrics = paint.getFontMetrics();
                // Ascent is negative, so descent minus ascent is the full line height; e.g. ascent
                // -93.5 and descent 24.2 give ceil(117.7) = 118 pixels.
                Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                        (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
                // Putting the baseline at -ascent places the top of the tallest glyphs at y 0 and
                // lets descenders end at the bitmap's bottom edge.
                new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
                // The bitmap must be stored before finishing, because the caller reads it from
                // here and the result carries no data.
                NewHolder.sticker_Image = bitmap;
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
