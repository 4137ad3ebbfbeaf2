/*
 * Robolectric tests of both widgets' keep-alive alarm and of what removing a widget stops.
 * keepsAlive drives NoTaskKill directly and checks four things: the started service registers one
 * receiver for the action, it schedules a repeating RTC alarm every 5000 ms, firing the alarm
 * starts the widget's update service, and CancelAlarm removes the alarm and stops the service.
 * removes places two widgets and deletes them one at a time while a security manager traps
 * System.exit, turning the exit into a SecurityException and recording its status.
 */
package com.bravivia.clockMONOOFONT.MONOOFONT;

import static com.bravivia.clockMONOOFONT.MONOOFONT.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Looper;

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeepAliveTest {
    /** The status of the last System.exit that was trapped. */
    static Integer exitStatus;

    @Before
    public void setUp() {
        // Widget state is static and lives on from test to test in the same JVM, so it is reset
        // before the clock is set.
        reset();
        setTime(2026, 3, 8, 9, 47);
        exitStatus = null;
    }

    @After
    public void tearDown() {
        // Without this, the trapping manager would outlive the test and turn any later System.exit
        // into a SecurityException.
        System.setSecurityManager(null);
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** Sets the keep-alive alarm, fires it as if no update service had been started, then cancels it. */
    static void keepsAlive(NoTaskKill alarm, AppWidgetProvider provider, Class<?> keepAliveService, Class<?> updateService) {
        alarm.SetAlarm(app(), provider);
        assertEquals(keepAliveService.getName(), shadowOf(app()).peekNextStartedService().getComponent().getClassName());
        // Creating the keep-alive service is what registers the receiver and schedules the alarm
        // that are checked next.
        runStartedServices();
        assertEquals(1, receiversFor("com.blah.blah.somemessage"));
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, scheduled.getType());
        assertEquals(5000, scheduled.getIntervalMs());
        // Clearing both update intents makes the fired alarm look like a fresh start, so the
        // update service is expected to be started.
        watch.updateIntent = watch_small.updateIntent = null;
        try {
            scheduled.operation.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The broadcast is delivered on the main looper, so the receiver runs only once the looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(updateService.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        alarm.CancelAlarm(app());
        assertNull(alarms().peekNextScheduledAlarm());
        assertEquals(keepAliveService.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void largeWidgetAlarmStartsTheUpdateServiceUntilCancelled() {
        keepsAlive(new NoTaskKill(), new watch(), watch.SetAlarmNoKill.class, watch.MONOOFONTUpdateService.class);
    }

    @Test
    public void smallWidgetAlarmStartsTheUpdateServiceUntilCancelled() {
        keepsAlive(new NoTaskKill_small(), new watch_small(), watch_small.SetAlarmNoKill.class, watch_small.MONOOFONTUpdateService_small.class);
    }

    /**
     * Removes one of two placed widgets, which stops nothing, then the other with System.exit
     * trapped, and checks that it stopped its services and alarm first.
     */
    static void removes(Class<? extends AppWidgetProvider> provider, Class<?> updateService, Class<?> keepAliveService) {
        // With two widgets of one provider, the first removal leaves one placed and is expected to
        // stop nothing.
        int id = place(provider), other = place(provider);
        runStartedServices();
        // checkPermission allows every permission so that only exits are intercepted; checkExit
        // records the status and throws, which hands control back to the test.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }
        });
        remove(other);
        assertNull(exitStatus);
        assertNull(shadowOf(app()).getNextStoppedService());
        try {
            remove(id);
            fail("the process goes on");
        } catch (SecurityException expected) {
        }
        // Status 0 plus the stop order (update service, then keep-alive service) and the missing
        // alarm show the teardown happened before the exit.
        assertEquals(Integer.valueOf(0), exitStatus);
        assertEquals(updateService.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertEquals(keepAliveService.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void removingTheLargeWidgetStopsItsTickServicesAndAlarmThenEndsTheProcess() {
        removes(watch.class, watch.MONOOFONTUpdateService.class, watch.SetAlarmNoKill.class);
        // Once handlerStop is set, idling and running every queued task leaves the looper empty,
        // so no tick has reposted itself.
        assertTrue(watch.handlerStop);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void removingTheSmallWidgetStopsItsTickServicesAndAlarmThenEndsTheProcess() {
        removes(watch_small.class, watch_small.MONOOFONTUpdateService_small.class, watch_small.SetAlarmNoKill.class);
        assertTrue(watch_small.handlerStop);
    }
}
