package com.bravivia.clockMONOOFONT.MONOOFONT;

import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.widget.RemoteViews;

import java.util.Calendar;

/**
 * Home-screen clock widget provider. Nearly all state is static and shared with the update
 * service, the date receiver and the alarm service, so it lives for the whole process.
 */
public class watch_small extends AppWidgetProvider {
	public static final String MONOOFONTPREFS_NAME = "MONOOFONTOptions";

	/**
	 * Cleared by the update service's first onStart; until then onUpdate keeps queuing the
	 * one-second runnable, and the service keeps registering its receivers and reading the display
	 * size.
	 */
	public static Boolean MONOOFONTfirststart = true;
	/**
	 * Latest context handed in by the provider, receiver or service. setSeconds and ClockAsBitmap
	 * read resources through it, so it must be set before either runs.
	 */
	public static Context MONOOFONTextern_context = null;
	static int screenWidth = 320;
	static int screenHeight = 240;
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

	public static boolean handlerStop = false;
	public static int oldOT = -1;
	// Counts the service restarts of the first ticks; SmallClockRefreshTask raises it to 10.
	public static int r = 0;

	public static boolean showSecondsOLD = false;
	public static boolean showHour24OLD = false;
	public static boolean showDayMonthYearOLD = false;
	public static boolean showBackgroundOLD = false;

	static int clockOffset = (0 * 50) * (-1);

	/**
	 * Ticks once a second on the static handler. It removes any queued copy of itself before
	 * re-posting, so repeated starts leave one pending tick instead of several.
	 */
	public static Runnable UpdateTimeTask = new Runnable() {
		public void run() {

			// With handlerStop set the tick draws nothing but still re-posts itself every second.
			if (handlerStop == false) {
				setSeconds();
			}
			new SmallClockRefreshTask().run();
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
	 * Maps 0..9 to its digit drawable. Any other value returns 0, which is not a drawable id.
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

	/**
	 * Draws the two seconds digits at 30% of full digit size on a blank bitmap the size of the
	 * background and pushes it to the widget's check view.
	 */
	public static void setSeconds() {
		Context context = MONOOFONTextern_context;

		// dritteZeileMitteY stays 0 until ClockAsBitmap has measured the drawables. Before that,
		// nothing is drawn, because the sizes used here are still 0.
		if (dritteZeileMitteY == 0) {

		} else {
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.main);

			String seconds = "";
			int currentSeconds = Calendar.getInstance().get(Calendar.SECOND);

			// Zero-pads so both substrings exist, e.g. 7 becomes "07", giving digits 0 and 7.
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

			// Example: with a digit drawable 100x150 the seconds digits are 30x45; the int cast
			// truncates.
			int newSecondDigitWidth = (int) (digitWidth * 0.3);
			int newSecondDigitHeight = (int) (digitHeight * 0.3);

			// Fixed x offset, independent of the measured background width.
			int minute1PosX = 670;

			currentDigitResource = getDigitResource(Integer.parseInt(seconds
					.substring(0, 1)));
			digitBitmap = BitmapFactory.decodeResource(
					MONOOFONTextern_context.getResources(), currentDigitResource);
			digitBitmap = Bitmap.createScaledBitmap(digitBitmap,
					newSecondDigitWidth, newSecondDigitHeight, false);
			// Centres the digit on the third-row centre line: top = centre - height/2.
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

			remoteViews.setBitmap(R.id.check, "setImageBitmap", clockface);

			ComponentName watchWidget = new ComponentName(context,
					watch_small.class);

			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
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
				watch_small$MONOOFONTUpdateService_small.class));
		try {
			// alarm1 is null if onUpdate never ran; the empty catch swallows that and any other
			// failure.
			alarm1.CancelAlarm(context);
		} catch (Exception e) {
		}
		super.onDeleted(context, appWidgetIds);
		System.exit(0);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Must come first: the runnable and the service draw through this static context.
		MONOOFONTextern_context = context;
		

		if (MONOOFONTfirststart) {

			// 1. Wiederholung des Runnable erzwingen

			mHandler.postDelayed(UpdateTimeTask, 1000);

		}

		// Starts the update service only once per process, since updateIntent is static and never
		// reset here.
		if (updateIntent == null) {
			updateIntent = new Intent(context,
					watch_small$MONOOFONTUpdateService_small.class);
			context.startService(updateIntent);
		}

		// alarmIntent is an instance field and is never assigned, so every onUpdate creates a new
		// alarm and calls SetAlarm.
		if (alarmIntent == null) {

			alarm1 = new NoTaskKill_small();
			alarm1.SetAlarm(context, this);

		}

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

}
