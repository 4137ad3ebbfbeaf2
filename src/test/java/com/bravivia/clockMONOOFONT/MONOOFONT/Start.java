/*
 * Sets Robolectric's clock to real time, places both widget providers, then runs their services
 * and broadcasts and drains the main looper before reading any view, so the rendered pixels
 * reflect that work. Each printf reads a bitmap returned by save at fixed coordinates, and the
 * options activity is built last with only its check boxes read.
 */
package com.bravivia.clockMONOOFONT.MONOOFONT;

import static com.bravivia.clockMONOOFONT.MONOOFONT.Host.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host at the machine's time (mvn -q test -Dtest=Start): places both
 * widgets, runs the services they start, sends a battery level and the keep-alive alarm, lets the
 * clock tick, writes each widget's images to target/ and prints what they show and the options.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Writes the rendered view as PNG under target/, which must already exist or the stream
     * constructor throws, and returns the same bitmap so callers both keep the file and probe its
     * pixels.
     */
    static Bitmap save(View widget, int id, String file) throws Exception {
        Bitmap image = imageOf(widget, id);
        try (FileOutputStream out = new FileOutputStream("target/" + file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return image;
    }

    static String amPm(Bitmap clock, int x, int y) {
        // Masking drops alpha so only RGB is compared, e.g. 0xFF123456 becomes 0x123456.
        int rgb = clock.getPixel(x, y) & 0xFFFFFF;
        return rgb == AM ? "AM" : rgb == PM ? "PM" : "no AM/PM";
    }

    @Test
    public void start() throws Exception {
        reset();
        // Without this the simulated clock would not show the machine's time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        int large = place(watch.class), small = place(watch_small.class);
        runStartedServices();
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
        app().sendBroadcast(new Intent("com.blah.blah.somemessage"));
        shadowOf(Looper.getMainLooper()).idle();
        runSeconds(4);

        View widget = widgets().getViewFor(large);
        Bitmap clock = save(widget, R.id.TheClock, "large-clock.png");
        // Counts consecutive 0x20C020 pixels on row 470 from x 310, stopping at the first other
        // colour or at 180; if x 310 to 453 are green the result is 144.
        int bar = 0;
        while (bar < 180 && (clock.getPixel(310 + bar, 470) & 0xFFFFFF) == 0x20C020) bar++;
        System.out.printf("large widget: %04d (hours, minutes), date %08d, %s, battery bar %d of 180 px, seconds %02d%n",
                digitsAt(clock, 160, TIME_X), digitsAt(clock, 385, DATE_X),
                amPm(clock, 50, 480), bar, digitsAt(save(widget, R.id.TheSwi, "large-seconds.png"), 480, SECONDS_X));

        widget = widgets().getViewFor(small);
        clock = save(widget, R.id.widget_background, "small-clock.png");
        // A 0xC0C0C0 pixel at (400, 130) is reported as a colon; otherwise the AM/PM check runs at
        // (400, 40).
        System.out.printf("small widget: %04d (hours, minutes), %s, seconds %02d%n", digitsAt(clock, 130, TIME_X),
                (clock.getPixel(400, 130) & 0xFFFFFF) == 0xC0C0C0 ? "colon" : amPm(clock, 400, 40),
                digitsAt(save(widget, R.id.check, "small-seconds.png"), 320, SECONDS_X));

        watchoptions options = Robolectric.buildActivity(watchoptions.class).setup().get();
        for (int box : new int[]{R.id.Hour24, R.id.showSeconds, R.id.showDayMonthYear, R.id.showBackground, R.id.showBattery}) {
            CheckBox checkBox = options.findViewById(box);
            System.out.println("options: " + checkBox.getText() + (checkBox.isChecked() ? " [x]" : " [ ]"));
        }
    }
}
