/*
 * Supplies the home-screen image slider with four fixed drawables. Each page is a bare ImageView
 * built in code with no layout inflation, and the holder keeps that same view. Binding sets the
 * drawable at the page's position, so the slide order and the page count both come from the array.
 */
package com.fenrotia.magictshirt;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.smarteist.autoimageslider.SliderViewAdapter;

/**
 * Slides of the home screen: the front mockups of a few garments.
 */
public class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {
    private Context context;
    /**
     * The array order is the slide order, and getCount follows its length, so adding an entry adds
     * a page.
     */
    private int[] slides = {
            R.drawable.maindesign_tshirt,
            R.drawable.maindesign_hoodie,
            R.drawable.maindesign_sweater,
            R.drawable.maindesign_tanktop
    };

    public SliderAdapterExample(Context context) {
        this.context = context;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // The ImageView is the holder's whole item view, with no layout params or scale type set
        // here.
        return new SliderAdapterVH(new ImageView(context));
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        viewHolder.imageViewBackground.setImageResource(slides[position]);
    }

    @Override
    public int getCount() {
        return slides.length;
    }

    static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        ImageView imageViewBackground;

        SliderAdapterVH(ImageView itemView) {
            super(itemView);
            imageViewBackground = itemView;
        }
    }
}
