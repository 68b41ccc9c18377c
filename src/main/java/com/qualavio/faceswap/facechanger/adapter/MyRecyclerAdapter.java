/*
 * Shows a list of strings as rows and lets the user pick one of them. When the English language
 * setting is active, rows 0 to 9 are each drawn in their own bundled font file. The picked
 * position is kept in row_index: a click stores it and rebinds every row, and during binding the
 * picked row is tinted and copies its font onto the shared static Text.nametext view. Before any
 * pick, binding row 0 gives Text.nametext the first font instead. Clicks are also forwarded
 * through the ViewHolder to an optional ItemClickListener, which is registered with
 * setClickListener.
 */
package com.qualavio.faceswap.facechanger.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualavio.faceswap.facechanger.R;
import com.qualavio.faceswap.facechanger.activity.Text;
import com.qualavio.faceswap.facechanger.utils.Utils;

import java.util.Collections;
import java.util.List;

/**
 * The row's position, not its text, decides the font: position N loads asset fontfile/N.ttf.
 */
public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder> {

    /**
     * Holds the selected adapter position, or -1 while nothing has been picked; onBindViewHolder
     * compares it with each position to choose the text color and whether to update Text.nametext.
     */
    public int row_index =-1;
    private List<String> mData = Collections.emptyList();
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    Typeface myAssetfont;


    // data is passed into the constructor
    public MyRecyclerAdapter(Context context, List<String> data) {
        this.mInflater = LayoutInflater.from(context);
        // The list is kept by reference, so getItemCount and getItem read whatever the caller's
        // list holds at the time of each call.
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself;
        // parent is still passed so the layout's parameters are resolved against it.
        View view = mInflater.inflate(R.layout.item_text, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The string is only the displayed label; for example, a list whose entry 3 reads "Bold"
        // still shows it in fontfile/3.ttf.
        String fontName = mData.get(position);
        holder.myTextView.setText(fontName);
        // Each branch sets a font only when Utils.langtype compares equal to "eng"; otherwise this
        // method sets no typeface on the row. Positions above 9 match no branch of this chain.
        if(position==0) {
            if(Utils.langtype=="eng") {
                // Until a row is selected, row 0 also pushes its font to Text.nametext.
                Typeface myAssetfont = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fontfile/0.ttf");
                holder.myTextView.setTypeface(myAssetfont);
                if (row_index == -1) Text.nametext.setTypeface(myAssetfont);
            }
        }
        else if(position==1) {
            if(Utils.langtype=="eng") {
                Typeface myAssetfont = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fontfile/1.ttf");
                holder.myTextView.setTypeface(myAssetfont);
            }
        }
        else if(position==2) {
            if(Utils.langtype=="eng") {
                Typeface myAssetfont = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fontfile/2.ttf");
                holder.myTextView.setTypeface(myAssetfont);
            }
        }
        else if(position==3){

            if(Utils.langtype=="eng") {
                Typeface myAssetfont = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fontfile/3.ttf");
                holder.myTextView.setTypeface(myAssetfont);
            }
        }
        else if(position==4){
            if(Utils.langtype=="eng") {
                Typeface myAssetfont = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fontfile/4.ttf");
                holder.myTextView.setTypeface(myAssetfont);
            }

        }

        else if(position==5){
            if(Utils.langtype=="eng") {
                Typeface myAssetfont = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fontfile/5.ttf");
                holder.myTextView.setTypeface(myAssetfont);
            }
        }

        else if(position==6){
            if(Utils.langtype=="eng") {
                Typeface myAssetfont = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fontfile/6.ttf");
                holder.myTextView.setTypeface(myAssetfont);
            }
        }
        else if(position==7){
            if(Utils.langtype=="eng") {
                Typeface myAssetfont = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fontfile/7.ttf");
                holder.myTextView.setTypeface(myAssetfont);
            }
        }
        else if(position==8){
            if(Utils.langtype=="eng") {
                Typeface myAssetfont = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fontfile/8.ttf");
                holder.myTextView.setTypeface(myAssetfont);
            }
        }
        else if(position==9){
            if(Utils.langtype=="eng") {
                Typeface myAssetfont = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fontfile/9.ttf");
                holder.myTextView.setTypeface(myAssetfont);
            }
        }

        // This replaces the listener the ViewHolder put on itemView, since a View holds one
        // OnClickListener, so it hands each click on to the ViewHolder's listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the external ItemClickListener first, passing the holder's current adapter
                // position.
                holder.onClick(v);
                // row_index takes the position captured when this row was bound.
                row_index=position;
                // Rebinding all rows is what moves the highlight: the old row falls into the black
                // branch, and the new row enters the selected branch, which sets Text.nametext's
                // font.
                notifyDataSetChanged();

            }
        });
        // Example: after tapping row 2, row_index is 2, so row 2 turns #950057 and Text.nametext
        // gets fontfile/2.ttf, while rows 0, 1 and 3 are set to black.
        if (row_index==position){
            holder.myTextView.setTextColor(Color.parseColor("#950057"));
            if(position==0) {
                if(Utils.langtype=="eng") {
                    Typeface myAssetfont = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fontfile/0.ttf");
                    Text.nametext.setTypeface(myAssetfont);
                }
            }
            else if(position==1) {
                if(Utils.langtype=="eng") {
                    Typeface myAssetfont = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fontfile/1.ttf");
                    Text.nametext.setTypeface(myAssetfont);
                }
            }
            else if(position==2) {
                if(Utils.langtype=="eng") {
                    Typeface myAssetfont = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fontfile/2.ttf");
                    Text.nametext.setTypeface(myAssetfont);
                }
            }
            else if(position==3){
                if(Utils.langtype=="eng") {
                    Typeface myAssetfont = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fontfile/3.ttf");
                    Text.nametext.setTypeface(myAssetfont);
                }
            }
            else if(position==4){
                if(Utils.langtype=="eng") {
                    Typeface myAssetfont = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fontfile/4.ttf");
                    Text.nametext.setTypeface(myAssetfont);
                }

            }

            else if(position==5){
                if(Utils.langtype=="eng") {
                    Typeface myAssetfont = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fontfile/5.ttf");
                    Text.nametext.setTypeface(myAssetfont);
                }
            }

            else if(position==6){
                if(Utils.langtype=="eng") {
                    Typeface myAssetfont = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fontfile/6.ttf");
                    Text.nametext.setTypeface(myAssetfont);
                }
            }
            else if(position==7){
                if(Utils.langtype=="eng") {
                    Typeface myAssetfont = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fontfile/7.ttf");
                    Text.nametext.setTypeface(myAssetfont);
                }
            }
            else if(position==8){
                if(Utils.langtype=="eng") {
                    Typeface myAssetfont = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fontfile/8.ttf");
                    Text.nametext.setTypeface(myAssetfont);
                }
            }
            else if(position==9){
                if(Utils.langtype=="eng") {
                    Typeface myAssetfont = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fontfile/9.ttf");
                    Text.nametext.setTypeface(myAssetfont);
                }
            }


        }
        else
        {
            // The color has to be set explicitly here because a recycled row view may still carry
            // the highlight from an earlier binding.
            holder.myTextView.setTextColor(Color.parseColor("#000000"));
        }



    }

    // total number of rows
    @Override
    public int getItemCount() {
        // The count comes from the list passed to the constructor, so an empty list shows no rows.
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView myTextView;

        /**
         * The label is looked up once per view, so binding does not repeat findViewById; the click
         * listener set here is replaced in onBindViewHolder by one that calls back into onClick.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.textItem);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) when the holder is no
            // longer tied to an item; with no listener registered, the click goes no further than
            // this.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public String getItem(int id) {
        // id is an index into the list; an out-of-range value throws from List.get.
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Implemented by the code hosting the list to react to a chosen row; position is the adapter
     * position at the moment of the click.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
