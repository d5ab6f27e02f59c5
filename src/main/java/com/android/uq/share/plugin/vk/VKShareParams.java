/*
 * Static hand-off slots for the VK flow: VKShareImpl fills them before starting VKShareActivity,
 * and VkShare reads them back.
 */
package com.android.uq.share.plugin.vk;

import android.app.Activity;
import android.graphics.Bitmap;

import com.android.uq.share.plugin.core.UQShareListener;

public class VKShareParams {
	public static Activity ParentActivity;
	public static int  callBackStatus;
    public static Bitmap bitmap;
    public static UQShareListener shareListener;
    public static String text;
}
