/*
 * On click, closes the options screen's activity and launches the watchpics activity of this
 * package by explicit component name, marked as a main launcher entry.
 */
package com.bravivia.clockMONOOFONT.MONOOFONT;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

final class WatchPicsClickListener implements View.OnClickListener {
	WatchPicsClickListener(watchoptions MONOOFONTwatchoptions) {
		options = MONOOFONTwatchoptions;
	}

	public final void onClick(View v) {
		options.activity.finish();
		Intent launchPreferencesIntent = new Intent()
				.setAction(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER)
				.setComponent(
						new ComponentName(
								"com.bravivia.clockMONOOFONT.MONOOFONT",
								"com.bravivia.clockMONOOFONT.MONOOFONT.watchpics"));
		// finish() only requests closing, so the new activity can still be started afterwards
		// through the options object.
		options.startActivity(launchPreferencesIntent);
	}

	final watchoptions options;
}
