/*
 * Finds the launcher activity through the package manager rather than by name and builds it
 * through its whole lifecycle. It draws the decor view into a bitmap and writes that as a PNG
 * before any check runs. The second test checks each home button's label and the activity its
 * click starts. The two tests share no state; each builds its own activity.
 */
package com.welrivia.threecollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README: mvn -q test -Dtest=StartTest): launches the manifest's launcher activity as
 * Android does, prints its class name and saves its screen as target/start.png. Then the home
 * screen's worded buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsTheHomeScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This gives the intent for the manifest's MAIN/LAUNCHER activity, or null when none is
        // declared, which would fail on the next line.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getName());

        View screen = activity.getWindow().getDecorView();
        // A zero width or height from the decor view makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or the stream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The launcher checks come after the save, so the picture is written even when they fail.
        assertEquals(MainActivity.class, launcher);
        assertTrue(activity.findViewById(R.id.btnMakeCollage).isShown());
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertOpens(home, R.id.btnMakeCollage, "Make a collage", FrameActivity.class);
        assertOpens(home, R.id.btnMyCollages, "My collages", AlbumActivity.class);
        assertOpens(home, R.id.btnMoreApps, "More apps", MoreAppActivity.class);
    }

    private static void assertOpens(Activity home, int button, String word, Class<?> screen) {
        Button view = home.findViewById(button);
        assertEquals(word, view.getText().toString());
        view.performClick();
        // getNextStartedActivity takes the oldest start not yet taken, so each call sees the
        // intent that its own click started.
        assertEquals(screen.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
