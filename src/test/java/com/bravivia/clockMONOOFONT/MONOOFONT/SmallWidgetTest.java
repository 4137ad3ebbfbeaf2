/*
 * Robolectric tests of the small widget. They cover the colon in 24-hour mode and the AM/PM icon
 * in its place in 12-hour mode, the ticking seconds, the settings pass each tick runs, and the tap
 * that opens the options. clockAt places a fresh widget at a set time and returns its background
 * bitmap.
 */
package com.bravivia.clockMONOOFONT.MONOOFONT;

import static com.bravivia.clockMONOOFONT.MONOOFONT.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmallWidgetTest {
    static final int COLON = 0xC0C0C0;
    int id;

    @Before
    public void setUp() {
        reset();
    }

    Bitmap clockAt(int hour, int minute) {
        setTime(2026, 3, 8, hour, minute);
        id = place(watch_small.class);
        runStartedServices();
        return imageOf(widgets().getViewFor(id), R.id.widget_background);
    }

    @Test
    public void showsTheColonIn24HourModeAndAmPmInstead() {
        settings("Hour24", true);
        Bitmap clock = clockAt(9, 47);
        assertEquals(800, clock.getWidth());
        // 9:47 reads 0947 = 947, taken at the same points as the large widget's time.
        assertEquals(947, digitsAt(clock, 130, TIME_X));
        assertEquals(COLON, clock.getPixel(400, 130) & 0xFFFFFF);
        reset();
        settings("Hour24", false);
        clock = clockAt(9, 47);
        assertEquals(AM, clock.getPixel(400, 40) & 0xFFFFFF);
        // In 12-hour mode the colon point is left fully transparent, and the AM icon sits above it
        // at y 40.
        assertEquals(0, clock.getPixel(400, 130));
    }

    @Test
    public void ticksTheSeconds() {
        clockAt(9, 47);
        int before = Calendar.getInstance().get(Calendar.SECOND);
        tick();
        int shown = digitsAt(imageOf(widgets().getViewFor(id), R.id.check), 320, SECONDS_X);
        // The machine's second may move on during the tick, so the expected value is the second
        // before if it matches, otherwise the second after.
        assertEquals(shown == before ? before : Calendar.getInstance().get(Calendar.SECOND), shown);
    }

    @Test
    public void theTickRunsTheSettingsPass() {
        clockAt(9, 47);
        // As in the large widget's tests, eleven ticks settle the widget before any setting
        // changes.
        for (int i = 0; i < 11; i++) tick();
        settings("showBackground", true);
        tick();
        assertEquals(View.VISIBLE, widgets().getViewFor(id).findViewById(R.id.widgetBack).getVisibility());
        settings("showBackground", false);
        tick();
        assertNotEquals(View.VISIBLE, widgets().getViewFor(id).findViewById(R.id.widgetBack).getVisibility());
        settings("Hour24", true);
        // A changed Hour24 makes the next tick start the update service again instead of redrawing
        // in place.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(watch_small.MONOOFONTUpdateService_small.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void tapOpensTheOptions() {
        clockAt(9, 47);
        widgets().getViewFor(id).findViewById(R.id.widgetClickSmall).performClick();
        assertEquals(new ComponentName(app(), watchoptions.class), shadowOf(app()).getNextStartedActivity().getComponent());
    }
}
