package com.fenrotia.magictshirt;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the mockup that Design has just saved, handed over in NewHolder.savedDesign.
 */
public class SavedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);
        ((ImageView) findViewById(R.id.savedImage)).setImageBitmap(NewHolder.savedDesign);
    }
}
