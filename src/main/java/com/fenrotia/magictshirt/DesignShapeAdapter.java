/*
 * Feeds a grid with one image row per drawable id in the given array, loading each through Glide
 * at 200 by 200 pixels.
 */
package com.fenrotia.magictshirt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The entries are drawable resource ids. getItem returns each one boxed as an Integer.
 */
public class DesignShapeAdapter extends BaseAdapter {
    private Context context;
    private int[] shapes;

    private LayoutInflater layoutInflater;

    public DesignShapeAdapter(Context context, int[] shapes){
        this.context = context;
        this.shapes = shapes;
    }

    @Override
    public int getCount() {
        return shapes.length;
    }

    @Override
    public Object getItem(int position) {
        return shapes[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids match items only while the array is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the grid has none to recycle; a recycled row keeps its
        // ImageView and just gets a new image load.
        if(convertView == null){
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_tshirt_gridview, null);
        }

        ImageView image = convertView.findViewById(R.id.imageview_model);
        Glide.with(context).load(shapes[position]).override(200, 200).into(image);
        return convertView;
    }
}
