/*
 * For the small widget, the first received broadcast, while no update intent exists, starts the
 * update service and the refresh loop; later broadcasts do nothing.
 */
package com.bravivia.clockMONOOFONT.MONOOFONT;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SmallUpdateServiceStarter extends BroadcastReceiver {
    final watch_small.SetAlarmNoKill alarmKiller;

    SmallUpdateServiceStarter(watch_small.SetAlarmNoKill pAlarmKiller) {
        alarmKiller = pAlarmKiller;
    }

    public final void onReceive(Context context, Intent intent) {
        // The shared intent acts as a started flag, so a repeated broadcast does not post a second
        // tick chain while it is set.
        if (watch_small.updateIntent == null) {
            watch_small.updateIntent = new Intent(context,
                    watch_small.MONOOFONTUpdateService_small.class);
            context.startService(watch_small.updateIntent);
            watch_small.mHandler.postDelayed(watch_small.UpdateTimeTask, 1000);
        }
    }

}
