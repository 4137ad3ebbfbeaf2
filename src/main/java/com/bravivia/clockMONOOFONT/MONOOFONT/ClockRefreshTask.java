/*
 * Runs once per tick of the large widget's refresh loop. It reads the widget settings and applies
 * changes in seconds and background visibility straight to the widget. It restarts the update
 * service when the clock format, date, battery display or screen orientation changed. Each
 * compared value is kept in static *OLD fields of watch, so work is done only when a setting
 * differs from the last tick. Every path ends by posting the task again through watch.mHandler for
 * the start of the next second, unless watch.handlerStop is set.
 */
package com.bravivia.clockMONOOFONT.MONOOFONT;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.view.View;
import android.widget.RemoteViews;

final class ClockRefreshTask implements Runnable {

    ClockRefreshTask() {
    }

    public final void run() {

        final Context context = watch.MONOOFONTextern_context;

        // Seconds are only drawn while the screen is on
        PowerManager power;

        // If the power service cannot be obtained, the tick does nothing but schedule the next
        // one, so the loop keeps running.
        try {
            power = (PowerManager) watch.MONOOFONTextern_context.getSystemService(Context.POWER_SERVICE);
        } catch (Exception ignored) {

            // Reschedule UpdateTimeTask Call
            long timeNow = System.currentTimeMillis();
            String time = timeNow + "";

            String last3Chars = time.substring(time.length() - 3, time.length());
            // The last three digits of the millisecond clock are the milliseconds into the current
            // second, so this is the wait until the next whole second: a time ending in 250 gives
            // 750, and one ending in 000 gives a full 1000.
            Integer next = 1000 - Integer.parseInt(last3Chars);
            if (!watch.handlerStop) {
                watch.mHandler.postDelayed(watch.UpdateTimeTask, next);
            }

            return;
        }

        boolean screenon = power.isScreenOn();

        // Get the shared preferences from the contenxt resource
        SharedPreferences settings;
        // A failure here is handled the same way: this tick's work is skipped and the loop stays
        // alive.
        try {
            settings = watch.MONOOFONTextern_context.getSharedPreferences(watch.MONOOFONTPREFS_NAME,
                    Context.MODE_PRIVATE);
        } catch (Exception ignored) {

            // Reschedule UpdateTimeTask Call
            long timeNow = System.currentTimeMillis();
            String time = timeNow + "";

            String last3Chars = time.substring(time.length() - 3, time.length());
            Integer next = 1000 - Integer.parseInt(last3Chars);
            if (!watch.handlerStop) {
                watch.mHandler.postDelayed(watch.UpdateTimeTask, next);
            }

            return;
        }

        try { // Update Widget
            boolean showSeconds = settings.getBoolean("showSeconds", true);

            // Seconds are redrawn only when both the setting and the screen allow it; the
            // visibility of the seconds view is handled separately below.
            if (showSeconds && screenon) {
                watch.setSeconds();
            }

            // The widget is rebuilt only when the setting differs from the value seen on the last
            // tick.
            if (showSeconds != watch.showSecondsOLD) {
                watch.showSecondsOLD = showSeconds;
                // Only this one view's visibility is set, and updateAppWidget pushes it to every
                // instance of the watch provider.
                RemoteViews views = new RemoteViews(context.getPackageName(),
                        R.layout.widget_main_portrait);

                if (showSeconds) {
                    views.setViewVisibility(R.id.seconds_batteryIcon,
                            View.VISIBLE);
                } else {
                    views.setViewVisibility(R.id.seconds_batteryIcon,
                            View.GONE);
                }

                ComponentName thisWidget = new ComponentName(context,
                        watch.class);
                AppWidgetManager manager = AppWidgetManager
                        .getInstance(context);
                manager.updateAppWidget(thisWidget, views);

            }

            boolean onlyBackground = settings.getBoolean("showBackground",
                    false);

            if (onlyBackground != watch.showBackgroundOLD) {
                watch.showBackgroundOLD = onlyBackground;

                RemoteViews views = new RemoteViews(context.getPackageName(),
                        R.layout.widget_main_portrait);

                if (onlyBackground) {
                    views.setViewVisibility(R.id.widgetBack, View.VISIBLE);
                } else {
                    views.setViewVisibility(R.id.widgetBack, View.GONE);
                }

                ComponentName thisWidget = new ComponentName(context,
                        watch.class);
                AppWidgetManager manager = AppWidgetManager
                        .getInstance(context);
                manager.updateAppWidget(thisWidget, views);
            }

            boolean newShowHour24 = settings.getBoolean("Hour24", false);
            boolean newShowDayMonthyear = settings.getBoolean("showDayMonthYear", false);
            boolean newShowBattery = settings.getBoolean("showBattery", true);
            // A change in any of these three settings needs a full redraw, which is left to the
            // update service.
            if (newShowHour24 != watch.showHour24OLD || newShowDayMonthyear != watch.showDayMonthYearOLD || watch.showBatteryOLD != newShowBattery) {
                watch.showHour24OLD = newShowHour24;
                watch.showDayMonthYearOLD = newShowDayMonthyear;
                watch.showBatteryOLD = newShowBattery;
                context.startService(watch.updateIntent);
            }
        } catch (Exception e) { // If something goes wrong, we need to debug.
            e.printStackTrace();
        }

        // Reschedule UpdateTimeTask Call
        long timeNow = System.currentTimeMillis();
        String time = timeNow + "";

        String last3Chars = time.substring(time.length() - 3, time.length());
        Integer next = 1000 - Integer.parseInt(last3Chars);
        if (!watch.handlerStop) {
            watch.mHandler.postDelayed(watch.UpdateTimeTask, next);
        }

        try { // Update current orientation
            int newOT = context.getResources().getConfiguration().orientation;
            // A change of orientation since the last tick restarts the update service.
            if (watch.oldOT != newOT) {
                watch.oldOT = newOT;
                context.startService(watch.updateIntent);
            }
        } catch (Exception ex) { // If something goes wrong, we need to debug
            ex.printStackTrace();
        }

        // The service is restarted on each of the first 10 ticks after startupRestarts is reset, then
        // no more.
        if (watch.startupRestarts < 10) {
            watch.startupRestarts++;
            try {
                context.startService(watch.updateIntent); // restart updateservice
            } catch (Exception ex) { // If something goes wrong, we need to debug
                ex.printStackTrace();
            }
        }
    }
}
