/*
 * Copies the battery level from each received broadcast into the update service's BATlevel field,
 * where the service can read it.
 */
package com.bravivia.clockMONOOFONT.MONOOFONT;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

final class BatteryLevelReceiver extends BroadcastReceiver {
    final watch.MONOOFONTUpdateService service;

    BatteryLevelReceiver(watch.MONOOFONTUpdateService updateService) {
        this.service = updateService;
    }

    public final void onReceive(Context context, Intent intent) {
        // A broadcast without the level extra stores 0.
        this.service.BATlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    }
}
