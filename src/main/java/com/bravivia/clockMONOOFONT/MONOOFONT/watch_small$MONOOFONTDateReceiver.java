package com.bravivia.clockMONOOFONT.MONOOFONT;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class watch_small$MONOOFONTDateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		watch_small.MONOOFONTextern_context = context;
		
		// compareTo >= 0 tests lexical order, not equality. Any action that sorts at or after one
		// of these strings sets isUpdate.
		boolean isUpdate = (intent.getAction().compareTo(
				"android.intent.action.TIME_TICK") >= 0);
		isUpdate |= (intent.getAction().compareTo(
				"android.intent.action.DATE_CHANGED") >= 0);

		isUpdate |= (intent.getAction().compareTo(
				"android.intent.action.TIME_SET") >= 0);

		isUpdate |= (intent.getAction().compareTo(
				"android.intent.action.SCREEN_ON") >= 0);

		isUpdate |= (intent.getAction().compareTo(
				"android.intent.action.PACKAGE_RESTARTED") >= 0);

		// Each qualifying broadcast restarts the update service, whose onStart redraws the widget.
		if (isUpdate) {
			context.startService(new Intent(context,
					watch_small$MONOOFONTUpdateService_small.class));
		}
	}

}
