package com.bravivia.clockMONOOFONT.MONOOFONT;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.IBinder;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RemoteViews;

import java.io.IOException;

/**
 * Builds the widget image from time, date and battery data and pushes it to every widget instance.
 */
public class watch$MONOOFONTUpdateService extends Service {
    public static int dateAbstand;
    public static int dateZahlHeight;
    public static int dateZahlWidth;
    public static int datePosY;
    public static int year4PosX;
    public static int year3PosX;
    public static int year2PosX;
    public static int year1PosX;
    public static int mont2PosX;
    public static int month1PosX;
    public static int day2PosX;
    public static int day1PosX;
    public static int batteryBALKENposX;
    public static int batteryBGposY;
    public static int batteryBGposX;
    public static int dpPosX;
    public static int hour2PosX;
    public static int hour1PosX;
    public static int minute1PosX;
    public static int minute2PosX;
    /**
     * Cached layout positions, computed once from the drawable sizes.
     */
    private static int lastScreenWidth = 0;
    public AppWidgetManager manager = null;
    public ComponentName thisWidget = null;
    public Intent ServiceIntent = null;
    public int BATlevel = 0;
    /**
     * Receives battery broadcasts; BATlevel is read from it the next time the image is built.
     */
    private BroadcastReceiver batteryReceiver = new BatteryLevelReceiver(this);

