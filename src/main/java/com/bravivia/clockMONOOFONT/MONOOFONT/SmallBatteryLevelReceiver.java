/*
 * Copies the battery level of each received broadcast into the small widget's update service,
 * storing 0 when the broadcast carries no level extra.
 */
package com.bravivia.clockMONOOFONT.MONOOFONT;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

final class SmallBatteryLevelReceiver extends BroadcastReceiver {
    final watch_small.MONOOFONTUpdateService_small service;

    SmallBatteryLevelReceiver(watch_small.MONOOFONTUpdateService_small updateService) {
        this.service = updateService;
    }

    public final void onReceive(Context context, Intent intent) {
        this.service.BATlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    }
}
