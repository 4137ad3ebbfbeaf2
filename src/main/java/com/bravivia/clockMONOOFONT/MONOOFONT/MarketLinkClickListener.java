/*
 * On click, closes the options screen and opens a store search through a view intent on a market
 * URI.
 */
package com.bravivia.clockMONOOFONT.MONOOFONT;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MarketLinkClickListener implements View.OnClickListener {
	MarketLinkClickListener(watchoptions MONOOFONTwatchoptions) {
		options = MONOOFONTwatchoptions;
	}

	public final void onClick(View v) {
		options.finish();
		options.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://search?q=memscapemonoo")));
	}

	final watchoptions options;
}
