/*
 * Robolectric tests with native graphics that build the activities directly from their intents.
 * The cases are an album with nothing saved, two saves from one layout screen that show in the
 * album grid and then page, pinch-zoom and navigate up in the viewer, and an empty PNG that still
 * gets a page. pinch and send build raw two-finger MotionEvents, so TouchImageView's scale
 * detector sees a real change in span.
 */
package com.welrivia.threecollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.GridView;

import com.welrivia.threecollagemaker.adapter.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The saved collages in the album, and the full-screen viewer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {

    @Test
    public void albumWithNothingSavedIsEmpty() {
        Activity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        // With no saved folder, listFiles gives null, and AlbumActivity turns that into an empty
        // path list.
        assertEquals(0, ((GridView) album.findViewById(R.id.gridAlbum)).getAdapter().getCount());
    }

    @Test
    public void savedCollagesShowInTheAlbumAndTheViewer() {
        Device.putPhotos(4);
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        Intent opened = Device.pickPhotos(frame, 8, 4);
        Activity screen = Robolectric.buildActivity(NinthActivity.class, opened).setup().get();
        Device.idle();
        // Each save is answered with the positive button. The pause between the two keeps them
        // from sharing a file name, so two separate PNGs are written.
        for (int i = 0; i < 2; i++) {
            screen.findViewById(R.id.btnSave).performClick();
            Device.answer(AlertDialog.BUTTON_POSITIVE);
            // The name of a save is its time in milliseconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        }

        Activity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        Device.idle();
        GridView grid = album.findViewById(R.id.gridAlbum);
        // Counts the grid's laid-out children rather than the adapter's items, so it also checks
        // that both thumbnails were bound.
        assertEquals(2, grid.getChildCount());
        // Tapping the second cell must put position 1 in the intent that starts the viewer.
        Device.tap(grid, 1);
        Intent view = shadowOf(album).getNextStartedActivity();
        assertEquals(FullScreenViewActivity.class.getName(), view.getComponent().getClassName());

        Activity viewer = Robolectric.buildActivity(FullScreenViewActivity.class, view).setup().get();
        Device.idle();
        ViewPager pager = viewer.findViewById(R.id.pagerFoot);
        assertEquals(2, pager.getAdapter().getCount());
        // The viewer opens on the tapped page, not on page 0.
        assertEquals(1, pager.getCurrentItem());

        // Whichever page the pager holds as child 0 will do, because only the change in its matrix
        // is measured.
        TouchImageView page = (TouchImageView) pager.getChildAt(0);
        // Before any pinch the scale type is not yet MATRIX, so this reads the scale the fitted
        // image was given.
        float fitted = scaleOf(page);
        pinch(page, 200, 400);
        // Spreading the fingers from 200 to 400 pixels asks for roughly 2x; the check only needs
        // clearly more than 1.5x the fitted scale, which is still under the 4x cap.
        assertTrue(scaleOf(page) > fitted * 1.5f);

        // The action bar's up arrow leads back to the album.
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertEquals(AlbumActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnreadableSaveStillOpensInTheViewer() throws Exception {
        // An empty PNG is what a save that was cut off leaves behind.
        File folder = Device.savedFolder();
        // The name follows the quoted form a save produces and ends in .png, so AlbumActivity
        // lists it. mkdir must succeed, which also shows the folder did not exist before.
        assertTrue(folder.mkdir() && new File(folder, "'1'.png").createNewFile());
        Activity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        Device.tap((GridView) album.findViewById(R.id.gridAlbum), 0);
        Activity viewer = Robolectric.buildActivity(FullScreenViewActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        // The viewer still makes a page for a file that decodes to nothing, instead of failing to
        // start.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pagerFoot)).getAdapter().getCount());
    }

    /**
     * Reads the x-scale entry of the view's current image matrix; pinches scale both axes by the
     * same factor, so x alone stands for the zoom.
     */
    private static float scaleOf(TouchImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Plays a two-finger spread centred on the view. Both fingers go down fromSpan apart, then
     * four moves each cover a quarter of the change, giving 250, 300, 350 and 400 for a pinch from
     * 200 to 400. Then the second finger lifts, and then the first.
     */
    private static void pinch(TouchImageView view, float fromSpan, float toSpan) {
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float x = view.getWidth() / 2f;
        send(view, down, MotionEvent.ACTION_DOWN, 1, x, y, fromSpan);
        // A pointer-down carries the index of the finger that went down, shifted into the action's
        // index bits; here that is index 1.
        send(view, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x, y, fromSpan);
        for (int step = 1; step <= 4; step++) {
            send(view, down + step * 10, MotionEvent.ACTION_MOVE, 2, x, y, fromSpan + (toSpan - fromSpan) * step / 4);
        }
        send(view, down + 50, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x, y, toSpan);
        send(view, down + 50, MotionEvent.ACTION_UP, 1, x, y, toSpan);
    }

    /**
     * Builds one event with its fingers on a horizontal line through (x, y), span apart, one at x
     * - span/2 and one at x + span/2. With one pointer only the left position is used. Each
     * finger's id equals its index, so a finger keeps the same id from event to event.
     */
    private static void send(TouchImageView view, long time, int action, int pointers, float x, float y, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x + (i == 0 ? -span / 2 : span / 2);
            coords[i].y = y;
        }
        MotionEvent event = MotionEvent.obtain(time, time, action, pointers, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // dispatchTouchEvent is finished with the event once it returns, so the event is recycled
        // into the pool.
        event.recycle();
    }
}
