/*
 * Stand-in for the TalkingData attribution service (an ad/attribution SDK that is not served).
 * Each call is logged under the tag "TalkingData" with its arguments, nothing is sent.
 */
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {
	public static final String TAG = "TalkingData";

	private static void record(String event) {
		Log.i(TAG, event);
	}

	public static void init(Context context, String appKey, String channelId) {
		record("init " + appKey + " " + channelId);
	}

	public static void onRegister(String userId) {
		record("onRegister " + userId);
	}

	public static void onLogin(String userId) {
		record("onLogin " + userId);
	}

	public static void onPay(String userId, String orderId, int amount, String currency) {
		record("onPay " + userId + " " + orderId + " " + amount + " " + currency);
	}

	public static void onCustEvent1() { record("onCustEvent1"); }
	public static void onCustEvent2() { record("onCustEvent2"); }
	public static void onCustEvent3() { record("onCustEvent3"); }
	public static void onCustEvent4() { record("onCustEvent4"); }
	public static void onCustEvent5() { record("onCustEvent5"); }
	public static void onCustEvent6() { record("onCustEvent6"); }
	public static void onCustEvent7() { record("onCustEvent7"); }
	public static void onCustEvent8() { record("onCustEvent8"); }
	public static void onCustEvent9() { record("onCustEvent9"); }
	public static void onCustEvent10() { record("onCustEvent10"); }
}
