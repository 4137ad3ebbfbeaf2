/*
 * Click listener that closes the options screen by finishing the watchoptions activity it was
 * built with, whichever view was tapped.
 */
package com.bravivia.clockMONOOFONT.MONOOFONT;

import android.view.View;

final class ShowBackgroundFinishListener
	implements View.OnClickListener
{

	final watchoptions options;

	ShowBackgroundFinishListener(watchoptions optionsActivity)
	{
		super();

		this.options = optionsActivity;

	}

	public final void onClick(View view)
	{
		options.activity.finish();
	}
}
