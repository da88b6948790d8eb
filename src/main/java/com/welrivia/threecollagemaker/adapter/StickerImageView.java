/*
 * The constructor lets StickerView build the frame and its delete handle first, then inserts the
 * ImageView at index 0 beneath the handle. setImageResource changes only that image.
 */
package com.welrivia.threecollagemaker.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.welrivia.threecollagemaker.StickerView;

/**
 * A sticker that shows a drawable.
 */
public class StickerImageView extends StickerView {

    private ImageView imageView;

    public StickerImageView(Context context) {
        super(context);
        imageView = new ImageView(context);
        addMainView(imageView);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }
}
