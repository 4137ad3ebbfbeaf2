/*
 * Closes the options screen's activity when the attached view is clicked, with no further action.
 */
package com.bravivia.clockMONOOFONT.MONOOFONT;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	CancelClickListener(watchoptions MONOOFONTwatchoptions) {
		options = MONOOFONTwatchoptions;
	}

	public final void onClick(View v) {
		options.activity.finish();
	}

	final watchoptions options;
}
