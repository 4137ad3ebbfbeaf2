package com.bravivia.clockMONOOFONT.MONOOFONT;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Restarts the update service on time, date, screen and package broadcasts so that the widget is
 * redrawn.
 */
public class watch$MONOOFONTDateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        watch.MONOOFONTextern_context = context;

        // compareTo >= 0 is an ordering test, not an equality test; any action string sorting at
        // or after one of these constants also sets updateNeed.
        boolean updateNeed = false | (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) >= 0) | (intent
                .getAction().compareTo(Intent.ACTION_DATE_CHANGED) >= 0) | (intent.getAction().compareTo(
                Intent.ACTION_TIME_CHANGED) >= 0) | (intent.getAction().compareTo(Intent.ACTION_SCREEN_ON) >= 0) | (intent
                .getAction().compareTo(Intent.ACTION_PACKAGE_RESTARTED) >= 0);

        if (updateNeed) {
            context.startService(new Intent(context, watch$MONOOFONTUpdateService.class));
        }
    }
}
