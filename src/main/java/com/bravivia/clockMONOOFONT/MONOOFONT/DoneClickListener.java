/*
 * Closes the options screen's activity on click, the same action as the cancel listener.
 */
package com.bravivia.clockMONOOFONT.MONOOFONT;

import android.view.View;

final class DoneClickListener implements View.OnClickListener {
	DoneClickListener(watchoptions MONOOFONTwatchoptions) {
		options = MONOOFONTwatchoptions;
	}

	public final void onClick(View v) {
		options.activity.finish();

	}

	final watchoptions options;
}
