package com.welrivia.threecollagemaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/**
 * What the tests do as the device and its user: put photos in the media store, tap, and pick
 * photos for a layout through the picker that FrameActivity starts.
 */
class Device {

    static void putPhotos(int count) {
        for (int i = 0; i < count; i++) {
            Bitmap photo = Bitmap.createBitmap(400, 320, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.HSVToColor(new float[]{i * 40, 1f, 1f}));
            MediaStore.Images.Media.insertImage(RuntimeEnvironment.getApplication().getContentResolver(), photo, "photo" + i, null);
        }
    }

    static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps button of the dialog that is showing.
     */
    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /**
     * Taps layout position on the grid and returns the picker request it starts.
     */
    static Intent tapLayout(FrameActivity frame, int position) {
        tap((GridView) frame.findViewById(R.id.gridImage), position);
        ShadowActivity.IntentForResult request = shadowOf(frame).getNextStartedActivityForResult();
        assertEquals(request.intent, shadowOf(frame).getNextStartedActivity());
        assertEquals(AlbumSelectActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(position == 0 ? 2000 : position, request.requestCode);
        return request.intent;
    }

    /**
     * The folder that the collage screens save into and the album lists.
     */
    static File savedFolder() {
        return new File(Environment.getExternalStorageDirectory() + "/'" + FirstActivity.DIRNAME + "'/");
    }

    static GridView photoGrid(Activity picker) {
        return (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Taps layout position on the grid, picks the first photos until the picker returns, and
     * hands its result back to the grid. Returns the intent of the layout screen it opens.
     */
    static Intent pickPhotos(FrameActivity frame, int position, int expectedLimit) {
        Intent request = tapLayout(frame, position);
        assertEquals(expectedLimit, request.getIntExtra("limit", 0));
        AlbumSelectActivity picker = Robolectric.buildActivity(AlbumSelectActivity.class, request).setup().get();
        GridView photos = photoGrid(picker);
        for (int i = 0; !picker.isFinishing(); i++) {
            tap(photos, i);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(frame).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return shadowOf(frame).getNextStartedActivity();
    }
}
