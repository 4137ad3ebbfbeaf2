/*
 * Robolectric tests of the large widget's per-tick work after it has settled. They cover drawing
 * the seconds image, keeping it when the screen is off, removing it when the setting is cleared,
 * following the seconds-icon and background settings, and restarting the update service when a
 * clock setting changes.
 */
package com.bravivia.clockMONOOFONT.MONOOFONT;

import static com.bravivia.clockMONOOFONT.MONOOFONT.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LargeTickTest {
    int id;

    /** Places the large widget and lets its first ticks settle, so that a tick only draws the seconds. */
    @Before
    public void setUp() {
        reset();
        setTime(2026, 3, 8, 19, 47);
        id = place(watch.class);
        runStartedServices();
        for (int i = 0; i < 11; i++) tick();
    }

    /** Runs one tick and answers the seconds that the widget shows, or -1 when they aren't the machine's (which java.util.Calendar reads) at that second. */
    int tickedSeconds() {
        int before = Calendar.getInstance().get(Calendar.SECOND);
        tick();
        int shown = digitsAt(imageOf(widgets().getViewFor(id), R.id.TheSwi), 480, SECONDS_X);
        // The machine's second may roll over during the tick, so a match with the second before or
        // after counts: with 59 before and 0 after, a shown 0 passes and a shown 58 gives -1.
        return shown == before || shown == Calendar.getInstance().get(Calendar.SECOND) ? shown : -1;
    }

    @Test
    public void drawsTheSecondsWhileTheScreenIsOn() {
        assertNotEquals(-1, tickedSeconds());
        shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIsScreenOn(false);
        Bitmap last = imageOf(widgets().getViewFor(id), R.id.TheSwi);
        tick();
        // With the screen off the tick leaves the bitmap untouched, so the very same object is
        // expected, not just equal pixels.
        assertSame(last, imageOf(widgets().getViewFor(id), R.id.TheSwi));
        shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIsScreenOn(true);
        settings("showSeconds", false);
        tick();
        // Clearing showSeconds removes the seconds view from the widget, not only its image.
        assertNull(widgets().getViewFor(id).findViewById(R.id.TheSwi));
    }

    @Test
    public void secondsIconAndBackgroundFollowTheirSettings() {
        settings("showSeconds", false);
        settings("showBackground", true);
        tick();
        // Checking only for VISIBLE lets hidden mean either GONE or INVISIBLE.
        assertNotEquals(View.VISIBLE, widgets().getViewFor(id).findViewById(R.id.seconds_batteryIcon).getVisibility());
        assertEquals(View.VISIBLE, widgets().getViewFor(id).findViewById(R.id.widgetBack).getVisibility());
        settings("showSeconds", true);
        settings("showBackground", false);
        tick();
        assertEquals(View.VISIBLE, widgets().getViewFor(id).findViewById(R.id.seconds_batteryIcon).getVisibility());
        assertNotEquals(View.VISIBLE, widgets().getViewFor(id).findViewById(R.id.widgetBack).getVisibility());
    }

    @Test
    public void aChangedClockSettingRestartsTheUpdateService() {
        for (String key : new String[]{"Hour24", "showDayMonthYear", "showBattery"}) {
            // Each round first runs one task with the setting unchanged, to show that a plain tick
            // starts nothing.
            shadowOf(Looper.getMainLooper()).runOneTask();
            assertNull(key, shadowOf(app()).getNextStartedService());
            // The fallback matches the options screen's defaults (showBattery on, the others off),
            // so the write always flips the value in effect.
            settings(key, !app().getSharedPreferences("MONOOFONTOptions", 0).getBoolean(key, key.equals("showBattery")));
            shadowOf(Looper.getMainLooper()).runOneTask();
            assertEquals(key, watch.MONOOFONTUpdateService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        }
    }
}
