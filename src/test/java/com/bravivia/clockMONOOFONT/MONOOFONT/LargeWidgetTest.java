/*
 * Robolectric tests of the large widget's clock image, read point by point from the digit colours
 * of the placeholder drawables. They cover the time and date digits in both hour modes, the AM/PM
 * icon, the battery bar and the tap that opens the options.
 */
package com.bravivia.clockMONOOFONT.MONOOFONT;

import static com.bravivia.clockMONOOFONT.MONOOFONT.Host.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LargeWidgetTest {
    static final int BAR = 0x20C020, BAR_BACKGROUND = 0x606060;

    @Before
    public void setUp() {
        reset();
    }

    /** Places the large widget at the given time and runs what it starts; answers its clock image. */
    static int id;

    /**
     * The clock is set before placing, because placing runs onUpdate; running the started services
     * then fills TheClock.
     */
    static Bitmap clockAt(int hour, int minute) {
        setTime(2026, 3, 8, hour, minute);
        id = place(watch.class);
        runStartedServices();
        return imageOf(widgets().getViewFor(id), R.id.TheClock);
    }

    static int rgb(Bitmap bitmap, int x, int y) {
        return bitmap.getPixel(x, y) & 0xFFFFFF;
    }

    @Test
    public void showsTimeDateAndAmPmIn12HourMode() {
        Bitmap clock = clockAt(19, 47);
        assertEquals(800, clock.getWidth());
        assertEquals(560, clock.getHeight());
        // 19:47 shows 07:47, which reads 0747 = 747; an empty tens slot would count as 10 and give
        // 10747.
        assertEquals(747, digitsAt(clock, 160, TIME_X));
        // The date reads month first, 03 08 2026, which gives 3082026.
        assertEquals(3082026, digitsAt(clock, 385, DATE_X));
        assertEquals(PM, rgb(clock, 50, 480));
    }

    @Test
    public void showsDayFirstAndNoAmPmIn24HourMode() {
        settings("Hour24", true);
        settings("showDayMonthYear", true);
        Bitmap clock = clockAt(19, 47);
        assertEquals(1947, digitsAt(clock, 160, TIME_X));
        assertEquals(8032026, digitsAt(clock, 385, DATE_X));
        // A pixel that is zero in every channel, alpha included, means nothing is drawn where the
        // PM icon sits.
        assertEquals(0, clock.getPixel(50, 480));
    }

    @Test
    public void twelveHourModeShowsMidnightAsTwelveKeepsNoonAndMapsTheAfternoon() {
        Bitmap clock = clockAt(0, 5);
        assertEquals(1205, digitsAt(clock, 160, TIME_X));
        assertEquals(AM, rgb(clock, 50, 480));
        // Each reset lets the next clockAt start from scratch: 00:05 shows 12:05 AM, 12:30 stays
        // 12, and 13:05 reads 0105 = 105.
        reset();
        assertEquals(1230, digitsAt(clockAt(12, 30), 160, TIME_X));
        reset();
        assertEquals(105, digitsAt(clockAt(13, 5), 160, TIME_X));
    }

    @Test
    public void batteryBarFollowsTheBroadcastLevelAndIsFullAtZero() {
        Bitmap clock = clockAt(10, 0);
        assertEquals(BAR, rgb(clock, 485, 470));
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        app().startService(watch.updateIntent);
        runStartedServices();
        clock = imageOf(widgets().getViewFor(id), R.id.TheClock);
        // At level 50 the bar ends between x 395 and 405; starting the update service by hand
        // redraws with the received level.
        assertEquals(BAR, rgb(clock, 395, 470));
        assertEquals(BAR_BACKGROUND, rgb(clock, 405, 470));
    }

    @Test
    public void tapOpensTheOptions() {
        clockAt(10, 0);
        widgets().getViewFor(id).findViewById(R.id.widgetClick).performClick();
        assertEquals(new ComponentName(app(), watchoptions.class), shadowOf(app()).getNextStartedActivity().getComponent());
    }
}
