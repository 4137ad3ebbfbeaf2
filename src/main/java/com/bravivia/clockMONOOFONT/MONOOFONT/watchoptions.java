/*
 * Options screen for the watch: onCreate loads five boolean settings from the MONOOFONTOptions
 * preferences into check boxes. onStop writes the boxes' states back under the same keys and, when
 * watch.MONOOFONTextern_context is set, starts watch.MONOOFONTUpdateService. Buttons and the boxes
 * themselves get click listeners, and several of these finish the activity, so those exits lead
 * straight to onStop and the save. Pressing back or losing window focus also finishes the screen.
 * The key strings must match in onCreate and onStop, or a saved choice is read back as its
 * default.
 */
package com.bravivia.clockMONOOFONT.MONOOFONT;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;

public class watchoptions extends Activity
{
	/**
	 * Listeners reach the activity through this reference, for example options.activity.finish().
	 */
	final watchoptions activity = this;

	private CheckBox hour24CheckBox;
	private CheckBox showDayMonthYearCheckBox;
	private CheckBox showSecondsCheckBox;
	private CheckBox showBackgroundCheckBox;
	private CheckBox showBatteryCheckBox;
	public static final String PREF_FILE_NAME = "MONOOFONT.conf";
	/**
	 * Name of the preferences file read in onCreate and written in onStop.
	 */
	public static final String MONOOFONTPREFS_NAME = "MONOOFONTOptions";

	@Override
	public void onCreate(Bundle savedInstanceState)

	{
		setContentView(R.layout.watch_options);

		setDefaultKeyMode(Activity.DEFAULT_KEYS_SEARCH_LOCAL);

		((Button) findViewById(R.id.optionsDone))
				.setOnClickListener(new DoneClickListener(this));

		((Button) findViewById(R.id.selectWatchImage))
				.setOnClickListener(new WatchPicsClickListener(this));

		((Button) findViewById(R.id.Hour24))
				.setOnClickListener(new CancelClickListener(this));

		((Button) findViewById(R.id.showSeconds))
				.setOnClickListener(new DoneClickListener(this));

		((Button) findViewById(R.id.showDayMonthYear))
				.setOnClickListener(new ShowDayMonthYearFinishListener(this));

		((Button) findViewById(R.id.showBackground))
				.setOnClickListener(new ShowBackgroundFinishListener(this));

		((Button) findViewById(R.id.showBattery))
				.setOnClickListener(new ShowBatteryFinishListener(this));

		showDayMonthYearCheckBox = (CheckBox) findViewById(R.id.showDayMonthYear);
		hour24CheckBox = (CheckBox) findViewById(R.id.Hour24);
		showSecondsCheckBox = (CheckBox) findViewById(R.id.showSeconds);
		showBackgroundCheckBox = (CheckBox) findViewById(R.id.showBackground);
		showBatteryCheckBox = (CheckBox) findViewById(R.id.showBattery);

		SharedPreferences settings = getSharedPreferences(
				MONOOFONTPREFS_NAME, MODE_PRIVATE);
		// Defaults apply when a key has never been saved: 12-hour clock, seconds shown, no date,
		// no background, battery shown.
		boolean hour24 = settings.getBoolean("Hour24", false);
		boolean showSeconds = settings.getBoolean("showSeconds", true);
		boolean showDayMonthYear = settings.getBoolean("showDayMonthYear",
				false);
		boolean showBackground = settings.getBoolean("showBackground", false);
		boolean showBattery = settings.getBoolean("showBattery", true);

		hour24CheckBox.setChecked(hour24);
		showSecondsCheckBox.setChecked(showSeconds);
		showDayMonthYearCheckBox.setChecked(showDayMonthYear);
		showBackgroundCheckBox.setChecked(showBackground);
		showBatteryCheckBox.setChecked(showBattery);

		((Button) findViewById(R.id.watchAlarms))
				.setOnClickListener(new WatchAlarmsClickListener(this));

		((Button) findViewById(R.id.watchAlarmsRingtone))
				.setOnClickListener(new WatchAlarmsRingtoneClickListener(this));
		((Button) findViewById(R.id.MyMarket))
				.setOnClickListener(new MarketLinkClickListener(this));

		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{

		// Back finishes the screen before the key is passed on; the save itself happens in onStop.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{

			activity.finish();

			finish();

		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop()

	{
		// The fields still refer to the boxes found in onCreate, so the values saved below are the
		// user's choices, not those of the newly inflated layout.
		setContentView(R.layout.watch_options);

		SharedPreferences settings = getSharedPreferences(
				MONOOFONTPREFS_NAME, Activity.MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Hour24", hour24CheckBox.isChecked());
		editor.putBoolean("showSeconds", showSecondsCheckBox.isChecked());
		editor.putBoolean("showDayMonthYear",
				showDayMonthYearCheckBox.isChecked());
		editor.putBoolean("showBackground",
				showBackgroundCheckBox.isChecked());
		editor.putBoolean("showBattery", showBatteryCheckBox.isChecked());

		// commit writes synchronously, so the values are stored before the update service is
		// started.
		editor.commit();

		// The service is only started when that static context has been set.
		if (watch.MONOOFONTextern_context != null)

		{

			Intent intent = new Intent(watch.MONOOFONTextern_context,
					watch.MONOOFONTUpdateService.class);

			watch.MONOOFONTextern_context.startService(intent);

		}

		super.onStop();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)

	{

		super.onWindowFocusChanged(hasFocus);

		// Any loss of focus, such as a dialog or another window coming forward, closes the screen.
		if (!hasFocus)

		{

			finish();

		}

	}

}
