/*
 * Builds each entry of the more-apps grid as a single TextView. The app's icon is the TextView's
 * top compound drawable and the app's name is its text. The tap handler is attached to the item
 * view itself, not set through the grid.
 */
package com.welrivia.threecollagemaker.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * MoreAppActivity's grid: each app's icon above its name. A tap opens the app's store link.
 */
public class ImageAdapter extends ArrayAdapter<ImagesWeb> {

    public ImageAdapter(Context context, ArrayList<ImagesWeb> apps) {
        super(context, 0, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView item = convertView != null ? (TextView) convertView : new TextView(getContext());
        final ImagesWeb app = getItem(position);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setPadding(8, 16, 8, 16);
        item.setText(app.appName);
        // A drawable of -1 marks an app without an icon resource, and the icon call is skipped for
        // it.
        if (app.drawable != -1) {
            item.setCompoundDrawablesWithIntrinsicBounds(0, app.drawable, 0, 0);
        }
        // The listener is set again on every bind, so a recycled view opens the link of the item
        // it now shows. The link is parsed as a URI and handed to whichever activity can view it.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.appLink)));
            }
        });
        return item;
    }
}
