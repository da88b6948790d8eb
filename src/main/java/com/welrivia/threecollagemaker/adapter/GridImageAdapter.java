/*
 * Builds each cell of FrameActivity's layout grid as a bare ImageView showing one frame drawable,
 * and reuses the view the grid passes back when there is one.
 */
package com.welrivia.threecollagemaker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.welrivia.threecollagemaker.R;

/**
 * The adapter of FrameActivity's layout grid: one thumbnail for each of the 16 collage layouts,
 * in the order of FrameActivity's branches. STICKERS lists the stickers every collage screen
 * offers.
 */
public class GridImageAdapter extends ArrayAdapter<Integer> {

    public static int[] STICKERS = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3,
            R.drawable.sticker4, R.drawable.sticker5, R.drawable.sticker6};

    /**
     * A frame's index here is its grid position, so this order must match the order in which
     * FrameActivity maps positions to screens; the grid test expects exactly 16 entries.
     */
    private static final Integer[] FRAMES = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3,
            R.drawable.frame4, R.drawable.frame5, R.drawable.frame6, R.drawable.frame7,
            R.drawable.frame8, R.drawable.frame9, R.drawable.frame10, R.drawable.frame11,
            R.drawable.frame12, R.drawable.frame13, R.drawable.frame14, R.drawable.frame15,
            R.drawable.frame16};

    public GridImageAdapter(Context context) {
        // Resource 0 is passed as the item layout because getView builds every cell itself and
        // never inflates one.
        super(context, 0, FRAMES);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell still carries its old image and params, so each call sets all of them
        // again.
        ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(getContext());
        // Every thumbnail fills its column's width and is 150 pixels tall.
        imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, 150));
        imageView.setPadding(8, 8, 8, 8);
        imageView.setImageResource(getItem(position));
        return imageView;
    }
}
