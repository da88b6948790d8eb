/*
 * Robolectric tests of the collage flow. Device.putPhotos(8) runs before each test, a new
 * FrameActivity is built, and ShadowWallpaper replaces the wallpaper service. openScreen drives
 * the grid and picker for one grid position and builds the layout screen from the intent the grid
 * started, so SCREENS and PHOTOS are both indexed by grid position. The tests then press the
 * screen's buttons and answer its dialogs, and check toasts, files in the saved folder, broadcasts
 * and started intents.
 */
package com.welrivia.threecollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.welrivia.threecollagemaker.adapter.StickerImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The layout grid, picking photos, the layout screens and their stickers, save, share, wallpaper
 * and the way back to the grid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowWallpaper.class)
public class CollageTest {

    /**
     * Entry i is the screen FrameActivity must open for grid position i, in the same order as
     * GridImageAdapter's frames.
     */
    private static final Class<?>[] SCREENS = {FirstActivity.class, SecondActivity.class,
            ThirdActivity.class, FourthActivity.class, FifthActivity.class, SixthActivity.class,
            SeventhActivity.class, EighthActivity.class, NinthActivity.class, TenthActivity.class,
            EleventhActivity.class, TwelthActivity.class, ThirtinActivity.class,
            FourtinthActivity.class, FiftinthActivity.class, SixtinthActivity.class};
    /**
     * The number of photos each layout takes, by the same index. For example, position 5
     * (SixthActivity) takes 8 and position 8 (NinthActivity) takes 4. openScreen picks exactly
     * this many, and the screen must show exactly that many tiles.
     */
    private static final int[] PHOTOS = {5, 4, 5, 4, 6, 8, 5, 7, 4, 6, 4, 6, 6, 4, 5, 7};

    /**
     * Opening a layout finishes the grid, so loops that open several screens build a new grid
     * before each one.
     */
    private FrameActivity frame;

    @Before
    public void setUp() {
        Device.putPhotos(8);
        // failure is static, so a failure left set by an earlier test is cleared here.
        ShadowWallpaper.failure = null;
        frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        // Forget the permission request, so that what the user's taps start comes next.
        shadowOf(frame).clearNextStartedActivities();
    }

    @Test
    public void gridShowsSixteenLayoutsAndAsksForPermissions() {
        // 16 is the number of frame drawables in GridImageAdapter.
        assertEquals(16, ((GridView) frame.findViewById(R.id.gridImage)).getAdapter().getCount());
        String[] asked = shadowOf(frame).getLastRequestedPermission().requestedPermissions;
        // containsAll rather than equality, so the request may hold more permissions than these
        // three without failing the test.
        assertTrue(Arrays.asList(asked).containsAll(Arrays.asList(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)));

        // Up from the grid starts MainActivity and finishes the grid.
        shadowOf(frame).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
        assertTrue(frame.isFinishing());
    }

