/*
 * Process-wide static fields hold the current share request (image, text, link, title, channel
 * list and listeners), so separate classes and activities can read it without passing it along.
 * Nothing here is synchronized or reset, so each field keeps its last assigned value.
 */
package com.android.uq.share.plugin.params;

import android.graphics.Bitmap;

import com.android.uq.share.plugin.core.UQShareInitListener;
import com.android.uq.share.plugin.core.UQShareListener;
import com.android.uq.share.plugin.core.bean.UQShareInfo;
import com.android.uq.share.plugin.core.dev.UQShareMiddleLayer;

import java.util.ArrayList;
import java.util.List;

public class UQShareGloableParams {
	public static Bitmap bitmap;
	public static List<UQShareMiddleLayer> shareChannels;
	public static UQShareInitListener initListener;
	public static int callBackStatus;
	public static UQShareListener shareListener;
	public static Object obj;
	public static ArrayList<UQShareInfo> uqShares;
	public static String content;
	public static int shareAction;
	public static String shareEnableUrl;
	public static String url;
	public static String title;
	public static String description;

	/**
	 * VKShareImpl copies this value into VKShareParams.text to use as the VK post text.
	 */
	public static String contentFrGame;
}
