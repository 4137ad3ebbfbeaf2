package android.app.wallpaper;

/**
 * Stand-in for Android 16's wallpaper description, empty: Robolectric's wallpaper shadow names
 * this type, which the Android 15 that the tests run on lacks, so without it the first use of
 * WallpaperManager fails.
 */
public class WallpaperDescription {
}
