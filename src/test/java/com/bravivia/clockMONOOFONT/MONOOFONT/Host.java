package com.bravivia.clockMONOOFONT.MONOOFONT;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for the tests and the start: places widgets, runs the services that the app
 * starts, one instance of each as Android keeps it, and lets the clock run. Resets the app's static
 * state, which lives on from test to test.
 */
final class Host {
    /** The colour of each digit in the placeholder drawables, 0 to 9. */
    static final int[] DIGIT_COLOURS = {0xFF4040, 0xFF9F40, 0xFFFF40, 0x80FF40, 0x40FFC0, 0x40C0FF, 0x4060FF, 0xA040FF, 0xFF40C0, 0xFFFFFF};
    /** The colours of the AM and PM icons. */
    static final int AM = 0x2080A0, PM = 0xC06020;
    /** Where both widgets draw the hour and minute digits, the large one its date digits, and both their seconds. */
    static final int[] TIME_X = {90, 250, 550, 710}, DATE_X = {40, 100, 310, 370, 580, 640, 700, 760}, SECONDS_X = {694, 742};
    /**
     * Keyed by class name, so a second start of a service reaches the same instance.
     */
    static final Map<String, Service> services = new HashMap<>();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Static fields of watch and watch_small, and their queued handler ticks, outlive a test in
     * the same JVM.
     */
    static void reset() {
        services.clear();
        watch.mHandler.removeCallbacksAndMessages(null);
        watch.MONOOFONTextern_context = null;
        watch.MONOOFONTfirststart = true;
        watch.updateIntent = null;
        watch.handlerStop = false;
        // -1 so the first tick sees no earlier value.
        watch.oldOT = -1;
        watch.startupRestarts = 0;
        watch.showSecondsOLD = watch.showHour24OLD = watch.showDayMonthYearOLD = watch.showBackgroundOLD = watch.showBatteryOLD = false;
        watch_small.mHandler.removeCallbacksAndMessages(null);
        watch_small.MONOOFONTextern_context = null;
        watch_small.MONOOFONTfirststart = true;
        watch_small.updateIntent = null;
        watch_small.handlerStop = false;
        watch_small.oldOT = -1;
        watch_small.startupRestarts = 0;
        watch_small.showSecondsOLD = watch_small.showHour24OLD = watch_small.showDayMonthYearOLD = watch_small.showBackgroundOLD = false;
    }

    /** Sets the device clock, which Robolectric keeps apart from the machine's, half a second past the minute's fifth second. */
    static void setTime(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so month 3 becomes index 2.
        calendar.set(year, month - 1, day, hour, minute, 5);
        calendar.set(Calendar.MILLISECOND, 500);
        SystemClock.setCurrentTimeMillis(calendar.getTimeInMillis());
    }

    /** Saves one of the app's settings, as the options screen does. */
    static void settings(String key, boolean value) {
        app().getSharedPreferences("MONOOFONTOptions", 0).edit().putBoolean(key, value).commit();
    }

    static ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(app()));
    }

    /** Places a widget of the provider, which runs its onUpdate. */
    static int place(Class<? extends AppWidgetProvider> provider) {
        return widgets().createWidget(provider, R.layout.main);
    }

    /** Removes a placed widget, as the home screen does, then tells its provider. */
    static void remove(int id) {
        AppWidgetProvider provider = widgets().getAppWidgetProviderFor(id);
        // Drops the widget from the manager before onDeleted, so the provider no longer finds it
        // among the placed ones.
        ReflectionHelpers.<Map<Integer, ?>>getField(widgets(), "widgetInfos").remove(id);
        provider.onDeleted(app(), new int[]{id});
    }

    /** How many receivers are registered for the action. */
    static long receiversFor(String action) {
        return shadowOf(app()).getRegisteredReceivers().stream().filter(w -> w.getIntentFilter().hasAction(action)).count();
    }

    /** Creates each service that the app asked for once, and hands it each start. */
    static void runStartedServices() {
        Intent intent;
        // Loops until the queue is empty, so services started while handling a start also run.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            Service service = services.get(intent.getComponent().getClassName());
            if (service == null) {
                try {
                    // Built with the first intent and created once; later starts only get
                    // onStartCommand.
                    service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Service.class), intent).create().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(intent.getComponent().getClassName(), service);
            }
            // Start id 1 on every start.
            service.onStartCommand(intent, 0, 1);
        }
    }

    /** Runs the next task of the main looper, such as one tick of a widget, then the services started meanwhile. */
    static void tick() {
        shadowOf(Looper.getMainLooper()).runOneTask();
        runStartedServices();
    }

    /**
     * Lets the device clock run along with the machine's for the given seconds, with the services
     * started meanwhile: the ticks time themselves by the machine's clock.
     */
    static void runSeconds(int seconds) throws InterruptedException {
        // Ten steps of 100 ms each second: the sleep moves the machine clock, idleFor the
        // looper's.
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runStartedServices();
        }
    }

    static Bitmap imageOf(View root, int id) {
        return ((BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable()).getBitmap();
    }

    /** The digits whose colours stand at the given points, read as one number; 10 for none. */
    static int digitsAt(Bitmap bitmap, int y, int... xs) {
        int number = 0;
        for (int x : xs) {
            // Alpha is masked off; an unknown colour leaves digit at 10, so colours of 1 then none
            // read 1*10+10 = 20.
            int rgb = bitmap.getPixel(x, y) & 0xFFFFFF, digit = 0;
            while (digit < 10 && DIGIT_COLOURS[digit] != rgb) digit++;
            // Colours of 0, 7, 4, 7 read 747: a leading 0 vanishes.
            number = number * 10 + digit;
        }
        return number;
    }
}
