/*
 * The ViewPager's pages are the already-built TouchImageViews in the list. instantiateItem adds
 * the view at the position to the container and returns that same view as the page's key, which is
 * why isViewFromObject can compare by identity. destroyItem takes the view out again.
 */
package com.welrivia.threecollagemaker.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The full-screen viewer's pages: one for each given view.
 */
public class FullScreenImageAdapter extends PagerAdapter {

    private List<TouchImageView> images;

    public FullScreenImageAdapter(List<TouchImageView> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view from the list can be attached to only one parent at a time, so destroyItem must
        // have removed it before its position is instantiated again.
        TouchImageView image = images.get(position);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
