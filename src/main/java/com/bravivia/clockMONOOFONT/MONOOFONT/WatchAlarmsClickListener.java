/*
 * Options button that finishes the activity held by the options screen and starts a tone screen,
 * setMBRingtone by default; a subclass passes another screen class through the second constructor.
 */
package com.bravivia.clockMONOOFONT.MONOOFONT;

import android.content.Intent;
import android.view.View;

/**
 * Closes the options and opens setMBRingtone, which installs its alarm tone.
 */
class WatchAlarmsClickListener implements View.OnClickListener {
	WatchAlarmsClickListener(watchoptions MONOOFONTwatchoptions) {
		this(MONOOFONTwatchoptions, setMBRingtone.class);
	}

	WatchAlarmsClickListener(watchoptions MONOOFONTwatchoptions, Class<?> pToneScreen) {
		options = MONOOFONTwatchoptions;
		toneScreen = pToneScreen;
	}

	public final void onClick(View v) {
		options.activity.finish();
		options.startActivity(new Intent(options, toneScreen));
	}

	final watchoptions options;
	final Class<?> toneScreen;
}
