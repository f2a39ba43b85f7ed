/*
 * Stores the display size in pixels in NewHolder for later screens and switches the fragment
 * container between two tabs. On first creation it shows the home fragment. Each tab click builds
 * a fresh fragment and replaces whatever the container holds.
 */
package com.fenrotia.magictshirt;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Launcher: records the screen size for Design and shows the home screen, with a second tab for
 * the garment categories.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        NewHolder.screenWidth = metrics.widthPixels;
        NewHolder.screenHeight = metrics.heightPixels;

        findViewById(R.id.tabHome).setOnClickListener(this);
        findViewById(R.id.tabCategories).setOnClickListener(this);
        // On recreation the fragment manager restores the fragment that was showing, so a new one
        // is added only on a fresh start.
        if (savedInstanceState == null) {
            showFragment(new Dashboard());
        }
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than the home tab opens the categories fragment.
        showFragment(v.getId() == R.id.tabHome ? new Dashboard() : new CategoryTshirt());
    }

    private void showFragment(Fragment fragment) {
        // commit() is asynchronous, so the swap happens on a later main-looper pass. This is why
        // the tests idle the looper after a click.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commit();
    }
}