    @Test
    public void deniedPermissionShowsToast() {
        String[] asked = shadowOf(frame).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        // Only the first result is denied; the other entries stay 0, which equals
        // PERMISSION_GRANTED, so a single denial is enough for the toast.
        results[0] = PackageManager.PERMISSION_DENIED;
        frame.onRequestPermissionsResult(124, asked, results);
        assertEquals("Some Permission is Denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantedPermissionsShowNoToast() {
        String[] asked = shadowOf(frame).getLastRequestedPermission().requestedPermissions;
        // A new int array is all zeros, which means PERMISSION_GRANTED for every permission.
        frame.onRequestPermissionsResult(124, asked, new int[asked.length]);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachLayoutGetsItsPhotosAsTiles() {
        for (int position = 0; position < SCREENS.length; position++) {
            frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
            Activity screen = openScreen(position);
            FrameLayout myFrame = screen.findViewById(R.id.myFrame);
            assertEquals(PHOTOS[position], myFrame.getChildCount());
            for (int i = 0; i < PHOTOS[position]; i++) {
                // The first PHOTOS[position] children of myFrame must each be an ImageView that
                // holds a BitmapDrawable.
                Bitmap tile = ((BitmapDrawable) ((ImageView) myFrame.getChildAt(i)).getDrawable()).getBitmap();
                // Every tile bitmap is 300 by 300 pixels, whatever the layout.
                assertEquals(300, tile.getWidth());
                assertEquals(300, tile.getHeight());
            }
        }
    }

    @Test
    public void pickerUnselectsATappedPhotoAndBackChangesNothing() {
        Intent request = Device.tapLayout(frame, 8);
        Activity picker = Robolectric.buildActivity(AlbumSelectActivity.class, request).setup().get();
        GridView photos = Device.photoGrid(picker);
        // Photos 0, 1 and 2 are selected; tapping 1 again unselects it, and tapping 3 brings the
        // count back to three. The picker stays open until photo 4 makes four, the count position
        // 8 needs.
        for (int i = 0; i < 3; i++) {
            Device.tap(photos, i);
        }
        Device.tap(photos, 1);
        Device.tap(photos, 3);
        assertFalse(picker.isFinishing());
        Device.tap(photos, 4);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        // The result carries exactly the four chosen images under the key images.
        assertEquals(4, result.getParcelableArrayListExtra("images").size());

        // A second picker from the same request, backed out of, returns RESULT_CANCELED.
        Activity cancelled = Robolectric.buildActivity(AlbumSelectActivity.class, request).setup().get();
        cancelled.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        // Delivering that cancel to the grid must start nothing and must not finish the grid.
        shadowOf(frame).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(frame).getNextStartedActivity());
        assertFalse(frame.isFinishing());
    }

    private Activity openScreen(int position) {
        Intent opened = Device.pickPhotos(frame, position, PHOTOS[position]);
        // The grid must have started the screen that belongs to this position, and must finish
        // itself when it does.
        assertEquals(SCREENS[position].getName(), opened.getComponent().getClassName());
        assertTrue(frame.isFinishing());
        Activity screen = Robolectric.buildActivity(SCREENS[position].asSubclass(Activity.class), opened).setup().get();
        Device.idle();
        return screen;
    }

    @Test
    public void photosMoveByTouch() {
        Activity screen = openScreen(8);
        View tile = screen.findViewById(R.id.img91);
        Device.touch(tile, MotionEvent.ACTION_DOWN, 10, 10);
        Device.touch(tile, MotionEvent.ACTION_MOVE, 60, 40);
        Device.touch(tile, MotionEvent.ACTION_UP, 60, 40);
        // A drag from (10, 10) to (60, 40) moves the tile by exactly the finger's travel, 50 by 30
        // pixels.
        assertEquals(50f, tile.getTranslationX(), 0.01f);
        assertEquals(30f, tile.getTranslationY(), 0.01f);
    }

    @Test
    public void stickerLandsTogglesItsHandlesAndIsDeleted() {
        // Position 5 takes 8 photos, so the frame holds 8 children before any sticker is added.
        Activity screen = openScreen(5);
        RecyclerView strip = screen.findViewById(R.id.recyclerSticker);
        // The sticker strip starts hidden, and the sticker button shows it.
        assertEquals(View.GONE, strip.getVisibility());
        screen.findViewById(R.id.btnSticker).performClick();
        Device.idle();
        assertEquals(View.VISIBLE, strip.getVisibility());

        // A down and an up at the centre of the strip's second item make a tap on that sticker.
        View second = strip.getChildAt(1);
        float x = second.getLeft() + second.getWidth() / 2f;
        float y = second.getTop() + second.getHeight() / 2f;
        Device.touch(strip, MotionEvent.ACTION_DOWN, x, y);
        Device.touch(strip, MotionEvent.ACTION_UP, x, y);
        FrameLayout myFrame = screen.findViewById(R.id.myFrame);
        // The sticker becomes the ninth child, after the eight photos.
        assertEquals(9, myFrame.getChildCount());
        StickerImageView sticker = (StickerImageView) myFrame.getChildAt(8);

        // Each click on the frame flips the latest sticker's handle, first to hidden and then back
        // to shown.
        myFrame.performClick();
        assertEquals(View.INVISIBLE, StickerView.iv_delete.getVisibility());
        myFrame.performClick();
        assertEquals(View.VISIBLE, StickerView.iv_delete.getVisibility());

        // The handle's tap removes the sticker view itself from its parent, leaving only the eight
        // photos.
        StickerView.iv_delete.performClick();
        assertEquals(8, myFrame.getChildCount());
        assertNull(sticker.getParent());
    }

    @Test
    public void saveYesWritesThePngOfTheFrame() throws Exception {
        Activity screen = openScreen(15);
        screen.findViewById(R.id.btnSave).performClick();
        Device.answer(AlertDialog.BUTTON_POSITIVE);

        File[] saved = Device.savedFolder().listFiles();
        // The saved folder starts out empty in each test, so exactly one file means this save
        // wrote one PNG.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith("'.png"));
        View myFrame = screen.findViewById(R.id.myFrame);
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        // The PNG has the frame's own width and height, so the frame is drawn at its laid-out
        // size, not scaled.
        assertEquals(myFrame.getWidth(), png.getWidth());
        assertEquals(myFrame.getHeight(), png.getHeight());
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        // The first broadcast asks the media scanner to index the new file, by its file URI.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    @Test
    public void saveNoWritesNothing() {
        Activity screen = openScreen(1);
        screen.findViewById(R.id.btnSave).performClick();
        Device.answer(AlertDialog.BUTTON_NEGATIVE);
        // Answering no must not even create the saved folder.
        assertFalse(Device.savedFolder().exists());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheCollageAsAnImage() {
        Activity screen = openScreen(12);
        screen.findViewById(R.id.btnshare).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri collage = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared image is given as a MediaStore images URI, not as a file path.
        assertTrue(collage.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    @Test
    public void wallpaperIsSetToTheCollage() {
        Activity screen = openScreen(7);
        screen.findViewById(R.id.btnWallPaper).performClick();
        View myFrame = screen.findViewById(R.id.myFrame);
        assertNotNull(ShadowWallpaper.bitmap);
        // The bitmap handed to the wallpaper has the frame's width.
        assertEquals(myFrame.getWidth(), ShadowWallpaper.bitmap.getWidth());
        assertEquals("wallpaper set Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedSaveShareAndWallpaperAreToldAndNothingIsSent() throws Exception {
        List<Activity> screens = new ArrayList<>();
        for (int position = 0; position < SCREENS.length; position++) {
            // A layout that subclasses another saves, shares and sets the wallpaper as that one.
            if (SCREENS[position].getSuperclass() == AppCompatActivity.class) {
                frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
                screens.add(openScreen(position));
            }
        }
        // Storage where neither the collage folder nor the media store's pictures can be written.
        File storage = Environment.getExternalStorageDirectory();
        // A plain file placed at each path blocks the directory that saving or the media store
        // would need there; Pictures is renamed first so that the file can take its place.
        assertTrue(new File(storage, "Pictures").renameTo(new File(storage, "Photos")));
        assertTrue(new File(storage, "Pictures").createNewFile() && Device.savedFolder().createNewFile());
        // Setting failure makes the wallpaper step fail as well.
        ShadowWallpaper.failure = new IOException("The wallpaper service refused the bitmap");
        for (Activity screen : screens) {
            screen.findViewById(R.id.btnSave).performClick();
            Device.answer(AlertDialog.BUTTON_POSITIVE);
            assertEquals("Save Failed", ShadowToast.getTextOfLatestToast());
            // Earlier started intents are cleared, so the null check below covers only the share
            // attempt.
            shadowOf(screen).clearNextStartedActivities();
            screen.findViewById(R.id.btnshare).performClick();
            assertEquals("Share Failed", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(screen).getNextStartedActivity());
            screen.findViewById(R.id.btnWallPaper).performClick();
            assertEquals("wallpaper not set", ShadowToast.getTextOfLatestToast());
        }
        // No screen's failed save sent a media-scanner broadcast.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void newFrameYesAndUpLeadBackToTheGrid() {
        Activity screen = openScreen(13);
        screen.findViewById(R.id.btnFrame).performClick();
        Device.answer(AlertDialog.BUTTON_NEGATIVE);
        // Answering no on the new-frame dialog stays on the screen and starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.btnFrame).performClick();
        Device.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(FrameActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        shadowOf(screen).clickMenuItem(android.R.id.home);
        // Up from a layout screen also leads to the grid, not to MainActivity.
        assertEquals(FrameActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
