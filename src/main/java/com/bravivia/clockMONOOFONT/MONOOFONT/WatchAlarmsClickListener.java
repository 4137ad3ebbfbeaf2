package com.bravivia.clockMONOOFONT.MONOOFONT;

import android.content.Intent;
import android.view.View;

/**
 * Closes the options and opens setMBRingtone, which installs its alarm tone.
 */
final class WatchAlarmsClickListener implements View.OnClickListener {
	WatchAlarmsClickListener(watchoptions MONOOFONTwatchoptions) {
		options = MONOOFONTwatchoptions;
	}

	public final void onClick(View v) {
		options.activity.finish();
		options.startActivity(new Intent(options, setMBRingtone.class));
	}

	final watchoptions options;
}
