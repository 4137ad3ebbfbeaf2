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

public class setMBRingtone extends Activity {
	public static String soundextension = ".ogg";
	/**
	 * This is the start value only. onStart replaces it before check_own_ringtones runs.
	 */
	static String alarmDirectory = "/sdcard/media/audio/alarms/";
	final setMBRingtone self = this;
	final setMBRingtone host = this;

	private String saveRingtone(byte[] alarmtone, Integer soundfile) {
		String path = null;
		try {
			String tmpSave = getResources().getResourceEntryName(soundfile);
			// The file name is the resource entry name plus soundextension.
			path = alarmDirectory + tmpSave + soundextension;
			// On failure, the exception is printed, a file that could not be written whole is
			// removed, and the path is still returned.
			FileOutputStream filecon = new FileOutputStream(path);
			BufferedOutputStream bos = new BufferedOutputStream(filecon);
			try {
				bos.write(alarmtone);
				bos.flush();
			} finally {
				bos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			new File(path).delete();
		}
		return path;
	}

	private byte[] readRawResource(Integer soundfile) {
		InputStream inputStream = getResources().openRawResource(soundfile);
		byte[] raw = null;
		try {
			// The array is sized from available(), and a single read call fills it.
			raw = new byte[inputStream.available()];
			inputStream.read(raw);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return raw;
	}

	public void check_own_ringtones() {
		String ringname = getResources().getString(R.string.ringtone_name);
		String ringdesc = getResources().getString(R.string.ringtone_desc);
		String alarmFileOGG = getResources().getResourceEntryName(
				R.raw.memscapemonoo)
				+ soundextension;
		String alarmFileOGGPath = alarmDirectory + alarmFileOGG;

		// create the ringtone
		String oldPath = alarmDirectory;
		// The file is written only when it is missing, so a file that already exists is kept as it
		// is.
		Boolean alarmExists = new File(oldPath, alarmFileOGG).exists();
		if (!alarmExists) // yet alarm does not exsist as file, create it now
		{
			byte[] rawsoundByte = readRawResource(R.raw.memscapemonoo);
			saveRingtone(rawsoundByte, R.raw.memscapemonoo);
		}

		// Put tone to MediaStorage, define Info for the MediaDB
		oldPath = alarmDirectory;
		// The path is built by plain string concatenation, so alarmDirectory needs a trailing
		// separator for this to name the same file as new File(oldPath, alarmFileOGG) above.
		File oldSound = new File(oldPath + alarmFileOGG);
		// Without the file there is nothing to register or to set as the alarm.
		if (!oldSound.exists()) {
			return;
		}
		ContentValues values = new ContentValues();

		// basic tags
		values.put(MediaStore.MediaColumns.DATA, oldSound.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, ringname);
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, ringname);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");

		// more detailed
		values.put(MediaStore.Audio.Media.ARTIST, ringdesc);
		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		values.put(MediaStore.Audio.Media.ALBUM, "Alarmtone");
		values.put(MediaStore.Audio.Media.ARTIST, ringdesc);

		// Insert it into the database
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(oldSound
				.getAbsolutePath());
		// Rows with the same title are deleted first, so repeated runs do not add duplicate
		// entries.
		self.getContentResolver().delete(uri, MediaStore.MediaColumns.TITLE+"=?",  new String[] { ringname });
		Uri newUri = self.getContentResolver().insert(uri, values);
		//setRingtone for Alarmtone; a failed insert gives no URI, which would clear the alarm tone
		if (newUri != null) {
			RingtoneManager.setActualDefaultRingtoneUri(self,RingtoneManager.TYPE_ALARM, newUri);
		}
	}

	@Override
	protected void onStart() {
		// The alarm directory is resolved and created before any file is written to it.
		alarmDirectory = new GetMediaPath().getPathAlarms(this.getApplicationContext()).toString();
		File mydir = new File(alarmDirectory);
		if (!mydir.exists()) {
			mydir.mkdirs();
		}

		check_own_ringtones();

		super.onStart();

		// The activity has no UI; it finishes as soon as the ringtone has been registered.
		finish();
	}

}
