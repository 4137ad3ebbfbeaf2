package com.bravivia.clockMONOOFONT.MONOOFONT;

import android.view.View;

/**
 * Sets the picture chosen in the gallery as wallpaper and closes the gallery.
 */
final class WallpaperButtonListener implements View.OnClickListener {
	WallpaperButtonListener(watchpics MONOOFONTwatchpics) {
		pics = MONOOFONTwatchpics;
	}

	/**
	 * Reads selectedPosition at click time, so the last gallery choice is the one set.
	 */
	public final void onClick(View v) {
		pics.selectWallpaper(pics.selectedPosition);
		pics.finish();
	}

	final watchpics pics;
}
