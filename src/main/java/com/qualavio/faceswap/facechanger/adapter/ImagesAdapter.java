/*
 * Adapter over a list of image file paths that the caller fills with add(). Each cell decodes its
 * file at reduced size and, when tapped, starts ImageView2 with the extras "from" and "imgPath".
 * add() does not call notifyDataSetChanged, so paths added after the grid has drawn appear only
 * once the adapter is notified.
 */
package com.qualavio.faceswap.facechanger.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qualavio.faceswap.facechanger.ImageView2;
import com.qualavio.faceswap.facechanger.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved images of My Creation, by path. Tapping one opens it in ImageView2.
 */
public class ImagesAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> paths = new ArrayList<>();

    public ImagesAdapter(Context context) {
        this.context = context;
    }

    public void add(String path) {
        paths.add(path);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.dpToPx(context, 120)));
            // CENTER_CROP fills the 120 dp cell and cuts off whatever overflows.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        final String path = paths.get(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes every fourth pixel in each direction; for example, a 1200×800 file becomes
        // 300×200, a sixteenth of the memory.
        options.inSampleSize = 4;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
        // The listener is replaced on each bind and captures this position's path, so a recycled
        // cell opens its current image.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageView2.class);
                intent.putExtra("from", "From Gallery");
                intent.putExtra("imgPath", path);
                context.startActivity(intent);
            }
        });
        return imageView;
    }
}
