package com.welrivia.threecollagemaker;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

/**
 * The host's wallpaper service: Robolectric's own WallpaperManager shadow cannot load on SDK 35,
 * so this one keeps the bitmap that the app sets, or throws the failure that a test gives.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaper {

    static Bitmap bitmap;
    static IOException failure;

    @Implementation
    protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
        if (failure != null) {
            throw failure;
        }
        bitmap = fullImage;
        return 1;
    }
}
