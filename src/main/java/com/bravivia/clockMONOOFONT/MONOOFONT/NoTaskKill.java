/*
 * Starts and stops whichever keep-alive service class it holds, so the large and small widgets
 * share one implementation: SetAlarm only starts that service, and CancelAlarm cancels the
 * repeating alarm for the action and then stops the service.
 */
package com.bravivia.clockMONOOFONT.MONOOFONT;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * Starts and stops the keep-alive service of the large widget, which repeats the
 * "com.blah.blah.somemessage" alarm.
 */
public class NoTaskKill {

	private final Class<?> keepAliveService;

	public NoTaskKill() {
		this(watch.SetAlarmNoKill.class);
	}

	NoTaskKill(Class<?> pKeepAliveService) {
		keepAliveService = pKeepAliveService;
	}

	public void SetAlarm(Context context, AppWidgetProvider provider) {
		context.startService(new Intent(context, keepAliveService));
	}

	public void CancelAlarm(Context context) {
		// Rebuilding a PendingIntent with an equal intent and request code 0 gives one that
		// matches the scheduled alarm, and cancel needs that match.
		PendingIntent recurringAlarm = PendingIntent.getBroadcast(context, 0,
				new Intent("com.blah.blah.somemessage"), 0);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
				.cancel(recurringAlarm);
		context.stopService(new Intent(context, keepAliveService));
	}
}
