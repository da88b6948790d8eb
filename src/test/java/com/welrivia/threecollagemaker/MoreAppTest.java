/*
 * Builds the more-apps screen and checks that its grid adapter offers 14 entries. It takes entry
 * 9, checks its label and top icon, taps it and expects a view intent for that app's store page.
 * Last, it selects the home item and expects MainActivity to start.
 */
package com.welrivia.threecollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The other apps, each with its icon and name, and its store link on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreAppTest {

    @Test
    public void appsShowWithNamesAndOpenTheirLinks() {
        Activity moreApps = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        GridView grid = moreApps.findViewById(R.id.gridView);
        assertEquals(14, grid.getAdapter().getCount());

        // The row comes straight from the adapter, so it is checked without the grid laying it
        // out.
        TextView mug = (TextView) grid.getAdapter().getView(9, null, grid);
        assertEquals("Mug Photo Frame", mug.getText().toString());
        // Index 1 of getCompoundDrawables is the drawable above the text.
        assertNotNull(mug.getCompoundDrawables()[1]);
        mug.performClick();
        Intent store = shadowOf(moreApps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.mugphotoframe", store.getDataString());

        shadowOf(moreApps).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(moreApps).getNextStartedActivity().getComponent().getClassName());
    }
}
