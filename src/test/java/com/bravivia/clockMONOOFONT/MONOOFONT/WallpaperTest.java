/*
 * Checks two ways the wallpaper gets set, with each test starting from reset at a fixed simulated
 * time. The gallery test selects a picture, then compares the centre colour of its drawable with
 * the preview and, after the close button, with the system wallpaper. The service test shows that
 * auto mode is needed and that a service starting later sets the wallpaper again.
 */
package com.bravivia.clockMONOOFONT.MONOOFONT;

import static com.bravivia.clockMONOOFONT.MONOOFONT.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.Gallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    static final int ORANGE = 0xFF8000;

    @Before
    public void setUp() {
        reset();
        setTime(2026, 3, 8, 9, 47);
    }

    /**
     * Samples only the centre pixel without alpha; a 100 by 60 bitmap is read at (50, 30).
     */
    static int colourOf(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF;
    }

    static Bitmap wallpaper() {
        return shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test
    public void galleryPreviewsTheSelectedPictureAndSetsItAsWallpaper() {
        watchpics pics = Robolectric.buildActivity(watchpics.class).setup().get();
        Gallery gallery = pics.findViewById(R.id.gallery);
        assertEquals(25, gallery.getAdapter().getCount());
        // Index 3 is the fourth picture, hence wall_04.
        gallery.setSelection(3);
        // Runs main-looper work queued by the selection before the preview is read.
        shadowOf(Looper.getMainLooper()).idle();
        int fourth = colourOf(BitmapFactory.decodeResource(pics.getResources(), R.drawable.wall_04));
        assertEquals(fourth, colourOf(imageOf(pics.getWindow().getDecorView(), R.id.image)));
        pics.findViewById(R.id.closePicsButton).performClick();
        assertEquals(fourth, colourOf(wallpaper()));
        assertTrue(pics.isFinishing());
    }

    @Test
    public void updateServicesSetTheWallpaperOnTheirFirstStartInAutoMode() throws Exception {
        place(watch.class);
        runStartedServices();
        assertNull(wallpaper());
        reset();
        // commit writes before the services run; without this preference the first phase leaves no
        // wallpaper.
        app().getSharedPreferences("MONOOFONTOptions", 0).edit().putBoolean("autowallpaperMode", true).commit();
        place(watch.class);
        runStartedServices();
        assertEquals(ORANGE, colourOf(wallpaper()));
        // Replaces the wallpaper so the next assertion passes only if the small widget's service
        // sets it again.
        WallpaperManager.getInstance(app()).setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        place(watch_small.class);
        runStartedServices();
        assertEquals(ORANGE, colourOf(wallpaper()));
    }
}
