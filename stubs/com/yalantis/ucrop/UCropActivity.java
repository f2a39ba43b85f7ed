/*
 * Stand-in for the uCrop library's crop screen (see UCrop). It has no crop frame to drag: it
 * reads the source picture, crops it centred to the aspect ratio when free-style crop is off and
 * a ratio is set, scales it down to the maximum result size, writes it to the destination in the
 * chosen format and returns the destination's Uri.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri destination = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (InputStream in = getContentResolver().openInputStream(intent.<Uri>getParcelableExtra(UCrop.EXTRA_INPUT_URI));
             OutputStream out = new FileOutputStream(destination.getPath())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not a picture");
            }
            float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
            float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
            if (!intent.getBooleanExtra(UCrop.EXTRA_FREE_STYLE_CROP, false) && ratioX > 0 && ratioY > 0) {
                int width = Math.min(bitmap.getWidth(), Math.round(bitmap.getHeight() * ratioX / ratioY));
                int height = Math.min(bitmap.getHeight(), Math.round(bitmap.getWidth() * ratioY / ratioX));
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
            }
            float scale = Math.min(intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, bitmap.getWidth()) / (float) bitmap.getWidth(),
                    intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, bitmap.getHeight()) / (float) bitmap.getHeight());
            if (scale < 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            }
            bitmap.compress(Bitmap.CompressFormat.valueOf(intent.getStringExtra(UCrop.EXTRA_COMPRESSION_FORMAT)), 90, out);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();
    }
}
