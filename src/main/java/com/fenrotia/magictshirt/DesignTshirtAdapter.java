/*
 * Feeds a grid of color swatches from an array of color strings. Position 0 shows a color-filter
 * icon, and every other position shows the t-shirt drawable tinted with that entry's color. The
 * tint uses MULTIPLY, so the drawable's shading stays visible under the color.
 */
package com.fenrotia.magictshirt;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

import com.bumptech.glide.Glide;

public class DesignTshirtAdapter extends BaseAdapter {
    private Context context;
    /**
     * Entries from index 1 on must be strings Color.parseColor accepts, such as "#FF0000";
     * anything else throws IllegalArgumentException when that row is drawn.
     */
    private String[] colors;

    private LayoutInflater layoutInflater;

    public DesignTshirtAdapter(Context context, String[] colors){
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw string, including the entry at position 0 that is never parsed.
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_tshirt_gridview, null);
        }

        ImageView image = convertView.findViewById(R.id.imageview_model);
        // Position 0 shows the color-filter icon, so colors[0] is never parsed as a color.
        if(position == 0){
            Glide.with(context).load(R.drawable.ic_ios_color_filter).override(200, 200).into(image);
            // A recycled row may still carry a color entry's tint.
            ImageViewCompat.setImageTintList(image, null);
        }else {
            Glide.with(context).load(R.drawable.maindesign_tshirt).override(200, 200).into(image);
            // Mode and list are set on every colored row. For "#FF0000", each pixel of the t-shirt
            // is multiplied by red, so white areas turn red and dark shading stays dark.
            image.setImageTintMode(PorterDuff.Mode.MULTIPLY);
            ImageViewCompat.setImageTintList(image, ColorStateList.valueOf(Color.parseColor(colors[position])));
        }
        return convertView;
    }
}
