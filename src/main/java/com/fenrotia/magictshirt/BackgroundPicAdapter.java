/*
 * Feeds a grid from an array of drawable resource ids: each cell is an inflated item layout whose
 * image view gets the id at that position, loaded through Glide and scaled to 200 by 200 pixels.
 */
package com.fenrotia.magictshirt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class BackgroundPicAdapter extends BaseAdapter {
    private Context context;
    /**
     * Drawable resource ids; the array length is the item count and a position indexes straight
     * into it.
     */
    private int[] pictures;
    private LayoutInflater layoutInflater;

    public BackgroundPicAdapter(Context context, int[] pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        return pictures.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the resource id boxed as an Integer, not the drawable itself.
        return pictures[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A recycled cell is reused as it is and only its image is replaced, so the layout is
        // inflated only when the grid has no view to hand back.
        if (view == null) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.item_tshirt_gridview, null);
        }

        ImageView image = view.findViewById(R.id.imageview_model);

        if (i == 0) {
            Glide
                    .with(context)
                    .load(pictures[i])
                    .override(200, 200)
                    .into(image);
        } else {
            Glide
                    .with(context)
                    .load(pictures[i])
                    .override(200, 200)
                    .into(image);
        }
        return view;
    }

}
