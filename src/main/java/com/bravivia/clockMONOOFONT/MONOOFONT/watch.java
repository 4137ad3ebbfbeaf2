/*
 * Draws a digital clock widget and keeps it current. The provider stores the last Context in a
 * static field. It starts the update service and a first tick on the handler, and it sets up an
 * alarm helper. The update service reads the time and preferences, and ClockAsBitmap paints hour,
 * minute, date, AM/PM and battery images onto one bitmap, which is pushed to every placed widget.
 * Date, screen and tick broadcasts restart the service for each redraw. SetAlarmNoKill rearms a
 * 5-second repeating alarm. Layout sizes and positions are static and measured once, so they are
 * shared by every instance in the process.
 */
package com.bravivia.clockMONOOFONT.MONOOFONT;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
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
import android.os.Handler;
import android.os.IBinder;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RemoteViews;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

/**
 * The provider itself; most of its state is static because the system creates a fresh provider
 * object for each broadcast, while the service, receivers and handler task read the same fields.
 */
public class watch extends AppWidgetProvider {

	// Notification variablen
	public static Context MONOOFONTextern_context=null;	
	/**
	 * Fallback screen size, replaced by the real display size on the first service start when the
	 * reported width is positive.
	 */
	static int screenWidth=320,screenHeight=240;
	public static final String MONOOFONTPREFS_NAME = "MONOOFONTOptions";
	/**
	 * True until the first MONOOFONTUpdateService.onStart in this process clears it; it gates the
	 * first handler tick, the one-time wallpaper and the one-time receiver registration.
	 */
	public static Boolean MONOOFONTfirststart = true;
    public static Handler mHandler=new Handler();
    private static Notification pendingNotification=null;
    private static final Class[] notificationArgTypes=new Class[] {Integer.TYPE,Notification.class};
    private static final Class[] booleanArgTypes=new Class[] {Boolean.TYPE};
    private static Object[] notificationArgs=new Object[2];
    private static Object[] booleanArgs=new Object[1];
    public static Boolean notificationOnlyOnce=false;
	//Notification Bitmaps-Controllvariablen Ende
    private static Bitmap cachedBitmap=null;
	/**
	 * Vertical centre of the third row, in background pixels; it stays 0 until ClockAsBitmap has
	 * measured the drawables, and setSeconds treats 0 as "layout not ready".
	 */
	public static int dritteZeileMitteY=0;	
	/**
	 * Sizes of the drawables as measured at the default density, filled in once by ClockAsBitmap
	 * and reused as target sizes for every later scaled copy.
	 */
	static int backgroundWidth=0,backgroundHeight=0,digitWidth=0,digitHeight=0,dateDigitWidth=0,dateDigitHeight=0,batteryBarWidth=0,batteryBarHeight=0,batteryBgWidth=0,batteryBgHeight=0,dpWidth=0,dpHeight=0,iconWidth=0,iconHeight=0;
	/**
	 * Edge inset in pixels used for the left column, the right-aligned minutes and the top row.
	 */
	static int margin=10;
	/**
	 * Maps a digit 0 to 9 to its large clock drawable; any other value falls through and returns
	 * 0, which is not a valid resource id.
	 */
	static int getDigitResource(int digit)
	{
		int digitReference=0;
		if (digit==0)digitReference=R.drawable.no_0; else
		if (digit==1)digitReference=R.drawable.no_1; else
		if (digit==2)digitReference=R.drawable.no_2; else
		if (digit==3)digitReference=R.drawable.no_3; else
		if (digit==4)digitReference=R.drawable.no_4; else
		if (digit==5)digitReference=R.drawable.no_5; else
		if (digit==6)digitReference=R.drawable.no_6; else
		if (digit==7)digitReference=R.drawable.no_7; else
		if (digit==8)digitReference=R.drawable.no_8; else
		if (digit==9)digitReference=R.drawable.no_9;		
		return digitReference;
	}
	/**
	 * Same mapping as getDigitResource but to the date-sized drawables; values outside 0 to 9 also
	 * give 0.
	 */
	static int getDateDigitResource(int digit)
	{
		int digitReference=0;
		if (digit==0)digitReference=R.drawable.date_0; else
		if (digit==1)digitReference=R.drawable.date_1; else
		if (digit==2)digitReference=R.drawable.date_2; else
		if (digit==3)digitReference=R.drawable.date_3; else
		if (digit==4)digitReference=R.drawable.date_4; else
		if (digit==5)digitReference=R.drawable.date_5; else
		if (digit==6)digitReference=R.drawable.date_6; else
		if (digit==7)digitReference=R.drawable.date_7; else
		if (digit==8)digitReference=R.drawable.date_8; else
		if (digit==9)digitReference=R.drawable.date_9;		
		return digitReference;
	}
	/**
	 * Same mapping to the small drawables that setSeconds draws.
	 */
	private static int getSmallDigitResource(int digit)
	{
		int digitReference=0;
		if (digit==0)digitReference=R.drawable.smallno_0; else
		if (digit==1)digitReference=R.drawable.smallno_1; else
		if (digit==2)digitReference=R.drawable.smallno_2; else
		if (digit==3)digitReference=R.drawable.smallno_3; else
		if (digit==4)digitReference=R.drawable.smallno_4; else
		if (digit==5)digitReference=R.drawable.smallno_5; else
		if (digit==6)digitReference=R.drawable.smallno_6; else
		if (digit==7)digitReference=R.drawable.smallno_7; else
		if (digit==8)digitReference=R.drawable.smallno_8; else
		if (digit==9)digitReference=R.drawable.smallno_9;		
		return digitReference;
	}
	/**
	 * Single shared Runnable posted on mHandler; keeping it static lets onDeleted remove exactly
	 * the instance that was posted.
	 */
	public static Runnable UpdateTimeTask = new ClockRefreshTask();
	/**
	 * Non-null once this process has asked for the update service to start; onUpdate and
	 * SetAlarmNoKill both check it so the first start is requested only once.
	 */
	public static Intent updateIntent = null;
	private Boolean enabled = true;
	public Intent alarmIntent=null;
	private Integer counter = 0;
	/**
	 * Paints the current second as two small digits into a background-sized transparent bitmap and
	 * pushes it to the TheSwi view of every placed widget.
	 */
	public static void setSeconds()
	{
		Context context=MONOOFONTextern_context;
		// Returns early until ClockAsBitmap has measured the layout, since the row centre and
		// digit sizes would still be 0.
		if (dritteZeileMitteY==0)return;
		RemoteViews updateViews;
        updateViews = new RemoteViews(context.getPackageName(), R.layout.main);
        Calendar cal = Calendar.getInstance();        
        String nummer="";
        int seconds=cal.get(Calendar.SECOND);
        // Zero-pads so both substring calls below always find two characters, e.g. 7 becomes "07".
        if (seconds<10)nummer="0"+seconds;else nummer=""+seconds;
        //Bilder zusammenstellen
        Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap result = Bitmap.createBitmap(backgroundWidth,backgroundHeight,Bitmap.Config.ARGB_4444);
        Canvas resultCanvas = new Canvas(result);
        // X position of the tens digit; the units digit is placed one small-digit width to its
        // right by the += below.
        int currentRight=670;
        // Größen der Bilder
    	int swiDigitWidth = (int) (digitWidth * .3);
    	int swiDigitHeight = (int) (digitHeight * .3);
    	Bitmap digit= Bitmap.createScaledBitmap(BitmapFactory.decodeResource(MONOOFONTextern_context.getResources(),getSmallDigitResource(Integer.parseInt(nummer.substring(0,1)))), swiDigitWidth, swiDigitHeight, false);
        // Top edge that centres the small digit on the third row, e.g. a row centre of 400 and
        // height 48 gives 376.
        int dritte_zeile_mitte=dritteZeileMitteY-swiDigitHeight/2;
        resultCanvas.drawBitmap(digit,670,dritte_zeile_mitte,pt);
        digit= Bitmap.createScaledBitmap(BitmapFactory.decodeResource(MONOOFONTextern_context.getResources(),getSmallDigitResource(Integer.parseInt(nummer.substring(1,2)))), swiDigitWidth, swiDigitHeight, false);
        resultCanvas.drawBitmap(digit,currentRight+=swiDigitWidth,dritte_zeile_mitte,pt);     
        updateViews.setBitmap(R.id.TheSwi, "setImageBitmap", result);                
		// Updating by ComponentName sends the views to all instances of this provider at once.
		ComponentName thisWidget = new ComponentName(context, watch.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(thisWidget, updateViews);
	
	}
	
	@Override
    public void onDeleted(Context context, int[] appWidgetIds) {
		// Instances that are still placed keep the tick, the service, the alarm and the process.
		if (AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, watch.class)).length > 0) {
			return;
		}
		// Raised before removing the tick so code that reads the flag sees the stop request.
		watch.handlerStop = true;
		mHandler.removeCallbacks(UpdateTimeTask);
		context.stopService(new Intent(context,
				watch.MONOOFONTUpdateService.class));

