/*
 * Example host: stands for the game's Unity player activity and does only the host's part. It
 * sets UnityPlayer.currentActivity, initialises sharing, forwards its lifecycle to the SDK and
 * starts the bridge the way the game's Unity script does.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.uq.share.plugin.core.UQShareInitListener;
import com.android.uq.share.plugin.core.UQShareSDK;
import com.brarotra.platform.taiqi.TQPlatformBridge;
import com.dalritra.sdk.upay_inland.base.upaytopcore.UPayGameSDK;

public class UnityPlayerActivity extends Activity {
	/** The Unity object and method that receive the bridge's messages. */
	public static final String LISTENER_OBJECT = "SDKListener";
	public static final String LISTENER_METHOD = "OnSDKMessage";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
		UPayGameSDK.getInstance().onCreate(this);
		UQShareSDK.getInstance().initUQShareSDK(this, new UQShareInitListener() {
			@Override
			public void initUQShareFailed() {
				Log.w(UnityPlayer.TAG, "share init failed");
			}

			@Override
			public void initUQShareSuccess() {
				Log.i(UnityPlayer.TAG, "share init done");
			}
		});
		TQPlatformBridge.initChannnelSDK(this);
		TQPlatformBridge.initSDK(LISTENER_OBJECT, LISTENER_METHOD);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UPayGameSDK.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UPayGameSDK.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		UPayGameSDK.getInstance().onStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		UPayGameSDK.getInstance().onRestart(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UPayGameSDK.getInstance().onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UPayGameSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		UPayGameSDK.getInstance().onNewIntent(intent);
	}
}
