package com.midanor.metalsound;

import android.os.Environment;

/**
 * Tools - helpers of the activity
 */
public class Tools {
	/**
	 * existSDCard - is the external storage mounted ?
	 */
	public static boolean existSDCard() {
		// Read-only storage is not MEDIA_MOUNTED, so it gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