		// Exceptions are swallowed here, including the one raised when alarm1 was never set in
		// this process.
		try {
			alarm1.CancelAlarm(context);
		} catch (Exception e) {
		}

		super.onDeleted(context, appWidgetIds);
		// Ends the process, which also resets every static field, so a later placement starts
		// again with firststart true and updateIntent null.
		System.exit(0);
	}
	
	public static boolean handlerStop = false; 
	public static int oldOT = -1;
	// Counts the service restarts of the first ticks; ClockRefreshTask raises it to 10.
	public static int startupRestarts = 0;
	public static boolean showSecondsOLD = false;
	public static boolean showHour24OLD = false;
	public static boolean showDayMonthYearOLD = false;
	public static boolean showBackgroundOLD = false;
	public static boolean showBatteryOLD = false;
	static int spacing = 0;
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {

		// Stored for the static drawing code, which has no Context of its own.
		MONOOFONTextern_context = context;

		// Only the first update in a process posts the one-second tick; after the service clears
		// firststart, later updates skip it.
		if (MONOOFONTfirststart) {
			mHandler.postDelayed(UpdateTimeTask, 1000);
		}

		// Starts the update service once per process; the service then draws the first frame.
		if (updateIntent == null) {
			updateIntent = new Intent(context,
					watch.MONOOFONTUpdateService.class);
			context.startService(updateIntent);
		}

		if (alarmIntent == null) {
			// Kept in a static field so onDeleted can cancel the same alarm later.
			alarm1 = new NoTaskKill();
			alarm1.SetAlarm(context, this);
		}

		super.onUpdate(context, appWidgetManager, appWidgetIds);

	}

	public static NoTaskKill alarm1 = null;

	public static String[] months={"Jan.","Feb.","Mar.","Apr.","May","Jun.","Jul.","Aug.","Sept.","Oct.","Nov.","Dec."};
	private static String[] dayNames= new String[]{"Sunday", "Monday", "Tuesday", "Wednesday","Thursday", "Friday", "Saturday"};

	/**
	 * Started, never bound, service that builds the clock image on each start request and keeps
	 * the latest battery level in BATlevel.
	 */
	public static class MONOOFONTUpdateService extends Service {
	    public static int dateAbstand;
	    public static int dateZahlHeight;
	    public static int dateZahlWidth;
	    public static int datePosY;
	    public static int year4PosX;
	    public static int year3PosX;
	    public static int year2PosX;
	    public static int year1PosX;
	    public static int month2PosX;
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
	    private static int lastScreenWidth = 0;
	    public AppWidgetManager manager = null;
	    public ComponentName thisWidget = null;
	    public Intent ServiceIntent = null;
	    public int BATlevel = 0;
	    /**
	     * Receiver is created with a reference to this service and registered for battery
	     * broadcasts in onCreate.
	     */
	    private BroadcastReceiver batteryReceiver = new BatteryLevelReceiver(this);

	    /**
	     * Renders the clock into a new bitmap the size of the background; hours, minutes, both
	     * date parts must be two-digit strings and year at least four digits, since each digit is
	     * taken with substring and parsed.
	     */
	    public static Bitmap ClockAsBitmap(String hours, String minutes, String firstDatePart, String secondDatePart, String
	            year, Boolean presentTime, int batteryLevel, Boolean showBattery) {
	        // Measure the drawables once and compute the layout positions from them
	        if (watch.backgroundWidth == 0) {
	            BitmapFactory.Options options = new BitmapFactory.Options();
	            // Decoding at the default density gives sizes independent of the device density;
	            // later decodes use the device density and are scaled back to these sizes, so the
	            // positions below stay valid.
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
	            // Third-row centre sits 70 pixels above the bottom margin, e.g. a 480-high
	            // background gives 480 - 10 - 70 = 400.
	            watch.dritteZeileMitteY = watch.backgroundHeight - watch.margin - 70;
	            hour1PosX = watch.margin;
	            hour2PosX = watch.margin + watch.digitWidth;
	            // Colon dots are centred horizontally.
	            dpPosX = watch.backgroundWidth / 2 - watch.dpWidth / 2;
	            // Minutes are right-aligned: the units digit ends at the right margin and the tens
	            // digit sits one digit width to its left.
	            minute2PosX = watch.backgroundWidth - watch.margin - watch.digitWidth;
	            minute1PosX = minute2PosX - watch.digitWidth;
	            dateZahlWidth = watch.dateDigitWidth;
	            dateZahlHeight = watch.dateDigitHeight;
	            datePosY = 340;
	            // Gap between the day, month and year groups: eight date digits and two margins
	            // are taken from the width and the rest split in two. With width 700 and digit
	            // width 60: (700 - 480 - 20) / 2 = 100, so day starts at 10, month at 230, year at
	            // 450 and the last year digit ends at 690.
	            dateAbstand = (watch.backgroundWidth - dateZahlWidth * 8 - watch.margin * 2) / 2;
	            day1PosX = watch.margin;
	            day2PosX = watch.margin + dateZahlWidth;
	            month1PosX = day2PosX + dateZahlWidth + dateAbstand;
	            month2PosX = month1PosX + dateZahlWidth;
	            year1PosX = month2PosX + dateZahlWidth + dateAbstand;
	            year2PosX = year1PosX + dateZahlWidth;
	            year3PosX = year2PosX + dateZahlWidth;
	            year4PosX = year3PosX + dateZahlWidth;
	            // Battery background is centred horizontally and vertically on the third row; the
	            // bar is centred inside it horizontally and shares its top edge.
	            batteryBGposX = watch.backgroundWidth / 2 - watch.batteryBgWidth / 2;
	            batteryBGposY = watch.dritteZeileMitteY - watch.batteryBgHeight / 2;
	            batteryBALKENposX = batteryBGposX + (watch.batteryBgWidth - watch.batteryBarWidth) / 2;
	        }

	        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	        // ARGB_4444 keeps transparency in a smaller bitmap than full 8-bit channels.
	        Bitmap result = Bitmap.createBitmap(watch.backgroundWidth, watch.backgroundHeight, Bitmap.Config.ARGB_4444);
	        Canvas canvas = new Canvas(result);
	        // Each digit image is decoded from resources and scaled on every call; nothing is
	        // cached between frames.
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
	        canvas.drawBitmap(digit, month2PosX, datePosY, paint);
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
	        // The AM/PM icon reads the clock again because the hours string has already been
	        // turned into 12-hour form and no longer tells AM from PM; hours 12 to 23 give PM.
	        if (presentTime.booleanValue()) {
	            Time time = new Time();
	            time.setToNow();
	            if (time.hour > 11) {
	                digit = BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources(), R.drawable.pm);
	            } else {
	                digit = BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources(), R.drawable.am);
	            }

	            digit = Bitmap.createScaledBitmap(digit, watch.iconWidth, watch.iconHeight, false);
	            // Icon is vertically centred on the third row at the left margin.
	            int iconPosY = watch.dritteZeileMitteY - watch.iconHeight / 2;
	            canvas.drawBitmap(digit, watch.margin, iconPosY, paint);
	        }

	        if (showBattery.booleanValue()) {
	            digit = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources
	                    (), R.drawable.batteriebg), watch.batteryBgWidth, watch.batteryBgHeight, false);
	            canvas.drawBitmap(digit, batteryBGposX, batteryBGposY, paint);
	            Bitmap bar = BitmapFactory.decodeResource(watch.MONOOFONTextern_context.getResources(),
	                    R.drawable.batteriebalken);
	            // Bar width is proportional to the level, e.g. a 200-pixel bar at 37 percent gives
	            // 74.
	            int barWidth = watch.batteryBarWidth * batteryLevel / 100;
	            // A level of 0, which is also BATlevel before any battery broadcast arrives, shows
	            // the full bar instead of an empty one.
	            if (barWidth <= 0) {
	                barWidth = watch.batteryBarWidth;
	            }

	            bar = Bitmap.createScaledBitmap(bar, watch.batteryBarWidth, watch.batteryBarHeight, false);
	            // Crops the scaled bar from its left edge to the computed width, so the filled
	            // part grows rightward.
	            canvas.drawBitmap(Bitmap.createBitmap(bar, 0, 0, barWidth, watch.batteryBarHeight),
	                    batteryBALKENposX, batteryBGposY, paint);
	        }

	        return result;
	    }

	    @Override
	    public IBinder onBind(Intent intent) {
	        // Returning null means the service can only be started, not bound.
	        return null;
	    }

	    @Override
	    public void onCreate() {
	        super.onCreate();
	        // Battery-changed is a sticky broadcast, so the receiver gets the current state right
	        // after registering.
	        this.registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	    }

	    /**
	     * Gathers the current time and preferences, formats each field as padded strings and wraps
	     * the rendered bitmap and a click action into one RemoteViews.
	     */
	    public RemoteViews buildUpdate(Context context) {
	        watch.MONOOFONTextern_context = context;
	        Time time = new Time();
	        time.setToNow();
	        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.main);
	        SharedPreferences prefs = this.getSharedPreferences(watch.MONOOFONTPREFS_NAME, Context.MODE_PRIVATE);
	        // Missing preference means 12-hour mode.
	        boolean hour24 = prefs.getBoolean("Hour24", false);
	        int hour = time.hour;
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

	        int minute = time.minute;
	        String minutes;
	        if (minute < 10) {
	            minutes = "0" + minute;
	        } else {
	            minutes = "" + minute;
	        }

	        int monthDay = time.monthDay;
	        String day;
	        if (monthDay < 10) {
	            day = "0" + monthDay;
	        } else {
	            day = "" + monthDay;
	        }

	        // Time.month counts from 0, so 1 is added for display.
	        int month = time.month + 1;
	        String mon;
	        if (month < 10) {
	            mon = "0" + month;
	        } else {
	            mon = "" + month;
	        }

	        String year = "" + time.year;
	        // Unless day-first order is chosen, day and month are swapped, so by default the month
	        // digits come first.
	        if (!prefs.getBoolean("showDayMonthYear", false)) {
	            String swap = day;
	            day = mon;
	            mon = swap;
	        }

	        // AM/PM icon is shown only in 12-hour mode.
	        Boolean presentTime = !hour24;
	        boolean showBattery = prefs.getBoolean("showBattery", true);
	        views.setBitmap(R.id.TheClock, "setImageBitmap", ClockAsBitmap(hours, minutes, day, mon, year,
	                presentTime, this.BATlevel, showBattery));
	        // Tapping the widget opens the watchoptions activity in a new task.
	        Intent intent = (new Intent(Intent.ACTION_MAIN)).addCategory(Intent.CATEGORY_LAUNCHER)
	                .setComponent(new ComponentName("com.bravivia.clockMONOOFONT.MONOOFONT",
	                        "com.bravivia.clockMONOOFONT.MONOOFONT.watchoptions"));
	        intent.setAction(Intent.ACTION_MAIN);
	        intent.addCategory(Intent.CATEGORY_LAUNCHER);
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	        // Request code 0 and no flags, so each frame reuses the same PendingIntent for this
	        // intent.
	        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
	        views.setOnClickPendingIntent(R.id.widgetClick, pendingIntent);
	        return views;
	    }

	    @Override
	    protected void finalize() throws Throwable {
	        super.finalize();
	    }

	    @Override
	    public void onDestroy() {
	        // Pairs with the registration in onCreate.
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
	        // Kept so the start intent of the latest request is available.
	        this.ServiceIntent = intent;
	        SharedPreferences prefs = this.getSharedPreferences(watch.MONOOFONTPREFS_NAME, Context.MODE_PRIVATE);
	        // Wallpaper is set only on the first start in a process, and only when the
	        // auto-wallpaper preference is on; a failed write is ignored.
	        boolean autoWallpaper = prefs.getBoolean("autowallpaperMode", false);
	        if (watch.MONOOFONTfirststart & autoWallpaper) {
	            try {
	                this.setWallpaper(this.getResources().openRawResource(R.drawable.wall_shirt_orange));
	            } catch (IOException e) {
	            }
	        }

	        // Builds the frame before the first-start block, so it is drawn with the default
	        // screen size.
	        RemoteViews views = this.buildUpdate(this);
	        // Firststart is cleared before registering, so these receivers are added only once per
	        // process, on the application's context, which outlives this service.
	        if (watch.MONOOFONTfirststart) {
	            watch.MONOOFONTfirststart = false;
	            this.getApplicationContext().registerReceiver(new watch.MONOOFONTDateReceiver(), new IntentFilter(Intent.ACTION_TIME_TICK));
	            this.getApplicationContext().registerReceiver(new watch.MONOOFONTDateReceiver(), new IntentFilter(Intent.ACTION_DATE_CHANGED));
	            this.getApplicationContext().registerReceiver(new watch.MONOOFONTDateReceiver(), new IntentFilter(Intent.ACTION_TIME_CHANGED));
	            this.getApplicationContext().registerReceiver(new watch.MONOOFONTDateReceiver(), new IntentFilter(Intent.ACTION_SCREEN_ON));
	            this.getApplicationContext().registerReceiver(new watch.MONOOFONTDateReceiver(), new IntentFilter(Intent.ACTION_PACKAGE_RESTARTED));
	            // Display size is read once per process; a reported width of 0 leaves the fallback
	            // values.
	            Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	            int width = display.getWidth();
	            if (width > 0) {
	                watch.screenWidth = width;
	                watch.screenHeight = display.getHeight();
	            }
	        }

	        this.thisWidget = new ComponentName(this, watch.class);
	        this.manager = AppWidgetManager.getInstance(this);
	        // Every start request ends by pushing the new frame to all placed widgets.
	        this.manager.updateAppWidget(this.thisWidget, views);
	    }

	    @Override
	    public boolean stopService(Intent intent) {
	        return super.stopService(intent);
	    }
	}

	/**
	 * Registered once per action by the update service; each broadcast it gets triggers a redraw
	 * by starting the update service.
	 */
	public static class MONOOFONTDateReceiver extends BroadcastReceiver {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        // Refreshes the shared Context before the service uses it.
	        watch.MONOOFONTextern_context = context;

	        // compareTo >= 0 is a lexicographic test; each of the five registered actions compares
	        // equal to itself, so every broadcast these receivers get sets the flag.
	        boolean updateNeed = false | (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) >= 0) | (intent
	                .getAction().compareTo(Intent.ACTION_DATE_CHANGED) >= 0) | (intent.getAction().compareTo(
	                Intent.ACTION_TIME_CHANGED) >= 0) | (intent.getAction().compareTo(Intent.ACTION_SCREEN_ON) >= 0) | (intent
	                .getAction().compareTo(Intent.ACTION_PACKAGE_RESTARTED) >= 0);

	        if (updateNeed) {
	            context.startService(new Intent(context, watch.MONOOFONTUpdateService.class));
	        }
	    }
	}

	/**
	 * Keep-alive service: it makes sure the update service and tick were started, then arms a
	 * repeating 5-second alarm whose broadcast is handled by UpdateServiceStarter.
	 */
	public static class SetAlarmNoKill extends Service {

		BroadcastReceiver alarmReceiver = new UpdateServiceStarter(this);

		/**
		 * Matches the update service name against each running service; returns true if any entry
		 * matches.
		 */
		public boolean isServiceRunning()
		{
			// Asks for all running services and compares each name case-insensitively with the
			// update service's full component string.
			ActivityManager manager  = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> tsk = manager.getRunningServices(Integer.MAX_VALUE);
			Boolean run=false;
			for (int i=0;i<tsk.size();i++)
			{
				if (tsk.get(i).service.toString().equalsIgnoreCase("ComponentInfo{com.bravivia.clockMONOOFONT.MONOOFONT/com.bravivia.clockMONOOFONT.MONOOFONT.watch$MONOOFONTUpdateService}"))
					run=true;
			}
			return run;
		}

		/**
		 * True when at least one instance of the widget is placed.
		 */
		public boolean isWidgetRunning()
		{

			AppWidgetManager man= AppWidgetManager.getInstance(this);

			int[] ids =man.getAppWidgetIds(new ComponentName(this,watch.class));
			if (ids.length>0)
			{
			return true;
			}

			return false;
		}

	    @Override
	    public IBinder onBind(Intent intent) {
	            return null;
	    }

		@Override
		public void onCreate() {
		// Same once-per-process guard as in onUpdate, also posting the one-second tick so it runs
		// even if the provider never did.
		if (watch.updateIntent==null) {	
			watch.updateIntent = new Intent(this,
					watch.MONOOFONTUpdateService.class);
			startService(watch.updateIntent);
			watch.mHandler.postDelayed(watch.UpdateTimeTask, 1000);
			}

		    	// The receiver listens for the custom action that the alarm below broadcasts.
		    	this.registerReceiver(alarmReceiver, new IntentFilter("com.blah.blah.somemessage"));
		    	// With flags 0 an equal PendingIntent is reused, and setRepeating cancels any
		    	// alarm already set for that PendingIntent, so rerunning onCreate replaces the
		    	// alarm instead of adding one.
		    	PendingIntent recurringAlarm = PendingIntent.getBroadcast(this, 0, new Intent("com.blah.blah.somemessage"),0); 
		    	AlarmManager alarms = (AlarmManager) this.getSystemService(ALARM_SERVICE);
		    	// RTC alarms fire starting now and every 5000 ms but do not wake a sleeping
		    	// device.
		    	alarms.setRepeating(AlarmManager.RTC, System.currentTimeMillis() , 5000, recurringAlarm);

		    	super.onCreate();
		}

		@Override
		public void onDestroy() {
				// Pairs with the registration in onCreate.
				this.unregisterReceiver(alarmReceiver);
				super.onDestroy();
		}

		@Override
		public void onStart(Intent intent, int startId) {
			// Every start request re-runs onCreate, which registers the receiver again, so the one from
			// before is dropped first, and sets the alarm again.
			this.unregisterReceiver(alarmReceiver);
			onCreate();
		}




	}
}
