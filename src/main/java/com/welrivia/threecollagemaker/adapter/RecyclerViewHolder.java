/*
 * Looks up the row's ImageView with id imageview once, when the holder is created, so binding a
 * sticker only sets its image.
 */
package com.welrivia.threecollagemaker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrivia.threecollagemaker.R;

/**
 * Holds one item_row of the sticker strip.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageview;

    public RecyclerViewHolder(ViewGroup view) {
        super(view);
        imageview = (ImageView) view.findViewById(R.id.imageview);
    }
}
