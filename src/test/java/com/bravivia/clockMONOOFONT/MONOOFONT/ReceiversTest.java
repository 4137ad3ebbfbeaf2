/*
 * Robolectric tests of the broadcast receivers that both widgets set up once placed. Time tick,
 * date, time and screen-on broadcasts each start the update service of both widgets. Each update
 * service keeps one battery receiver, and its level is read from the service instance that Host
 * created.
 */
package com.bravivia.clockMONOOFONT.MONOOFONT;

import static com.bravivia.clockMONOOFONT.MONOOFONT.Host.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiversTest {

    /** Places both widgets and runs what they start. */
    @Before
    public void setUp() {
        reset();
        setTime(2026, 3, 8, 9, 47);
        place(watch.class);
        place(watch_small.class);
        // Draining the started services here means later checks see only the starts a broadcast
        // causes.
        runStartedServices();
    }

    static Set<String> startedServices() {
        Set<String> started = new HashSet<>();
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) started.add(intent.getComponent().getClassName());
        return started;
    }

    @Test
    public void timeAndDateBroadcastsRestartEachUpdateService() {
        for (String action : new String[]{Intent.ACTION_TIME_TICK, Intent.ACTION_DATE_CHANGED, Intent.ACTION_TIME_CHANGED,
                Intent.ACTION_SCREEN_ON}) {
            app().sendBroadcast(new Intent(action));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(action, Set.of(watch.MONOOFONTUpdateService.class.getName(),
                    watch_small.MONOOFONTUpdateService_small.class.getName()), startedServices());
        }
    }

    /** Starts each update service once more: each keeps one battery receiver, until it is destroyed. */
    @Test
    public void batteryBroadcastsKeepTheLevel() {
        // A second start goes to the instance Host already made, so the count of 2 shows that a
        // repeated start adds no extra receiver.
        app().startService(new Intent(app(), watch.MONOOFONTUpdateService.class));
        app().startService(new Intent(app(), watch_small.MONOOFONTUpdateService_small.class));
        runStartedServices();
        assertEquals(2, receiversFor(Intent.ACTION_BATTERY_CHANGED));
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42, ((watch.MONOOFONTUpdateService) services.get(watch.MONOOFONTUpdateService.class.getName())).BATlevel);
        assertEquals(42, ((watch_small.MONOOFONTUpdateService_small) services.get(
                watch_small.MONOOFONTUpdateService_small.class.getName())).BATlevel);
        // onDestroy is called directly because Host never destroys its services; each service is
        // expected to unregister its receiver there.
        services.values().forEach(Service::onDestroy);
        assertEquals(0, receiversFor(Intent.ACTION_BATTERY_CHANGED));
    }
}
