package com.bravivia.clockMONOOFONT.MONOOFONT;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LargeWidgetTest {
    /** The colour of each digit in the placeholder drawables, 0 to 9. */
    static final int[] DIGIT_COLOURS = {0xFF4040, 0xFF9F40, 0xFFFF40, 0x80FF40, 0x40FFC0, 0x40C0FF, 0x4060FF, 0xA040FF, 0xFF40C0, 0xFFFFFF};

    /** Sets the device clock, which Robolectric keeps apart from the machine's. */
    static void setTime(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day, hour, minute, 5);
        SystemClock.setCurrentTimeMillis(calendar.getTimeInMillis());
    }

    /** The digits whose colours stand at the given points, read as one number. */
    static int digitsAt(Bitmap bitmap, int y, int... xs) {
        int number = 0;
        for (int x : xs) {
            int rgb = bitmap.getPixel(x, y) & 0xFFFFFF, digit = 0;
            while (digit < 10 && DIGIT_COLOURS[digit] != rgb) digit++;
            number = number * 10 + digit;
        }
        return number;
    }

    static Bitmap imageOf(View root, int id) {
        return ((BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void updateServiceDrawsTheCurrentTime() {
        setTime(2026, 3, 8, 19, 47);
        watch$MONOOFONTUpdateService service = Robolectric.buildService(watch$MONOOFONTUpdateService.class).create().startCommand(0, 1).get();
        Bitmap clock = imageOf(service.buildUpdate(service).apply(RuntimeEnvironment.getApplication(), null), R.id.TheClock);
        assertEquals(800, clock.getWidth());
        assertEquals(560, clock.getHeight());
        assertEquals(747, digitsAt(clock, 160, 90, 250, 550, 710));
        assertEquals(3082026, digitsAt(clock, 385, 40, 100, 310, 370, 580, 640, 700, 760));
    }
}
