package com.welrivia.threecollagemaker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.thuytrinh.android.collageviews.MultiTouchListener;

/**
 * A sticker laid on a collage frame: its main view, which the finger drags, and its control item,
 * a delete handle at the top left whose tap removes the sticker. iv_delete is the handle of the
 * latest sticker, the one the collage screens toggle.
 */
public abstract class StickerView extends FrameLayout {

    public static ImageView iv_delete;

    private ImageView deleteHandle;

    public StickerView(Context context) {
        super(context);
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        setLayoutParams(new FrameLayout.LayoutParams(size, size));
        deleteHandle = new ImageView(context);
        deleteHandle.setImageResource(android.R.drawable.ic_delete);
        deleteHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerView.this);
            }
        });
        addView(deleteHandle, new LayoutParams(size / 4, size / 4));
        iv_delete = deleteHandle;
        setOnTouchListener(new MultiTouchListener());
    }

    /**
     * Adds the sticker's content below the handle, inset so that the handle sits on its corner.
     */
    protected void addMainView(View mainView) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int inset = getLayoutParams().width / 8;
        params.setMargins(inset, inset, inset, inset);
        addView(mainView, 0, params);
    }

    public void setControlItemsHidden(boolean hidden) {
        deleteHandle.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }
}
