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
import android.view.Display;
import android.view.WindowManager;
import android.widget.RemoteViews;

import java.io.IOException;

import static com.bravivia.clockMONOOFONT.MONOOFONT.watch_small.*;

/**
 * Service that renders the hour, minute and colon (or AM/PM) into one bitmap and pushes it to
 * every instance of the widget.
 */
public class watch_small$MONOOFONTUpdateService_small extends Service {

		public AppWidgetManager manager = null;
		public ComponentName thisWidget = null;
		public Intent ServiceIntent = null;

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
		public static int mont2PosX;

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
		private BroadcastReceiver batteryReceiver = new SmallBatteryLevelReceiver(
				this);

		/**
		 * Builds the clock face. day, month, year and batteryLevel are accepted but not drawn
		 * here. showDP true draws AM/PM, false draws the colon, both at dpPosX.
		 */
		public static Bitmap ClockAsBitmap(String hour, String minute,
				String day, String month, String year, Boolean showDP,
				int batteryLevel) {

			// The first call measures every drawable once and fixes the layout in static fields.
			// Later calls reuse them until the process restarts.
			if (bgWidth == 0) {

				BitmapFactory.Options o = new BitmapFactory.Options();

				// Decodes at 160 dpi, so measured sizes are the same on any screen density.
				o.inTargetDensity = 160;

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

				// Shared centre line for the battery row and setSeconds; writing it non-zero is
				// what lets setSeconds start drawing.
				dritteZeileMitteY = bgHeight - margin - 70;

				hour1PosX = margin;
				hour2PosX = (margin + digitWidth);
				// Centres the colon; integer division, e.g. (480/2 - 20/2) = 230.
				dpPosX = (int) (float) (bgWidth / 2 - dpWidth / 2);
				// Right-aligns the second minute digit one margin from the right edge; the first
				// minute digit sits one digit width to its left.
				minute2PosX = (int) (float) (bgWidth - margin - (1 * digitWidth));
				minute1PosX = minute2PosX - digitWidth;

				// Date

				dateZahlWidth = dateDigitWidth;
				dateZahlHeight = dateDigitHeight;
				datePosY = 340;

				// Splits what is left of the width, after 8 date digits and two margins, into the
				// two gaps between day, month and year. Example: (480 - 8*40 - 20)/2 = 70.
				dateAbstand = (bgWidth - (8*dateZahlWidth) - 2*margin) / 2;

				day1PosX = margin;
				day2PosX = day1PosX + dateZahlWidth;

				month1PosX = day2PosX + dateZahlWidth + dateAbstand;
				mont2PosX = month1PosX + dateZahlWidth;

				year1PosX = mont2PosX + dateZahlWidth + dateAbstand;
				year2PosX = year1PosX + dateZahlWidth;
				year3PosX = year2PosX + dateZahlWidth;
				year4PosX = year3PosX + dateZahlWidth;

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
			// Later digits are decoded without the 160-dpi option, then scaled to the measured
			// size, so they match the layout on any density.
			digitBitmap = BitmapFactory.decodeResource(
					MONOOFONTextern_context.getResources(), currentDigitResource);
			digitBitmap = Bitmap.createScaledBitmap(digitBitmap, digitWidth,
					digitHeight, false);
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
				Time timeNow = new Time();
				timeNow.setToNow();

				// Uses the current time, not the hour argument, since the hour string has already
				// been converted to 12-hour form.
				if (new Integer(timeNow.hour) > 11) { // PM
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
		 * Builds the widget views from the current time and the stored preferences, and wires a
		 * tap to open the options activity.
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

				Integer h = (new Integer(today.hour));
				if (showHour24 == false) {
					// 12-hour mode maps 13..23 to 1..11 and hour 0 to "12"; 12 stays "12".
					if (h > 12) {
						h = h - 12;
					}
					if (h == 0) {
						h = 12;
					}

				}

				if (h < 10) {
					hour = "0" + h;
				} else {
					hour = "" + h;
				}

				Integer m = (new Integer(today.minute));

				if (m < 10) {
					minute = "0" + m;
				} else {
					minute = "" + m;
				}

				Integer d = (new Integer(today.monthDay));

				if (d < 10) {
					day = "0" + d;
				} else {
					day = "" + d;
				}

				// Time.month is 0-based, so +1 gives 1..12.
				Integer mo = (new Integer(today.month) + 1);

				if (mo < 10) {
					month = "0" + mo;
				} else {
					month = "" + mo;
				}

				Integer y = (new Integer(today.year));
				year = "" + y;

				boolean showDayMonthYear = settings.getBoolean(
						"showDayMonthYear", false);

				Bitmap bitmapForWidgets = null;

				String swapA = day;
				String swapB = month;

				// Default (preference false) puts month before day; true keeps day before month.
				if (showDayMonthYear == false) {
					swapA = month;
					swapB = day;

				}

				bitmapForWidgets = ClockAsBitmap(hour, minute, swapA, swapB,
						year, !showHour24, BATlevel);

				updateViews.setBitmap(R.id.widget_background, "setImageBitmap",
						bitmapForWidgets);

			}

			Intent appClick = new Intent();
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
			PendingIntent clickPI = PendingIntent.getActivity(context, 0,
					launchify, 0);

			// Raw view id literal; it must match the clickable view in R.layout.main.
			updateViews.setOnClickPendingIntent(2131361849, clickPI);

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

			boolean showHour24 = settings.getBoolean("Hour24", false);

			// Non-short-circuit & still evaluates both sides; the wallpaper is set only on the
			// first start with auto mode on. Failure to set it is ignored.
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

				getApplicationContext().registerReceiver(new watch_small$MONOOFONTDateReceiver(), new IntentFilter(
						Intent.ACTION_TIME_TICK));
				getApplicationContext().registerReceiver(new watch_small$MONOOFONTDateReceiver(), new IntentFilter(
						Intent.ACTION_DATE_CHANGED));
				getApplicationContext().registerReceiver(new watch_small$MONOOFONTDateReceiver(), new IntentFilter(
						Intent.ACTION_TIME_CHANGED));
				getApplicationContext().registerReceiver(new watch_small$MONOOFONTDateReceiver(), new IntentFilter(
						Intent.ACTION_SCREEN_ON));
				getApplicationContext().registerReceiver(new watch_small$MONOOFONTDateReceiver(), new IntentFilter(
						Intent.ACTION_PACKAGE_RESTARTED));

				// Schaue nach ScreesSize
				Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();
				int width = display.getWidth();
				// Keeps the 320x240 defaults if the display reports a width of 0 or less.
				if (width > 0) {
					screenWidth = width;
					screenHeight = display.getHeight();
				}

			} // Ende if (MONOOFONTfirststart==true)

			// Update the widgets via the service
			thisWidget = new ComponentName(this, watch_small.class);
			manager = AppWidgetManager.getInstance(this);
			manager.updateAppWidget(thisWidget, updateViews);
		}

		@Override
		protected void finalize() throws Throwable {
			super.finalize();

		}

		@Override
		public IBinder onBind(Intent arg0) {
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
