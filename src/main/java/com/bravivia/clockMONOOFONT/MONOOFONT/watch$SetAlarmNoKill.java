package com.bravivia.clockMONOOFONT.MONOOFONT;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.util.Calendar;
import java.util.List;

/**
 * Service that keeps a repeating broadcast alarm running, every 5 s, to restart the update
 * service.
 */
public class watch$SetAlarmNoKill extends Service {

	BroadcastReceiver alarmReceiver = new UpdateServiceStarter(this);
    
	/**
	 * Matches the update service name against each running service; returns true if any entry
	 * matches.
	 */
	public boolean isServiceRunning()
	{
		ActivityManager manager  = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> tsk = manager.getRunningServices(Integer.MAX_VALUE);
		Boolean run=false;
		for (int i=0;i<tsk.size();i++)
		{
			if (tsk.get(i).service.toString().equalsIgnoreCase("ComponentInfo{com.bravivia.clockMONOOFONT.MONOOFONT/com.bravivia.clockMONOOFONT.MONOOFONT.watch$MONOOFONTUpdateService}"))
				run=true;
			String info = ""+tsk.get(i).service.toString();
		}
		return run;
	}
	
	/**
	 * True when at least one instance of this widget is placed.
	 */
	public boolean isWidgetRunning()
	{
		
		AppWidgetManager man= AppWidgetManager.getInstance(this);
		
		int[] ids =man.getAppWidgetIds(new ComponentName(this,watch.class));
		if (ids.length>0)
		{
		String info = ""+ids.length;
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
	// Starts the update service and the one-second tick only if no earlier path in this process
	// has done so.
	if (watch.updateIntent==null) {	
		watch.updateIntent = new Intent(this,
				watch$MONOOFONTUpdateService.class);
		startService(watch.updateIntent);
		watch.mHandler.postDelayed(watch.UpdateTimeTask, 1000);
		}
		
	    	this.registerReceiver(alarmReceiver, new IntentFilter("com.blah.blah.somemessage"));
	    	PendingIntent recurringAlarm = PendingIntent.getBroadcast(this, 0, new Intent("com.blah.blah.somemessage"),0); 
	    	AlarmManager alarms = (AlarmManager) this.getSystemService(ALARM_SERVICE);
            Calendar updateTime = Calendar.getInstance();
            int i = updateTime.get(Calendar.SECOND);
	    	// The alarm fires at once and then every 5000 ms. RTC does not wake the device.
	    	alarms.setRepeating(AlarmManager.RTC, System.currentTimeMillis() , 5000, recurringAlarm);

	    	super.onCreate();
	}

	@Override
	public void onDestroy() {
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
