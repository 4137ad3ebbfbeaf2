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
 * Home-screen clock widget provider; layout sizes and positions live in static fields shared with
 * the update service, so they reset only when the process dies.
 */
public class watch extends AppWidgetProvider {

	// Notification variablen
	public static Context MONOOFONTextern_context=null;	
	/**
	 * Fallback screen size, overwritten by the update service on its first start when the display
	 * reports a positive width.
	 */
	static int screenWidth=320,screenHeight=240;;
	public static final String MONOOFONTPREFS_NAME = "MONOOFONTOptions";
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
	 * Zero means the layout has not been measured yet; setSeconds returns early until
	 * ClockAsBitmap sets it.
	 */
	public static int dritteZeileMitteY=0;	
	/**
	 * Drawable sizes filled once by ClockAsBitmap; backgroundWidth staying 0 is what triggers that
	 * measuring pass.
	 */
	static int backgroundWidth=0,backgroundHeight=0,digitWidth=0,digitHeight=0,dateDigitWidth=0,dateDigitHeight=0,batteryBarWidth=0,batteryBarHeight=0,batteryBgWidth=0,batteryBgHeight=0,dpWidth=0,dpHeight=0,iconWidth=0,iconHeight=0;
	static int margin=10;
	/**
	 * Maps 0..9 to the large clock digit drawable; any other value returns 0, which is not a valid
	 * resource and fails when decoded.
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
	 * Same mapping for the date digit drawables; out-of-range input also returns 0.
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
	 * Same mapping for the small seconds digits; out-of-range input returns 0.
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
	public static Runnable UpdateTimeTask = new ClockRefreshTask();
	public static Intent updateIntent = null;
	private Boolean enabled = true;
	public Intent alarmIntent=null;
	private Integer counter = 0;
	/**
	 * Draws the current seconds as two small digits on a transparent bitmap the size of the
	 * background, then pushes it to every instance of this widget.
	 */
	public static void setSeconds()
	{
		Context context=MONOOFONTextern_context;
		// Skipped until the clock layout has been measured, since the digit sizes and the vertical
		// centre are still 0.
		if (dritteZeileMitteY==0)return;
		RemoteViews updateViews;
        updateViews = new RemoteViews(context.getPackageName(), R.layout.main);
        Calendar cal = Calendar.getInstance();        
        String nummer="";
        int seconds=cal.get(Calendar.SECOND);
        // Zero-pads so that both substrings below always exist, e.g. 7 seconds gives "07".
        if (seconds<10)nummer="0"+seconds;else nummer=""+seconds;
        //Bilder zusammenstellen
        Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap result = Bitmap.createBitmap(backgroundWidth,backgroundHeight,Bitmap.Config.ARGB_4444);
        Canvas resultCanvas = new Canvas(result);
        // The first digit is drawn at x=670 and the second one scaled digit width to its right.
        int currentRight=670;
        // Größen der Bilder
    	int swiDigitWidth = (int) (digitWidth * .3);
    	int swiDigitHeight = (int) (digitHeight * .3);
    	Bitmap digit= Bitmap.createScaledBitmap(BitmapFactory.decodeResource(MONOOFONTextern_context.getResources(),getSmallDigitResource(Integer.parseInt(nummer.substring(0,1)))), swiDigitWidth, swiDigitHeight, false);;
        // Centres the digits vertically on the third row.
        int dritte_zeile_mitte=dritteZeileMitteY-swiDigitHeight/2;
        resultCanvas.drawBitmap(digit,670,dritte_zeile_mitte,pt);
        digit= Bitmap.createScaledBitmap(BitmapFactory.decodeResource(MONOOFONTextern_context.getResources(),getSmallDigitResource(Integer.parseInt(nummer.substring(1,2)))), swiDigitWidth, swiDigitHeight, false);;
        resultCanvas.drawBitmap(digit,currentRight+=swiDigitWidth,dritte_zeile_mitte,pt);     
        updateViews.setBitmap(R.id.TheSwi, "setImageBitmap", result);                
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
		// Sets the stop flag and removes pending ticks before the service is stopped, so no queued
		// callback redraws the widget after removal.
		watch.handlerStop = true;
		mHandler.removeCallbacks(UpdateTimeTask);
		context.stopService(new Intent(context,
				watch$MONOOFONTUpdateService.class));

		// Cancel errors are ignored because alarm1 may never have been set in this process.
		try {
			alarm1.CancelAlarm(context);
		} catch (Exception e) {
		}

		super.onDeleted(context, appWidgetIds);
		// Ends the whole process, which also clears every static field.
		System.exit(0);
	}
	
	public static boolean handlerStop = false; 
	public static int oldOT = -1;
	// Counts the service restarts of the first ticks; ClockRefreshTask raises it to 10.
	public static int r = 0;
	public static boolean showSecondsOLD = false;
	public static boolean showHour24OLD = false;
	public static boolean showDayMonthYearOLD = false;
	public static boolean showBackgroundOLD = false;
	public static boolean showBatteryOLD = false;
	static int spacing = 0;
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {

		// The context is kept in a static field because setSeconds and ClockAsBitmap read it
		// without a parameter.
		MONOOFONTextern_context = context;

		// The one-second handler loop starts only before the service has finished its first start.
		if (MONOOFONTfirststart) {
			mHandler.postDelayed(UpdateTimeTask, 1000);
		}

		// The service is started only once per process, guarded by the static intent.
		if (updateIntent == null) {
			updateIntent = new Intent(context,
					watch$MONOOFONTUpdateService.class);
			context.startService(updateIntent);
		}

		// alarmIntent is never assigned here, so every update creates and sets a new alarm1.
		if (alarmIntent == null) {
			alarm1 = new NoTaskKill();
			alarm1.SetAlarm(context, this);
		}

		super.onUpdate(context, appWidgetManager, appWidgetIds);

	}

	public static NoTaskKill alarm1 = null;

	/**
	 * Index 0 is January.
	 */
	public static String[] months={"Jan.","Feb.","Mar.","Apr.","May","Jun.","Jul.","Aug.","Sept.","Oct.","Nov.","Dec."};
	/**
	 * Index 0 is Sunday.
	 */
	private static String[] dayNames= new String[]{"Sunday", "Monday", "Tuesday", "Wednesday","Thursday", "Friday", "Saturday"};
}
