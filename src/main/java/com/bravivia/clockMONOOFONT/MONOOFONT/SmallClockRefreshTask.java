/*
 * Runs once per tick of the small widget's refresh loop, a reduced form of the large widget's task
 * with no screen-state check, seconds or battery setting. It applies a change of background
 * visibility directly to the widget. It restarts the update service when the 24-hour setting, the
 * date setting or the orientation differs from the value kept in watch_small's static *OLD fields.
 * Each path ends by posting the task again for the start of the next second unless
 * watch_small.handlerStop is set.
 */
package com.bravivia.clockMONOOFONT.MONOOFONT;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;

final class SmallClockRefreshTask implements Runnable {
    SmallClockRefreshTask() {
    }

    public final void run() {

        final Context context = watch_small.MONOOFONTextern_context;

        // Get the shared preferences from the contenxt resource
        SharedPreferences settings;
        // Without preferences the tick does no work but still schedules the next one, so the loop
        // survives the failure.
        try {
            settings = watch_small.MONOOFONTextern_context
                    .getSharedPreferences(watch_small.MONOOFONTPREFS_NAME,
                            Context.MODE_PRIVATE);
        } catch (Exception ignored) {

            // Reschedule UpdateTimeTask Call
            long timeNow = System.currentTimeMillis();
            String time = timeNow + "";

            String last3Chars = time.substring(time.length() - 3, time.length());
            // 1000 minus the milliseconds past the current second gives the wait until the next
            // whole second: a clock ending in 999 waits 1 ms, and one ending in 000 waits a full
            // second.
            Integer next = 1000 - Integer.parseInt(last3Chars);
            if (!watch_small.handlerStop) {
                watch_small.mHandler.postDelayed(
                        watch_small.UpdateTimeTask, next);
            }

            return;
        }

        try { // Update Widget

            boolean onlyBackground = settings.getBoolean("showBackground",
                    false);

            // The widget is rebuilt only when the background setting changed since the last tick;
            // updateAppWidget applies it to every instance of the watch_small provider.
            if (onlyBackground != watch_small.showBackgroundOLD) {
                watch_small.showBackgroundOLD = onlyBackground;

                RemoteViews views = new RemoteViews(context.getPackageName(),
                        R.layout.widget_main_portrait_small);

                if (onlyBackground) {
                    views.setViewVisibility(R.id.widgetBack, View.VISIBLE);
                } else {
                    views.setViewVisibility(R.id.widgetBack, View.GONE);
                }

                ComponentName thisWidget = new ComponentName(context,
                        watch_small.class);
                AppWidgetManager manager = AppWidgetManager
                        .getInstance(context);
                manager.updateAppWidget(thisWidget, views);
            }

            boolean newShowHour24 = settings.getBoolean("Hour24", false);
            boolean newShowDayMonthyear = settings.getBoolean("showDayMonthYear", false);
            // A change of clock format or date display is left to the update service for a full
            // redraw.
            if (newShowHour24 != watch_small.showHour24OLD || newShowDayMonthyear != watch_small.showDayMonthYearOLD) {
                watch_small.showHour24OLD = newShowHour24;
                watch_small.showDayMonthYearOLD = newShowDayMonthyear;
                context.startService(watch_small.updateIntent);
            }
        } catch (Exception e) { // If something goes wrong, we need to debug.
            e.printStackTrace();
        }

        // Reschedule UpdateTimeTask Call
        long timeNow = System.currentTimeMillis();
        String time = timeNow + "";

        String last3Chars = time.substring(time.length() - 3, time.length());
        Integer next = 1000 - Integer.parseInt(last3Chars);
        if (!watch_small.handlerStop) {
            watch_small.mHandler.postDelayed(
                    watch_small.UpdateTimeTask, next);
        }

        try { // Update current orientation
            int newOT = context.getResources().getConfiguration().orientation;
            // An orientation change since the last tick also restarts the update service.
            if (watch_small.oldOT != newOT) {
                watch_small.oldOT = newOT;
                context.startService(watch_small.updateIntent);
            }
        } catch (Exception ex) { // If something goes wrong, we need to debug
            ex.printStackTrace();
        }

        // The service is restarted on each tick while startupRestarts is below 10.
        if (watch_small.startupRestarts < 10) {
            watch_small.startupRestarts++;
            try {
                context.startService(watch_small.updateIntent); // restart updateservice
            } catch (Exception ex) { // If something goes wrong, we need to debug
                ex.printStackTrace();
            }
        }
    }
}
