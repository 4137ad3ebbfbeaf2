/*
 * On the first received broadcast, while no update intent exists, starts the update service and
 * the once-a-second refresh loop.
 */
package com.bravivia.clockMONOOFONT.MONOOFONT;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UpdateServiceStarter extends BroadcastReceiver {
    final watch.SetAlarmNoKill alarmKiller;

    UpdateServiceStarter(watch.SetAlarmNoKill pAlarmKiller) {
        alarmKiller = pAlarmKiller;
    }

    public final void onReceive(Context context, Intent intent) {
        if (watch.updateIntent == null) {
            watch.updateIntent = new Intent(context,
                    watch.MONOOFONTUpdateService.class);
            context.startService(watch.updateIntent);
            // Only the first tick is posted here; each tick then schedules the next one itself.
            watch.mHandler.postDelayed(watch.UpdateTimeTask, 1000);
        }
    }

}
