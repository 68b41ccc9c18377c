/*
 * Adapter for a grid of drawable resources: position n shows images[n], getItem returns that
 * resource id boxed as an Integer, and the item id is the position itself.
 */
package com.qualavio.faceswap.facechanger.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qualavio.faceswap.facechanger.utils.Utils;

/**
 * Symbol's grid: a cell for each drawable of the array, in array order.
 */
public class CustomGrid extends BaseAdapter {

    private final Context context;
    private final int[] images;

    public CustomGrid(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is assumed to be an ImageView made below; a new cell fills the column
        // width and is 80 dp high.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.dpToPx(context, 80)));
        }
        // The image is set on every bind, so a recycled cell never keeps its previous drawable.
        imageView.setImageResource(images[position]);
        return imageView;
    }
}
