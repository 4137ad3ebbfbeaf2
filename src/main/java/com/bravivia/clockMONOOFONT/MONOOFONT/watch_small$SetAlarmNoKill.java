package com.bravivia.clockMONOOFONT.MONOOFONT;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.util.Calendar;
import java.util.List;

import static com.bravivia.clockMONOOFONT.MONOOFONT.watch_small.*;

/**
 * Keeps the update service running and fires a broadcast every 5 seconds, which the alarm receiver
 * picks up.
 */
public class watch_small$SetAlarmNoKill extends Service {

		BroadcastReceiver alarmReceiver = new SmallUpdateServiceStarter(this);

		/**
		 * Compares the running services with a fixed component string, ignoring case; true only
		 * on an exact textual match.
		 */
		public boolean isServiceRunning() {

			ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> procInfos = manager
					.getRunningServices(Integer.MAX_VALUE);
			Boolean update = false;
			for (int i = 0; i < procInfos.size(); i++) {

				if (procInfos
						.get(i)
						.service
						.toString()
						.equalsIgnoreCase(
								"ComponentInfo{com.bravivia.clockMONOOFONT.MONOOFONT/com.bravivia.clockMONOOFONT.MONOOFONT.watch_small$MONOOFONTUpdateService_small}")) {

					update = true;
				}

				String str = "" + procInfos.get(i).service.toString();

			}

			return update;
		}

		/**
		 * True when at least one instance of the widget is placed.
		 */
		public boolean isWidgetRunning() {
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(this);
			ComponentName thisWidget = new ComponentName(this, watch_small.class);
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
			boolean update = false;
			if (appWidgetIds.length > 0) {
				String str = "" + appWidgetIds.length;

				update = true;

			}

			return update;

		}

		@Override
		public void onCreate() {

			// Starts the update service and the seconds tick only if the provider has not already
			// done so in this process.
			if (updateIntent == null) {
				updateIntent = new Intent(this,
						watch_small$MONOOFONTUpdateService_small.class);
				startService(updateIntent);
				mHandler.postDelayed(UpdateTimeTask, 1000);

			}
			// Der Timer
			registerReceiver(alarmReceiver, new IntentFilter(
					"com.blah.blah.somemessage"));

			PendingIntent recurringAlarm = PendingIntent.getBroadcast(
					this, 0, new Intent("com.blah.blah.somemessage"), 0);

			AlarmManager alarms = (AlarmManager) this
					.getSystemService(Context.ALARM_SERVICE);

			Calendar updateTime = Calendar.getInstance();

			int currentSeconds = updateTime.get(Calendar.SECOND);

			// Repeats every 5000 ms from now. RTC does not wake the device, so alarms due while it
			// sleeps are delivered once it wakes.
			alarms.setRepeating(AlarmManager.RTC,
					System.currentTimeMillis(), 1000 * 5, recurringAlarm);

			super.onCreate();
		}

		@Override
		public IBinder onBind(Intent arg0) {
			return null;
		}

		@Override
		public void onDestroy() {
			unregisterReceiver(alarmReceiver);
			super.onDestroy();
		}

		/**
		 * Calls onCreate again, which registers the receiver anew, after dropping the one from
		 * before, and resets the repeating alarm.
		 */
		@Override
		public void onStart(Intent intent, int startid) {

			// Starte UpdateService
			// Starte alle 5 Sekunden DoService Intents
			unregisterReceiver(alarmReceiver);
			onCreate();

		}

	}
