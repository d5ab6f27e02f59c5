package com.android.upay.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Looks the SDK's resources up by name in the app's own package, so the SDK needs no generated R
 * class. One instance is kept for the process, on the application context.
 */
public class CusRes {
	private static CusRes cusRes;
	private Context context;
	private Resources resources;
	private String packageName;

	private CusRes(Context context) {
		this.context = context;
		this.resources = context.getResources();
		this.packageName = context.getPackageName();
	}

	public static CusRes getInstance(Context context) {
		if (cusRes == null) {
			cusRes = new CusRes(context.getApplicationContext());
		}
		return cusRes;
	}

	/**
	 * Null until getInstance(Context) has run once.
	 */
	public static CusRes getIns() {
		return cusRes;
	}

	/**
	 * The application context the resources come from.
	 */
	public Context getContext() {
		return context;
	}

	private int getId(String name, String type) {
		return resources.getIdentifier(name, type, packageName);
	}

	/**
	 * The string, or "" when the app holds no string of that name.
	 */
	public String getResString(String name) {
		int id = getId(name, "string");
		return id == 0 ? "" : resources.getString(id);
	}

	public Drawable getResDrawable(String name) {
		return resources.getDrawable(getDrawableId(name));
	}

	public View getResLayoutView(String name) {
		return LayoutInflater.from(context).inflate(getResLayoutId(name), null);
	}

	public int getResLayoutId(String name) {
		return getId(name, "layout");
	}

	public int getRestViewID(String name) {
		return getId(name, "id");
	}

	public int getDrawableId(String name) {
		return getId(name, "drawable");
	}

	public int getResArrayId(String name) {
		return getId(name, "array");
	}

	public int getResBooleanId(String name) {
		return getId(name, "bool");
	}

	public int getResRawId(String name) {
		return getId(name, "raw");
	}
}
