/*
 * Installs a bundled sound as the device's default alarm tone and then closes, with no screen of
 * its own. onStart sets alarmsDirectory from GetMediaPath, creates the folder, and calls
 * MONOOFONTproofrt. That method copies the raw resource there through readRawResource and
 * saveRingtoneFile unless the file already exists, registers it in MediaStore as an alarm, and
 * makes it the default alarm. The work runs on each start, but the copy is skipped once the file
 * is present, and the old MediaStore row is deleted first so entries are not duplicated.
 */
package com.bravivia.clockMONOOFONT.MONOOFONT;

import android.app.Activity;
import android.content.ContentValues;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class watchringtone extends Activity
{

	final watchringtone activity = this;

	final watchringtone ringtoneActivity = this;

	public static String MONOOFONTsoundextension = ".ogg";

	/**
	 * Overwritten in onStart; file names are appended to it by plain string concatenation.
	 */
	static String alarmsDirectory = "/sdcard/media/audio/alarms/";

	/**
	 * Returns the target path even when the write fails. Errors are printed, and a file that could
	 * not be written whole is removed.
	 */
	private String saveRingtoneFile(byte[] ringtone, Integer ringtoneId)
	{
		String filenameAlarms = null;

		try
		{
			// For example, R.raw.monoofontproof yields monoofontproof.ogg, the same name
			// MONOOFONTproofrt checks for.
			String sndFilenameOnly = getResources().getResourceEntryName(
					ringtoneId)
					+ MONOOFONTsoundextension;
			filenameAlarms = alarmsDirectory + sndFilenameOnly;
			FileOutputStream fosAlarms = new FileOutputStream(filenameAlarms);
			BufferedOutputStream bosAlarms = new BufferedOutputStream(
					fosAlarms);

			try
			{
				bosAlarms.write(ringtone);
				bosAlarms.flush();
			}
			finally
			{
				bosAlarms.close();
			}
		}
		catch (FileNotFoundException e)
		{

			// This catch must come before IOException because FileNotFoundException is its
			// subclass; here the file could not be opened, so nothing is deleted.
			e.printStackTrace();
		}
		catch (IOException e)
		{

			e.printStackTrace();
			new File(filenameAlarms).delete();
		}

		return filenameAlarms;

	}

	private byte[] readRawResource(Integer rawResource)
	{
		InputStream ins = getResources().openRawResource(rawResource);

		byte[] buffer = null;
		try
		{
			// The buffer is sized from available() and filled by one read; if available() throws,
			// null is returned.
			buffer = new byte[ins.available()];
			ins.read(buffer);
			ins.close();

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return buffer;
	}

	public void MONOOFONTproofrt()
	{
		String MONOOFONTproofrtname = getResources().getString(
				R.string.MONOOFONTproof);
		String MONOOFONTproofrtauthor = getResources().getString(
				R.string.MONOOFONTproof_author);
		String sndFilenameOnly = getResources().getResourceEntryName(
				R.raw.monoofontproof)
				+ MONOOFONTsoundextension;
		String fileName = alarmsDirectory + sndFilenameOnly;

		String path = watchringtone.alarmsDirectory;
		File f = new File(path, sndFilenameOnly);

		// An existing copy is kept, so a changed resource is not written over it.
		if (!f.exists())

		{

			saveRingtoneFile(this.readRawResource(R.raw.monoofontproof),
					R.raw.monoofontproof);

		}

		File f1 = new File(watchringtone.alarmsDirectory
				+ sndFilenameOnly);
		// Without the file there is nothing to register or to set as the alarm.
		if (!f1.exists())
		{
			return;
		}

		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, f1.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, MONOOFONTproofrtname);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");

		values.put(MediaStore.Audio.Media.ARTIST, MONOOFONTproofrtauthor);
		// Flagged as an alarm only, not as a ringtone, notification or music.
		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		values.put(MediaStore.Audio.Media.ALBUM, "Alarmtone");
		values.put(MediaStore.Audio.Media.ARTIST, MONOOFONTproofrtauthor);

		Uri uri = MediaStore.Audio.Media.getContentUriForPath(f1
				.getAbsolutePath());
		// Rows with the same title are removed before inserting, so repeated starts leave one
		// entry.
		activity.getContentResolver().delete(uri,
				MediaStore.MediaColumns.TITLE + "=?",
				new String[]{MONOOFONTproofrtname});
		uri = activity.getContentResolver().insert(uri, values);
		// A failed insert gives no URI, which would clear the alarm tone.
		if (uri != null)
		{
			RingtoneManager.setActualDefaultRingtoneUri(ringtoneActivity,
					RingtoneManager.TYPE_ALARM, uri);
		}

	}

	@Override
	protected void onStart()

	{
		alarmsDirectory = new GetMediaPath().getPathAlarms(
				getApplicationContext()).toString();

		File file = new File(alarmsDirectory);

		if (!file.exists())
		{
			file.mkdirs();
		}

		MONOOFONTproofrt();

		super.onStart();

		// Finishes right after the work, so the activity shows nothing.
		finish();

	}
}
