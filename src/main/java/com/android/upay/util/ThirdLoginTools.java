/*
 * A lazily created single instance with two unrelated actions. One starts the VK account screen
 * with the logout action type. The other sends an activation report once, until the app's data is
 * cleared.
 */
package com.android.upay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.upay.statistics.DataStatics;
import com.cybelio.ru.vk.accont.VkAccontActivity;

/**
 * Third-party session handling and the first-activation report.
 */
public class ThirdLoginTools {
	private static ThirdLoginTools thirdLoginTools;

	private ThirdLoginTools() {
	}

	public static ThirdLoginTools getInstance(Context context) {
		if (thirdLoginTools == null) {
			thirdLoginTools = new ThirdLoginTools();
		}
		return thirdLoginTools;
	}

	/**
	 * Ends the VK session through VkAccontActivity.
	 */
	public void thirdlogout(Activity activity) {
		Intent intent = new Intent(activity, VkAccontActivity.class);
		intent.putExtra(Constants.ACTION_TYPE, Constants.ACTION_LOGOUT);
		activity.startActivity(intent);
	}

	/**
	 * Sends the activation report on the app's first launch only.
	 */
	public void ActivateAppStatistic(Activity activity) {
		SharedPreferences p = activity.getSharedPreferences("Activation", Context.MODE_PRIVATE);
		// On first launch the flag is absent, so the default of false lets the report run.
		if (!p.getBoolean("activated", false)) {
			DataStatics.getInstance(activity).reportActivation(activity);
			// The flag is set only after reportActivation returns; if that call throws, the flag
			// stays false and the next call tries again.
			p.edit().putBoolean("activated", true).commit();
		}
	}
}
