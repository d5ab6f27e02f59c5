/*
 * Keeps at most one FloatView on screen. addFloatView removes any existing view before it creates
 * a new one and adds it with that view's own params. The WindowManager is taken once from the
 * first activity's application context and reused.
 */
package com.android.upay.widget;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class FloatViewWidget {

	private FloatView floatView;
	public WindowManager manager;
	public static FloatViewWidget widget;
	
	FloatViewWidget() {
	}

	public static FloatViewWidget getInstance() {
		if (widget == null) {
			widget = new FloatViewWidget();
		}
		return widget;
	}

	public void addFloatView(Activity activity) {
		initManager(activity);
		removeFloatView(activity);
		floatView = new FloatView(activity);
		manager.addView(floatView, floatView.getWmParams());
	}
	
	public void removeFloatView(Activity activity) {
		initManager(activity);
		if (floatView != null) {
			manager.removeView(floatView);
			floatView=null;
		}
	}

	public void initManager(Activity activity) {
		if (manager == null) {
			manager = (WindowManager) activity.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
		}
	}

}
