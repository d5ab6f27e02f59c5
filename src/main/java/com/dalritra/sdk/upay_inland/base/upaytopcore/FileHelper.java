package com.dalritra.sdk.upay_inland.base.upaytopcore;

import android.content.Context;

import com.dalritra.sdk.upay_inland.base.commonparams.UPayGameGloableParams;

/**
 * The app's own folder for the SDK's files (LogHelper writes Log/ under it).
 */
public class FileHelper {

	/**
	 * The files folder of the app whose activity the SDK was initialised with, or "" before that.
	 */
	public static String getAppPath() {
		Context context = UPayGameGloableParams.context;
		if (context == null) {
			return "";
		}
		return context.getFilesDir().getAbsolutePath();
	}
}
