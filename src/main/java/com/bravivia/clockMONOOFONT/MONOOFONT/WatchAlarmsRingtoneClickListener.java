package com.bravivia.clockMONOOFONT.MONOOFONT;

/**
 * Closes the options and opens watchringtone, which installs its alarm tone.
 */
final class WatchAlarmsRingtoneClickListener extends WatchAlarmsClickListener {
	/**
	 * Differs from its parent only in the screen class it opens.
	 */
	WatchAlarmsRingtoneClickListener(watchoptions MONOOFONTwatchoptions) {
		super(MONOOFONTwatchoptions, watchringtone.class);
	}
}
