/*
 * Stand-in for Google Mobile Ads' banner view (see AdRequest): once loaded it shows the word "Ad".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void loadAd(AdRequest adRequest) {
        if (AdRequest.canLoad(getContext())) {
            setText("Ad");
        }
    }
}
