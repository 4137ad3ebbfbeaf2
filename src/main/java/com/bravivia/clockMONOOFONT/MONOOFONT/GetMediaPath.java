package com.bravivia.clockMONOOFONT.MONOOFONT;

import android.content.Context;
import android.os.Environment;

/**
 * Where the alarm tones go on external storage; callers append file names to it.
 */
public class GetMediaPath {

	/**
	 * Always ends with a slash, so a bare file name can be appended directly.
	 */
	public String getPathAlarms(Context context) {
		return Environment.getExternalStorageDirectory().getPath()
				+ "/media/audio/alarms/";
	}
}
