/*
 * Robolectric tests of the options activity, whose five checkboxes load the saved settings or the
 * defaults. Each checkbox click closes the screen, saves the flipped value and restarts the large
 * widget's update service, and the buttons open the gallery, the two tone screens or a market
 * search, or just close. BOXES and KEYS are parallel arrays that pair each checkbox with its
 * preference key.
 */
package com.bravivia.clockMONOOFONT.MONOOFONT;

import static com.bravivia.clockMONOOFONT.MONOOFONT.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    static final int[] BOXES = {R.id.Hour24, R.id.showSeconds, R.id.showDayMonthYear, R.id.showBackground, R.id.showBattery};
    static final String[] KEYS = {"Hour24", "showSeconds", "showDayMonthYear", "showBackground", "showBattery"};

    @Before
    public void setUp() {
        reset();
    }

    static SharedPreferences settings() {
        return app().getSharedPreferences("MONOOFONTOptions", 0);
    }

    /**
     * Writes one character per box in BOXES order, 1 for checked, so the defaults read 01001: only
     * showSeconds and showBattery are on.
     */
    static String checked(watchoptions options) {
        StringBuilder shown = new StringBuilder();
        for (int box : BOXES) shown.append(((CheckBox) options.findViewById(box)).isChecked() ? '1' : '0');
        return shown.toString();
    }

    @Test
    public void loadsTheSavedSettingsOrTheDefaults() {
        assertEquals("01001", checked(Robolectric.buildActivity(watchoptions.class).setup().get()));
        settings().edit().putBoolean("Hour24", true).putBoolean("showSeconds", false).putBoolean("showBackground", true).commit();
        // Saved values override the defaults key by key, and the two unsaved keys keep theirs,
        // which gives 10011.
        assertEquals("10011", checked(Robolectric.buildActivity(watchoptions.class).setup().get()));
    }

    @Test
    public void eachCheckboxClosesTheScreenWhichSavesAndRestartsTheClock() {
        for (int i = 0; i < BOXES.length; i++) {
            watch.MONOOFONTextern_context = app();
            // Indexes 1 and 4 are showSeconds and showBattery, the two keys that default to on.
            boolean before = settings().getBoolean(KEYS[i], i == 1 || i == 4);
            ActivityController<watchoptions> controller = Robolectric.buildActivity(watchoptions.class).setup();
            controller.get().findViewById(BOXES[i]).performClick();
            assertTrue(KEYS[i], controller.get().isFinishing());
            // The saved value and the restart are checked only after pause and stop, as the screen
            // leaves the foreground.
            controller.pause().stop();
            assertEquals(KEYS[i], !before, settings().getBoolean(KEYS[i], before));
            assertEquals(watch.MONOOFONTUpdateService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        }
    }

    @Test
    public void buttonsOpenTheirScreens() {
        int[] buttons = {R.id.selectWatchImage, R.id.watchAlarms, R.id.watchAlarmsRingtone};
        Class<?>[] screens = {watchpics.class, setMBRingtone.class, watchringtone.class};
        for (int i = 0; i < buttons.length; i++) {
            watchoptions options = Robolectric.buildActivity(watchoptions.class).setup().get();
            options.findViewById(buttons[i]).performClick();
            assertTrue(options.isFinishing());
            assertEquals(new ComponentName(app(), screens[i]), shadowOf(app()).getNextStartedActivity().getComponent());
        }
        watchoptions options = Robolectric.buildActivity(watchoptions.class).setup().get();
        options.findViewById(R.id.MyMarket).performClick();
        Intent market = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market button opens a view intent on a search URI, not a screen of this app.
        assertEquals(Uri.parse("market://search?q=memscapemonoo"), market.getData());
        options = Robolectric.buildActivity(watchoptions.class).setup().get();
        options.findViewById(R.id.optionsDone).performClick();
        assertTrue(options.isFinishing());
    }
}
