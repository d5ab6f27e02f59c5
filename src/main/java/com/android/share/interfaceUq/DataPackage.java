/*
 * Static slots carry the share bitmap and result listener from the entry point to the share
 * activity.
 */
package com.android.share.interfaceUq;

import android.graphics.Bitmap;

import com.android.uq.share.plugin.core.UQShareListener;

/**
 * 交互数据包
 */
public class DataPackage {
	public static Bitmap sharePicture = null;
	public static UQShareListener listener=null;
	public static void reset(){
		sharePicture=null;
		listener=null;
	}
}