    /**
     * Draws the clock bitmap. hours, minutes and both date parts must each be two digits and year
     * must be at least four, or substring and parseInt throw.
     */
    public static Bitmap ClockAsBitmap(String hours, String minutes, String firstDatePart, String secondDatePart, String
            year, Boolean presentTime, int batteryLevel, Boolean showBattery) {
        // Measure the drawables once and compute the layout positions from them
        if (watch.backgroundWidth == 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at the default density so that the measured sizes stay the same across
            // screens; the draw calls below scale to these sizes.
            options.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
            Bitmap measured = BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources(), R.drawable.bg_large,
                    options);
            watch.backgroundWidth = measured.getWidth();
            watch.backgroundHeight = measured.getHeight();
            measured = BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources(), watch.getDigitResource(0),
                    options);
            watch.digitWidth = measured.getWidth();
            watch.digitHeight = measured.getHeight();
            measured = BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources(), watch
                    .getDateDigitResource(0), options);
            watch.dateDigitWidth = measured.getWidth();
            watch.dateDigitHeight = measured.getHeight();
            measured = BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources(), R.drawable.dots, options);
            watch.dpWidth = measured.getWidth();
            watch.dpHeight = measured.getHeight();
            measured = BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources(), R.drawable
                    .batteriebalken, options);
            watch.batteryBarWidth = measured.getWidth();
            watch.batteryBarHeight = measured.getHeight();
            measured = BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources(), R.drawable.batteriebg,
                    options);
            watch.batteryBgWidth = measured.getWidth();
            watch.batteryBgHeight = measured.getHeight();
            measured = BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources(), R.drawable.am, options);
            watch.iconWidth = measured.getWidth();
            watch.iconHeight = measured.getHeight();
            // Vertical centre of the third row, 70 px above the bottom margin; seconds, the AM/PM
            // icon and the battery all centre on it.
            watch.dritteZeileMitteY = watch.backgroundHeight - watch.margin - 70;
            hour1PosX = watch.margin;
            hour2PosX = watch.margin + watch.digitWidth;
            // The (int)(float) cast has no effect because the expression is already integer
            // arithmetic.
            dpPosX = (int) (float) (watch.backgroundWidth / 2 - watch.dpWidth / 2);
            minute2PosX = (int) (float) (watch.backgroundWidth - watch.margin - watch.digitWidth);
            minute1PosX = minute2PosX - watch.digitWidth;
            dateZahlWidth = watch.dateDigitWidth;
            dateZahlHeight = watch.dateDigitHeight;
            // The date row is fixed at y=340, independent of the background height.
            datePosY = 340;
            // Eight date digits fill the width, and the leftover space is split into two gaps,
            // e.g. (480 - 8*50 - 20)/2 = 30.
            dateAbstand = (watch.backgroundWidth - dateZahlWidth * 8 - watch.margin * 2) / 2;
            day1PosX = watch.margin;
            day2PosX = watch.margin + dateZahlWidth;
            month1PosX = day2PosX + dateZahlWidth + dateAbstand;
            mont2PosX = month1PosX + dateZahlWidth;
            year1PosX = mont2PosX + dateZahlWidth + dateAbstand;
            year2PosX = year1PosX + dateZahlWidth;
            year3PosX = year2PosX + dateZahlWidth;
            year4PosX = year3PosX + dateZahlWidth;
            batteryBGposX = watch.backgroundWidth / 2 - watch.batteryBgWidth / 2;
            batteryBGposY = watch.dritteZeileMitteY - watch.batteryBgHeight / 2;
            batteryBALKENposX = batteryBGposX + (watch.batteryBgWidth - watch.batteryBarWidth) / 2;
        }

        // Paint flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        Bitmap result = Bitmap.createBitmap(watch.backgroundWidth, watch.backgroundHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(result);
        Bitmap digit = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources(),
                watch.getDigitResource(Integer.parseInt(hours.substring(0, 1)))), watch.digitWidth, watch.digitHeight, false);
        canvas.drawBitmap(digit, hour1PosX, watch.margin, paint);
        digit = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources()
                , watch.getDigitResource(Integer.parseInt(hours.substring(1, 2)))), watch.digitWidth, watch
                .digitHeight, false);
        canvas.drawBitmap(digit, hour2PosX, watch.margin, paint);
        digit = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources(),
                R.drawable.dots), watch.dpWidth, watch.dpHeight, false);
        canvas.drawBitmap(digit, dpPosX, watch.margin, paint);
        // The minute digits are drawn ones digit first; the order does not matter because their
        // positions are fixed.
        digit = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources()
                , watch.getDigitResource(Integer.parseInt(minutes.substring(1, 2)))), watch.digitWidth, watch
                .digitHeight, false);
        canvas.drawBitmap(digit, minute2PosX, watch.margin, paint);
        digit = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources()
                , watch.getDigitResource(Integer.parseInt(minutes.substring(0, 1)))), watch.digitWidth, watch
                .digitHeight, false);
        canvas.drawBitmap(digit, minute1PosX, watch.margin, paint);
        digit = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources()
                , watch.getDateDigitResource(Integer.parseInt(firstDatePart.substring(0, 1)))), dateZahlWidth,
                dateZahlHeight, false);
        canvas.drawBitmap(digit, day1PosX, datePosY, paint);
        digit = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources()
                , watch.getDateDigitResource(Integer.parseInt(firstDatePart.substring(1, 2)))), dateZahlWidth,
                dateZahlHeight, false);
        canvas.drawBitmap(digit, day2PosX, datePosY, paint);
        digit = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources()
                , watch.getDateDigitResource(Integer.parseInt(secondDatePart.substring(0, 1)))), dateZahlWidth,
                dateZahlHeight, false);
        canvas.drawBitmap(digit, month1PosX, datePosY, paint);
        digit = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources()
                , watch.getDateDigitResource(Integer.parseInt(secondDatePart.substring(1, 2)))), dateZahlWidth,
                dateZahlHeight, false);
        canvas.drawBitmap(digit, mont2PosX, datePosY, paint);
        digit = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources()
                , watch.getDateDigitResource(Integer.parseInt(year.substring(0, 1)))), dateZahlWidth,
                dateZahlHeight, false);
        canvas.drawBitmap(digit, year1PosX, datePosY, paint);
        digit = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources()
                , watch.getDateDigitResource(Integer.parseInt(year.substring(1, 2)))), dateZahlWidth,
                dateZahlHeight, false);
        canvas.drawBitmap(digit, year2PosX, datePosY, paint);
        digit = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources()
                , watch.getDateDigitResource(Integer.parseInt(year.substring(2, 3)))), dateZahlWidth,
                dateZahlHeight, false);
        canvas.drawBitmap(digit, year3PosX, datePosY, paint);
        digit = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources()
                , watch.getDateDigitResource(Integer.parseInt(year.substring(3, 4)))), dateZahlWidth,
                dateZahlHeight, false);
        canvas.drawBitmap(digit, year4PosX, datePosY, paint);
        if (presentTime.booleanValue()) {
            Time time = new Time();
            time.setToNow();
            // Hours 12 to 23 show the PM icon. This reads the clock again rather than using the
            // hours argument.
            if (new Integer(time.hour) > 11) {
                digit = BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources(), R.drawable.pm);
            } else {
                digit = BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources(), R.drawable.am);
            }

            digit = Bitmap.createScaledBitmap(digit, watch.iconWidth, watch.iconHeight, false);
            int iconPosY = watch.dritteZeileMitteY - watch.iconHeight / 2;
            canvas.drawBitmap(digit, watch.margin, iconPosY, paint);
        }

        if (showBattery.booleanValue()) {
            digit = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources
                    (), R.drawable.batteriebg), watch.batteryBgWidth, watch.batteryBgHeight, false);
            canvas.drawBitmap(digit, batteryBGposX, batteryBGposY, paint);
            Bitmap bar = BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources(),
                    R.drawable.batteriebalken);
            // The bar width is proportional to the level, e.g. 120 px at 50% gives 60 px. A level
            // of 0 or below gives a full bar instead of an empty one.
            int barWidth = (int) (float) (watch.batteryBarWidth * batteryLevel / 100);
            if (barWidth <= 0) {
                barWidth = watch.batteryBarWidth;
            }

            bar = Bitmap.createScaledBitmap(bar, watch.batteryBarWidth, watch.batteryBarHeight, false);
            // The bar is cropped from the left and shares the background's top, so it is not
            // centred vertically.
            canvas.drawBitmap(Bitmap.createBitmap(bar, 0, 0, barWidth, watch.batteryBarHeight),
                    batteryBALKENposX, batteryBGposY, paint);
        }

        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
    }

    /**
     * Builds RemoteViews with the current time, date and battery level, plus a tap target that
     * opens the options activity.
     */
    public RemoteViews buildUpdate(Context context) {
        watch.MONOOFONTextern_context = context;
        Time time = new Time();
        time.setToNow();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.main);
        SharedPreferences prefs = this.getSharedPreferences("MONOOFONTOptions", 0);
        boolean hour24 = prefs.getBoolean("Hour24", false);
        Integer hour = new Integer(time.hour);
        // In 12-hour mode, 13 to 23 become 1 to 11 and midnight becomes 12. Noon stays 12.
        if (!hour24 && hour > 12) {
            hour = hour - 12;
        }
        if (!hour24 && hour == 0) {
            hour = 12;
        }

        String hours;
        if (hour < 10) {
            hours = "0" + hour;
        } else {
            hours = "" + hour;
        }

        Integer minute = new Integer(time.minute);
        String minutes;
        if (minute < 10) {
            minutes = "0" + minute;
        } else {
            minutes = "" + minute;
        }

        Integer monthDay = new Integer(time.monthDay);
        String day;
        if (monthDay < 10) {
            day = "0" + monthDay;
        } else {
            day = "" + monthDay;
        }

        // Time.month counts from 0, so 1 is added to make January 01.
        Integer month = new Integer(time.month) + 1;
        String mon;
        if (month < 10) {
            mon = "0" + month;
        } else {
            mon = "" + month;
        }

        String year = "" + new Integer(time.year);
        // Unless showDayMonthYear is set, the two date parts are swapped so that the month is
        // drawn first.
        if (!prefs.getBoolean("showDayMonthYear", false)) {
            String swap = day;
            day = mon;
            mon = swap;
        }

        // The AM/PM icon is shown only in 12-hour mode.
        Boolean presentTime = !hour24;
        boolean showBattery = prefs.getBoolean("showBattery", true);
        views.setBitmap(R.id.TheClock, "setImageBitmap", ClockAsBitmap(hours, minutes, day, mon, year,
                presentTime, this.BATlevel, showBattery));
        Intent intent = new Intent();
        intent = (new Intent("android.intent.action.MAIN")).addCategory("android.intent.category.LAUNCHER")
                .setComponent(new ComponentName("com.bravivia.clockMONOOFONT.MONOOFONT",
                        "com.bravivia.clockMONOOFONT.MONOOFONT.watchoptions"));
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        // Launch flags are passed as a raw int; keep them unchanged unless the intended flag set
        // is known.
        intent.setFlags(270532608);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        views.setOnClickPendingIntent(2131361816, pendingIntent);
        return views;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onDestroy() {
        this.unregisterReceiver(this.batteryReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Runs on each start request; the battery receiver is registered once, in onCreate.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        this.ServiceIntent = intent;
        SharedPreferences prefs = this.getSharedPreferences("MONOOFONTOptions", 0);
        boolean autoWallpaper = prefs.getBoolean("autowallpaperMode", false);
        prefs.getBoolean("Hour24", false);
        // The non-short-circuit & evaluates both sides; the wallpaper is set only on first start
        // with the option enabled.
        if (watch.MONOOFONTfirststart.booleanValue() & autoWallpaper) {
            try {
                this.setWallpaper(this.getResources().openRawResource(2130837556));
            } catch (IOException e) {
                ;
            }
        }

        RemoteViews views = this.buildUpdate(this);
        // Firststart is cleared before registering, so these receivers are added only once per
        // process, on the application's context, which outlives this service.
        if (watch.MONOOFONTfirststart.booleanValue()) {
            watch.MONOOFONTfirststart = Boolean.valueOf(false);
            this.getApplicationContext().registerReceiver(new watch$MONOOFONTDateReceiver(), new IntentFilter("android.intent.action" +
                    ".TIME_TICK"));
            this.getApplicationContext().registerReceiver(new watch$MONOOFONTDateReceiver(), new IntentFilter("android.intent.action" +
                    ".DATE_CHANGED"));
            this.getApplicationContext().registerReceiver(new watch$MONOOFONTDateReceiver(), new IntentFilter("android.intent.action" +
                    ".TIME_SET"));
            this.getApplicationContext().registerReceiver(new watch$MONOOFONTDateReceiver(), new IntentFilter("android.intent.action" +
                    ".SCREEN_ON"));
            this.getApplicationContext().registerReceiver(new watch$MONOOFONTDateReceiver(), new IntentFilter("android.intent.action" +
                    ".PACKAGE_RESTARTED"));
            Display display = ((WindowManager) this.getSystemService("window")).getDefaultDisplay();
            int width = display.getWidth();
            if (width > 0) {
                watch.screenWidth = width;
                watch.screenHeight = display.getHeight();
            }
        }

        this.thisWidget = new ComponentName(this, watch.class);
        this.manager = AppWidgetManager.getInstance(this);
        this.manager.updateAppWidget(this.thisWidget, views);
    }

    @Override
    public boolean stopService(Intent intent) {
        return super.stopService(intent);
    }
}
