package com.bravivia.clockMONOOFONT.MONOOFONT;

import android.content.Intent;
import android.view.View;

/**
 * Closes the options and opens watchringtone, which installs its alarm tone.
 */
final class WatchAlarmsRingtoneClickListener implements View.OnClickListener {
	WatchAlarmsRingtoneClickListener(watchoptions MONOOFONTwatchoptions) {
		options = MONOOFONTwatchoptions;
	}

	public final void onClick(View v) {
		options.activity.finish();
		options.startActivity(new Intent(options, watchringtone.class));
	}

	final watchoptions options;
}
