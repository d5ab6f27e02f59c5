/*
 * Application subclass that sets landscape orientation and initializes the UPayGameSDK singleton
 * when the application is created, and calls its destoryApplication from onTerminate.
 */
package com.brarotra.platform.taiqi;

import android.app.Application;

import com.dalritra.sdk.upay_inland.base.upaytopcore.UPayGameSDK;

public class TQApplication extends Application {

	public void onCreate() {
		super.onCreate();
		UPayGameSDK.getInstance().setGameOrientation(this, "landscape");

		UPayGameSDK.getInstance().initApplication(getApplicationContext(),false);
	}

	public void onTerminate() {
		super.onTerminate();
		UPayGameSDK.getInstance().destoryApplication(getApplicationContext());
	}
}
