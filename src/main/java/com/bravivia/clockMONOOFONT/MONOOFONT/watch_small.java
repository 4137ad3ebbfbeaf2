/*
 * Draws a home-screen clock widget as bitmaps and keeps it current through a service, broadcast
 * receivers, a repeating alarm and a one-second handler loop. onUpdate stores the context in a
 * static field, starts the update service and, on a first start, posts the one-second tick. The
 * service's onStart builds the picture with ClockAsBitmap and pushes it to every placed instance.
 * On its first run it also registers receivers for time, date, screen-on and package-restart
 * broadcasts, and each of these starts the service again. ClockAsBitmap measures the drawables
 * once and stores sizes and positions in static fields that setSeconds later reads, so most state
 * is shared by the provider, services and receivers for the life of the process.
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

public class watch_small extends AppWidgetProvider {
	/**
	 * Name of the private SharedPreferences file the update service reads for the keys Hour24,
	 * showDayMonthYear and autowallpaperMode.
	 */
	public static final String MONOOFONTPREFS_NAME = "MONOOFONTOptions";

	/**
	 * True until the update service's first onStart clears it. While it is true, onUpdate posts
	 * the tick, and onStart sets the wallpaper if enabled and registers the broadcast receivers.
	 * Being static, it resets only with a new process.
	 */
	public static Boolean MONOOFONTfirststart = true;
	/**
	 * Last context seen by onUpdate, buildUpdate or the date receiver. setSeconds and
	 * ClockAsBitmap decode every drawable through it, so one of those must run before any drawing.
	 */
	public static Context MONOOFONTextern_context = null;
	/**
	 * Defaults, replaced by the display size on the service's first start when the reported width
	 * is above zero.
	 */
	static int screenWidth = 320;
	static int screenHeight = 240;
	/**
	 * Created without a Looper argument, so it is bound to the thread that first initializes this
	 * class; every tick of UpdateTimeTask runs on that thread.
	 */
	public static Handler mHandler = new Handler();
	
	
	private static Notification notification = null;
    private static final Class[] foregroundSignature = new Class[] {int.class, Notification.class};
    private static final Class[] booleanSignature = new Class[] { boolean.class };
    private static Object[] foregroundArgs = new Object[2];
    private static Object[] foregroundArgsOne = new Object[1];
	
    public static Boolean notificationOnlyOnce = false;
    
    

	private static Bitmap cachedBackground = null;

	// BitmapFactory

	public static int dritteZeileMitteY = 0;

	/**
	 * Stays zero until ClockAsBitmap measures the background. That zero is the test for the
	 * one-time measuring, so all sizes and positions below are set together on the first draw.
	 */
	static int bgWidth = 0;
	static int bgHeight = 0;

	static int digitWidth = 0;
	static int digitHeight = 0;

	static int dateDigitWidth = 0;
	static int dateDigitHeight = 0;

	static int batteryBarWidth = 0;
	static int batteryBarHeight = 0;

	static int batteryBgWidth = 0;
	static int batteryBgHeight = 0;

	static int dpWidth = 0;
	static int dpHeight = 0;

	static int ampmWidth = 0;
	static int ampmHeight = 0;

	// Grid

	static int margin = 10;

	/**
	 * Set only by onDeleted; once true, setSeconds is skipped on any later tick.
	 */
	public static boolean handlerStop = false;
	public static int oldOT = -1;
	// Counts the service restarts of the first ticks; SmallClockRefreshTask raises it to 10.
	public static int startupRestarts = 0;

	public static boolean showSecondsOLD = false;
	public static boolean showHour24OLD = false;
	public static boolean showDayMonthYearOLD = false;
	public static boolean showBackgroundOLD = false;

	static int clockOffset = (0 * 50) * (-1);

	/**
	 * Each run draws the seconds, runs SmallClockRefreshTask and schedules itself one second
	 * later, so the loop keeps going until its callbacks are removed.
	 */
	public static Runnable UpdateTimeTask = new Runnable() {
		public void run() {

			if (handlerStop == false) {
				setSeconds();
			}
			new SmallClockRefreshTask().run();
			// Removing every pending post before posting again collapses duplicate chains into
			// one. If onUpdate and SetAlarmNoKill both posted the task, the first run cancels the
			// other post and leaves a single post a second later.
			mHandler.removeCallbacks(UpdateTimeTask);
			mHandler.postDelayed(UpdateTimeTask, 1000);

		}
	};

	public static Intent updateIntent = null;
	public static NoTaskKill_small alarm1 = null;
	public static String[] months = { "Jan.", "Feb.", "Mar.", "Apr.", "May",
			"Jun.", "Jul.", "Aug.", "Sept.", "Oct.", "Nov.", "Dec." };
	private static String[] weekdayNames = { "Sunday", "Monday", "Tuesday",
			"Wednesday", "Thursday", "Friday", "Saturday" };

	private Boolean autoStartPending = true;
	public Intent alarmIntent = null;
	private Integer updateCount = 0;

	/**
	 * Returns 0 for anything outside 0 to 9. Callers pass single characters parsed from
	 * zero-padded strings, so they always fall in that range.
	 */
	static int getDigitResource(int digitNumber) {

		int digitResource = 0;

		if (digitNumber == 0) {
			digitResource = R.drawable.d_0;
		} else if (digitNumber == 1) {
			digitResource = R.drawable.d_1;
		} else if (digitNumber == 2) {
			digitResource = R.drawable.d_2;
		} else if (digitNumber == 3) {
			digitResource = R.drawable.d_3;
		} else if (digitNumber == 4) {
			digitResource = R.drawable.d_4;
		} else if (digitNumber == 5) {
			digitResource = R.drawable.d_5;
		} else if (digitNumber == 6) {
			digitResource = R.drawable.d_6;
		} else if (digitNumber == 7) {
			digitResource = R.drawable.d_7;
		} else if (digitNumber == 8) {
			digitResource = R.drawable.d_8;
		} else if (digitNumber == 9) {
			digitResource = R.drawable.d_9;
		}

		return digitResource;
	}

	public static void setSeconds() {
		Context context = MONOOFONTextern_context;

		// dritteZeileMitteY and the bitmap sizes stay 0 until ClockAsBitmap has run, and
		// Bitmap.createBitmap rejects a zero width, so drawing waits until then.
		if (dritteZeileMitteY == 0) {

		} else {
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.main);

			String seconds = "";
			int currentSeconds = Calendar.getInstance().get(Calendar.SECOND);

			// Zero-pads so both substrings exist: 7 seconds gives "07", drawn as digit 0 and then
			// digit 7.
			if (currentSeconds < 10) {
				seconds = "0" + currentSeconds;
			} else {
				seconds = "" + currentSeconds;
			}

			final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			Bitmap clockface = Bitmap.createBitmap(bgWidth, bgHeight,
					Bitmap.Config.ARGB_8888);

			Canvas canvasTemp = new Canvas(clockface);

			int currentDigitResource;
			Bitmap digitBitmap;

			// Seconds digits are 30% of the clock digits, truncated: a 100 by 150 digit becomes 30
			// by 45.
			int newSecondDigitWidth = (int) (digitWidth * 0.3);
			int newSecondDigitHeight = (int) (digitHeight * 0.3);

			// A fixed x in bitmap pixels, not derived from bgWidth. With the example above, the
			// units digit sits one scaled width to the right, at 700, and both digits are centered
			// vertically on dritteZeileMitteY.
			int minute1PosX = 670;

			currentDigitResource = getDigitResource(Integer.parseInt(seconds
					.substring(0, 1)));
			digitBitmap = BitmapFactory.decodeResource(
					MONOOFONTextern_context.getResources(), currentDigitResource);
			digitBitmap = Bitmap.createScaledBitmap(digitBitmap,
					newSecondDigitWidth, newSecondDigitHeight, false);
			canvasTemp.drawBitmap(digitBitmap, minute1PosX, dritteZeileMitteY
					- newSecondDigitHeight / 2, paint);

			currentDigitResource = getDigitResource(Integer.parseInt(seconds
					.substring(1, 2)));
			digitBitmap = BitmapFactory.decodeResource(
					MONOOFONTextern_context.getResources(), currentDigitResource);
			digitBitmap = Bitmap.createScaledBitmap(digitBitmap,
					newSecondDigitWidth, newSecondDigitHeight, false);
			canvasTemp.drawBitmap(digitBitmap, minute1PosX
					+ newSecondDigitWidth, dritteZeileMitteY
					- newSecondDigitHeight / 2, paint);

			// The new bitmap holds only the seconds on a transparent background. It goes to the
			// view check, not to widget_background, which buildUpdate fills.
			remoteViews.setBitmap(R.id.check, "setImageBitmap", clockface);

			ComponentName watchWidget = new ComponentName(context,
					watch_small.class);

			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			// Updating by ComponentName sends the views to every placed instance of this provider.
			appWidgetManager.updateAppWidget(watchWidget, remoteViews);
		}
	}

	/**
	 * Removing the last instance stops the tick, the update service and the alarm, then ends the
	 * whole process; while other instances stay placed, nothing is stopped.
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		if (AppWidgetManager.getInstance(context).getAppWidgetIds(
				new ComponentName(context, watch_small.class)).length > 0) {
			return;
		}
		handlerStop = true;
		mHandler.removeCallbacks(UpdateTimeTask);
		context.stopService(new Intent(context,
				watch_small.MONOOFONTUpdateService_small.class));
		// alarm1 is null when onUpdate has not run in this process. That exception, like any
		// thrown by CancelAlarm, is swallowed so the shutdown continues.
		try {
			alarm1.CancelAlarm(context);
		} catch (Exception e) {
		}
		super.onDeleted(context, appWidgetIds);
		// Ending the process resets every static field, including MONOOFONTfirststart and
		// updateIntent, for the next start.
		System.exit(0);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Kept in a static field so the handler tick and the drawing code, which get no context of
		// their own, can reach resources.
		MONOOFONTextern_context = context;
		

		if (MONOOFONTfirststart) {

			// 1. Wiederholung des Runnable erzwingen

			mHandler.postDelayed(UpdateTimeTask, 1000);

		}

		// updateIntent is static, so the service is started from here at most once per process.
		// Later redraws come from the receivers registered in the service's onStart.
		if (updateIntent == null) {
			updateIntent = new Intent(context,
					watch_small.MONOOFONTUpdateService_small.class);
			context.startService(updateIntent);
		}

		// Creates a new NoTaskKill_small and hands it this provider whenever alarmIntent is null.
		if (alarmIntent == null) {

			alarm1 = new NoTaskKill_small();
			alarm1.SetAlarm(context, this);

		}

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	public static class MONOOFONTUpdateService_small extends Service {

		public AppWidgetManager manager = null;
		public ComponentName thisWidget = null;
		public Intent ServiceIntent = null;

		/**
		 * Positions in background pixels, computed once together with the sizes in ClockAsBitmap.
		 * They are static, so every service instance shares them.
		 */
		public static int hour1PosX;
		public static int hour2PosX;
		public static int minute1PosX;
		public static int minute2PosX;
		public static int dpPosX;

		public static int year1PosX;
		public static int year2PosX;
		public static int year3PosX;
		public static int year4PosX;

		public static int month1PosX;
		public static int month2PosX;

		public static int day1PosX;
		public static int day2PosX;

		public static int datePosY;
		public static int dateZahlWidth;
		public static int dateZahlHeight;
		public static int dateAbstand;
		public static int batteryBGposX;
		public static int batteryBGposY;
		public static int batteryBALKENposX;

		public int BATlevel = 0;
		/**
		 * Created with the service, registered in onCreate for battery-changed broadcasts and
		 * unregistered in onDestroy.
		 */
		private BroadcastReceiver batteryReceiver = new SmallBatteryLevelReceiver(
				this);

		/**
		 * Expects hour and minute as two-digit strings, as buildUpdate makes them; a shorter
		 * string makes substring throw.
		 */
		public static Bitmap ClockAsBitmap(String hour, String minute,
				String day, String month, String year, Boolean showDP,
				int batteryLevel) {

			if (bgWidth == 0) {

				BitmapFactory.Options o = new BitmapFactory.Options();

				// Decoded sizes are scaled from the drawable folder's density to 160 dpi: a
				// 200-pixel drawable from a 320 dpi folder measures 100. These sizes fix the
				// widget bitmap's size on every screen.
				o.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;

				// Background

				Bitmap bitmapTemp = BitmapFactory.decodeResource(
						MONOOFONTextern_context.getResources(),
						R.drawable.bg_, o);
				bgWidth = bitmapTemp.getWidth();
				bgHeight = bitmapTemp.getHeight();

				// Digit width / height

				bitmapTemp = BitmapFactory.decodeResource(
						MONOOFONTextern_context.getResources(),
						getDigitResource(0), o);
				digitWidth = bitmapTemp.getWidth();
				digitHeight = bitmapTemp.getHeight();

				// Date digit width / height

				bitmapTemp = BitmapFactory.decodeResource(
						MONOOFONTextern_context.getResources(),
						R.drawable.d_s_0_, o);
				dateDigitWidth = bitmapTemp.getWidth();
				dateDigitHeight = bitmapTemp.getHeight();

				// Double Point width / height

				bitmapTemp = BitmapFactory
						.decodeResource(MONOOFONTextern_context.getResources(),
								R.drawable.dp, o);
				dpWidth = bitmapTemp.getWidth();
				dpHeight = bitmapTemp.getHeight();

				// Battery width / height (BARRE)

				bitmapTemp = BitmapFactory
						.decodeResource(MONOOFONTextern_context.getResources(),
								R.drawable.rod, o);
				batteryBarWidth = bitmapTemp.getWidth();
				batteryBarHeight = bitmapTemp.getHeight();

				// Battery width / height (BG)

				bitmapTemp = BitmapFactory.decodeResource(
						MONOOFONTextern_context.getResources(),
						R.drawable.battery_empty, o);
				batteryBgWidth = bitmapTemp.getWidth();
				batteryBgHeight = bitmapTemp.getHeight();

				// AM/PM width / height

				bitmapTemp = BitmapFactory.decodeResource(
						MONOOFONTextern_context.getResources(), R.drawable.am, o);
				ampmWidth = bitmapTemp.getWidth();
				ampmHeight = bitmapTemp.getHeight();

				// Vertical center of the lower row: a 400-pixel background gives 400 - 10 - 70 =
				// 320.
				dritteZeileMitteY = bgHeight - margin - 70;

				hour1PosX = margin;
				hour2PosX = (margin + digitWidth);
				// Hours are left-aligned to the margin, the colon is centered and the minutes are
				// right-aligned to the inner margin.
				dpPosX = bgWidth / 2 - dpWidth / 2;
				minute2PosX = bgWidth - margin - digitWidth;
				minute1PosX = minute2PosX - digitWidth;

				// Date

				dateZahlWidth = dateDigitWidth;
				dateZahlHeight = dateDigitHeight;
				datePosY = 340;

				// Splits the space left by eight date digits into two gaps. With bgWidth 800 and
				// 60-pixel digits, (800 - 480 - 20) / 2 = 150. That puts day at 10 and 70, month
				// at 280 and 340, and the year at 550 to 730, so the last digit ends at 790, the
				// right margin.
				dateAbstand = (bgWidth - (8*dateZahlWidth) - 2*margin) / 2;

				day1PosX = margin;
				day2PosX = day1PosX + dateZahlWidth;

				month1PosX = day2PosX + dateZahlWidth + dateAbstand;
				month2PosX = month1PosX + dateZahlWidth;

				year1PosX = month2PosX + dateZahlWidth + dateAbstand;
				year2PosX = year1PosX + dateZahlWidth;
				year3PosX = year2PosX + dateZahlWidth;
				year4PosX = year3PosX + dateZahlWidth;

				// The battery background is centered on both axes, and the bar is centered inside
				// it.
				batteryBGposX = bgWidth / 2 - batteryBgWidth / 2;
				batteryBGposY = dritteZeileMitteY - batteryBgHeight / 2;
				batteryBALKENposX = batteryBGposX
						+ (batteryBgWidth - batteryBarWidth) / 2;

			}

			final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			Bitmap clockface = Bitmap.createBitmap(bgWidth, bgHeight,
					Bitmap.Config.ARGB_8888);

			Canvas canvasTemp = new Canvas(clockface);

			int currentDigitResource;
			Bitmap digitBitmap;

			// HOUR

			currentDigitResource = getDigitResource(Integer.parseInt(hour
					.substring(0, 1)));
			digitBitmap = BitmapFactory.decodeResource(
					MONOOFONTextern_context.getResources(), currentDigitResource);
			digitBitmap = Bitmap.createScaledBitmap(digitBitmap, digitWidth,
					digitHeight, false);
			// These decodes lack the options above, so they come at screen density. Each one is
			// rescaled to the measured size, keeping every digit the same size as the layout
			// assumes.
			canvasTemp.drawBitmap(digitBitmap, hour1PosX, margin, paint);

			currentDigitResource = getDigitResource(Integer.parseInt(hour
					.substring(1, 2)));
			digitBitmap = BitmapFactory.decodeResource(
					MONOOFONTextern_context.getResources(), currentDigitResource);
			digitBitmap = Bitmap.createScaledBitmap(digitBitmap, digitWidth,
					digitHeight, false);
			canvasTemp.drawBitmap(digitBitmap, hour2PosX, margin, paint);

			// DOUBLE POINT

			if (showDP == false) {
				digitBitmap = BitmapFactory.decodeResource(
						MONOOFONTextern_context.getResources(), R.drawable.dp);
				digitBitmap = Bitmap.createScaledBitmap(digitBitmap, dpWidth,
						dpHeight, false);
				canvasTemp.drawBitmap(digitBitmap, dpPosX, margin, paint);
			}

			// MINUTES

			currentDigitResource = getDigitResource(Integer.parseInt(minute
					.substring(1, 2)));
			digitBitmap = BitmapFactory.decodeResource(
					MONOOFONTextern_context.getResources(), currentDigitResource);
			digitBitmap = Bitmap.createScaledBitmap(digitBitmap, digitWidth,
					digitHeight, false);

			canvasTemp.drawBitmap(digitBitmap, minute2PosX, margin, paint);

			currentDigitResource = getDigitResource(Integer.parseInt(minute
					.substring(0, 1)));
			digitBitmap = BitmapFactory.decodeResource(
					MONOOFONTextern_context.getResources(), currentDigitResource);
			digitBitmap = Bitmap.createScaledBitmap(digitBitmap, digitWidth,
					digitHeight, false);
			canvasTemp.drawBitmap(digitBitmap, minute1PosX, margin, paint);

			// AM / PM

			if (showDP == true) {
				// Reads the clock again, because hour is already mapped to 1..12. Hours 12 to 23
				// give PM, so noon shows PM and midnight AM.
				Time timeNow = new Time();
				timeNow.setToNow();

				if (timeNow.hour > 11) { // PM
					digitBitmap = BitmapFactory.decodeResource(
							MONOOFONTextern_context.getResources(),
							R.drawable.pm);
				} else { // AM
					digitBitmap = BitmapFactory
							.decodeResource(
									MONOOFONTextern_context.getResources(),
									R.drawable.am);
				}

				digitBitmap = Bitmap.createScaledBitmap(digitBitmap, ampmWidth,
						ampmHeight, false);
				canvasTemp.drawBitmap(digitBitmap, dpPosX, margin, paint);

			}

			return clockface;
		}

		/**
		 * Formats the current time and date as zero-padded strings, draws them with ClockAsBitmap
		 * and returns views that also open the options activity when tapped.
		 */
		public RemoteViews buildUpdate(Context context) {
			watch_small.MONOOFONTextern_context = context;
			Time today = new Time();
			today.setToNow();
			RemoteViews updateViews = new RemoteViews(context.getPackageName(),
					R.layout.main);

			{

				String hour = "";
				String minute = "";
				String day = "";
				String month = "";
				String year = "";

				SharedPreferences settings = getSharedPreferences(
						MONOOFONTPREFS_NAME, Context.MODE_PRIVATE);
				boolean showHour24 = settings.getBoolean("Hour24", false);

				int h = today.hour;
				if (showHour24 == false) {
					// 12-hour mode maps 13..23 to 1..11 and hour 0 to "12"; 12 stays "12".
					if (h > 12) {
						h = h - 12;
					}
					if (h == 0) {
						h = 12;
					}

				}

				// Examples: 9 gives "09", and 15 in 12-hour mode becomes 3, giving "03".
				if (h < 10) {
					hour = "0" + h;
				} else {
					hour = "" + h;
				}

				int m = today.minute;

				if (m < 10) {
					minute = "0" + m;
				} else {
					minute = "" + m;
				}

				int d = today.monthDay;

				if (d < 10) {
					day = "0" + d;
				} else {
					day = "" + d;
				}

				// Time.month counts from 0, so January becomes "01".
				int mo = today.month + 1;

				if (mo < 10) {
					month = "0" + mo;
				} else {
					month = "" + mo;
				}

				year = "" + today.year;

				boolean showDayMonthYear = settings.getBoolean(
						"showDayMonthYear", false);

				Bitmap bitmapForWidgets = null;

				String swapA = day;
				String swapB = month;

				// With showDayMonthYear off, the month goes in ClockAsBitmap's day slot and the
				// day in its month slot.
				if (showDayMonthYear == false) {
					swapA = month;
					swapB = day;

				}

				bitmapForWidgets = ClockAsBitmap(hour, minute, swapA, swapB,
						year, !showHour24, BATlevel);

				updateViews.setBitmap(R.id.widget_background, "setImageBitmap",
						bitmapForWidgets);

			}

			Intent launchify = new Intent(Intent.ACTION_MAIN)
					.addCategory(Intent.CATEGORY_LAUNCHER)
					.setComponent(
							new ComponentName(
									"com.bravivia.clockMONOOFONT.MONOOFONT",
									"com.bravivia.clockMONOOFONT.MONOOFONT.watchoptions"));

			// Open the app when the user presses on the widget
			launchify.setAction(Intent.ACTION_MAIN);
			launchify.addCategory(Intent.CATEGORY_LAUNCHER);
			launchify.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// Request code 0 with flags 0 returns the existing PendingIntent for an equal intent,
			// so repeated updates reuse one.
			PendingIntent clickPI = PendingIntent.getActivity(context, 0,
					launchify, 0);

			updateViews.setOnClickPendingIntent(R.id.widgetClickSmall, clickPI);

			return updateViews;
		}

		@Override
		public void onCreate() {
			super.onCreate();
			registerReceiver(batteryReceiver, new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED));
		}

		@Override
		public void onDestroy() {
			// Pairs with the registration in onCreate; unregistering a receiver that is not
			// registered throws.
			unregisterReceiver(batteryReceiver);
			super.onDestroy();
		}

		@Override
		public void onStart(Intent intent, int startId) {

			ServiceIntent = intent;

			SharedPreferences settings = getSharedPreferences(
					MONOOFONTPREFS_NAME, Context.MODE_PRIVATE);

			boolean autowallpaperMode = settings.getBoolean(
					"autowallpaperMode", false);

			// Runs only while the first-start flag is set, so the wallpaper is set at most once
			// per process. A failed read is ignored.
			if ((MONOOFONTfirststart) & (autowallpaperMode == true)) {
				try {
					setWallpaper(getResources().openRawResource(
							R.drawable.wall_shirt_orange));
				} catch (IOException ioe) {
				}
			}

			RemoteViews updateViews = buildUpdate(this);
			// The receivers below are registered only once per process, because the flag is
			// static, so they go on the application's context, which outlives this service.
			if (MONOOFONTfirststart == true) {

				MONOOFONTfirststart = false;

				// Each action gets its own receiver instance, and each one only starts this
				// service again, which runs onStart and redraws.
				getApplicationContext().registerReceiver(new watch_small.MONOOFONTDateReceiver(), new IntentFilter(
						Intent.ACTION_TIME_TICK));
				getApplicationContext().registerReceiver(new watch_small.MONOOFONTDateReceiver(), new IntentFilter(
						Intent.ACTION_DATE_CHANGED));
				getApplicationContext().registerReceiver(new watch_small.MONOOFONTDateReceiver(), new IntentFilter(
						Intent.ACTION_TIME_CHANGED));
				getApplicationContext().registerReceiver(new watch_small.MONOOFONTDateReceiver(), new IntentFilter(
						Intent.ACTION_SCREEN_ON));
				getApplicationContext().registerReceiver(new watch_small.MONOOFONTDateReceiver(), new IntentFilter(
						Intent.ACTION_PACKAGE_RESTARTED));

				// Schaue nach ScreesSize
				Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();
				int width = display.getWidth();
				// A zero width leaves the 320 by 240 defaults in place.
				if (width > 0) {
					screenWidth = width;
					screenHeight = display.getHeight();
				}

			} // Ende if (MONOOFONTfirststart==true)

			// Update the widgets via the service
			thisWidget = new ComponentName(this, watch_small.class);
			manager = AppWidgetManager.getInstance(this);
			// Sends the views to every placed instance of this provider.
			manager.updateAppWidget(thisWidget, updateViews);
		}

		@Override
		protected void finalize() throws Throwable {
			super.finalize();

		}

		@Override
		public IBinder onBind(Intent arg0) {
			// The service is only started, never bound; returning null refuses binding.
			return null;
		}

		@Override
		public boolean onUnbind(Intent intent) {
			return super.onUnbind(intent);
		}

		@Override
		public boolean stopService(Intent name) {
			return super.stopService(name);
		}

	}

	public static class MONOOFONTDateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			watch_small.MONOOFONTextern_context = context;

			// Each test is true for its own action, since compareTo gives 0 on equal strings, so
			// every action these receivers are registered for leads to a service start.
			boolean isUpdate = (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) >= 0);
			isUpdate |= (intent.getAction().compareTo(Intent.ACTION_DATE_CHANGED) >= 0);

			isUpdate |= (intent.getAction().compareTo(Intent.ACTION_TIME_CHANGED) >= 0);

			isUpdate |= (intent.getAction().compareTo(Intent.ACTION_SCREEN_ON) >= 0);

			isUpdate |= (intent.getAction().compareTo(Intent.ACTION_PACKAGE_RESTARTED) >= 0);

			if (isUpdate) {
				// Starting a service that is already running calls onStart again, so each such
				// broadcast rebuilds the clock and pushes it to the widget.
				context.startService(new Intent(context,
						watch_small.MONOOFONTUpdateService_small.class));
			}
		}

	}

	public static class SetAlarmNoKill extends Service {

		/**
		 * Receives the custom action that the repeating alarm set in onCreate broadcasts.
		 */
		BroadcastReceiver alarmReceiver = new SmallUpdateServiceStarter(this);

		/**
		 * Compares the running services with a fixed component string, ignoring case; true only
		 * on an exact textual match.
		 */
		public boolean isServiceRunning() {

			ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> procInfos = manager
					.getRunningServices(Integer.MAX_VALUE);
			Boolean update = false;
			for (int i = 0; i < procInfos.size(); i++) {

				if (procInfos
						.get(i)
						.service
						.toString()
						.equalsIgnoreCase(
								"ComponentInfo{com.bravivia.clockMONOOFONT.MONOOFONT/com.bravivia.clockMONOOFONT.MONOOFONT.watch_small$MONOOFONTUpdateService_small}")) {

					update = true;
				}

			}

			return update;
		}

		/**
		 * True when at least one instance of this widget is placed.
		 */
		public boolean isWidgetRunning() {
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(this);
			ComponentName thisWidget = new ComponentName(this, watch_small.class);
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
			boolean update = false;
			if (appWidgetIds.length > 0) {
				update = true;

			}

			return update;

		}

		@Override
		public void onCreate() {

			// Shares the static updateIntent with onUpdate, so whichever of the two runs first
			// starts the update service, and the tick here, in this process.
			if (updateIntent == null) {
				updateIntent = new Intent(this,
						watch_small.MONOOFONTUpdateService_small.class);
				startService(updateIntent);
				mHandler.postDelayed(UpdateTimeTask, 1000);

			}
			// Der Timer
			registerReceiver(alarmReceiver, new IntentFilter(
					"com.blah.blah.somemessage"));

			// Request code 0 with no flags yields a matching PendingIntent on each call.
			// setRepeating with it replaces the earlier alarm rather than adding a second one.
			PendingIntent recurringAlarm = PendingIntent.getBroadcast(
					this, 0, new Intent("com.blah.blah.somemessage"), 0);

			AlarmManager alarms = (AlarmManager) this
					.getSystemService(Context.ALARM_SERVICE);

			// Fires by wall-clock time every 5000 ms, the first time at once. RTC alarms do not
			// wake a sleeping device, so they are delivered when it wakes.
			alarms.setRepeating(AlarmManager.RTC,
					System.currentTimeMillis(), 1000 * 5, recurringAlarm);

			super.onCreate();
		}

		@Override
		public IBinder onBind(Intent arg0) {
			return null;
		}

		@Override
		public void onDestroy() {
			unregisterReceiver(alarmReceiver);
			super.onDestroy();
		}

		/**
		 * Calls onCreate again, which registers the receiver anew, after dropping the one from
		 * before, and resets the repeating alarm.
		 */
		@Override
		public void onStart(Intent intent, int startid) {

			// Starte UpdateService
			// Starte alle 5 Sekunden DoService Intents
			unregisterReceiver(alarmReceiver);
			// The system calls onCreate before the first onStart. The first start therefore
			// registers, drops and registers the receiver again, and each later start resets the
			// alarm to begin from the current time.
			onCreate();

		}

	}
}
