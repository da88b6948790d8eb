package com.welrivia.threecollagemaker.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * The album grid's adapter: a thumbnail of each saved collage in filepath, the paths that
 * AlbumActivity lists and FullScreenViewActivity pages through.
 */
public class LazyAdapter extends ArrayAdapter<String> {

    public static String[] filepath = new String[0];

    public LazyAdapter(Context context) {
        super(context, 0, filepath);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(getContext());
        imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, 200));
        imageView.setImageBitmap(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(getItem(position)), 200, 200));
        return imageView;
    }
}
