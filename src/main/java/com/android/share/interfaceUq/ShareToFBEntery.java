/*
 * Bridge from the share plugin's middle layer to FbShare. The bitmap-carrying openUQShare
 * overloads store the listener in DataPackage, then shareTextAndPicture stores the bitmap there
 * and starts FbShare. The intent carries the caption under "name" and the text-and-picture share
 * type. Initialisation does no setup and reports success to its listener straight away.
 */
package com.android.share.interfaceUq;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.android.uq.share.plugin.core.UQShareInitListener;
import com.android.uq.share.plugin.core.UQShareListener;
import com.android.uq.share.plugin.core.dev.UQShareMiddleLayer;

/**
 * Facebook实现的类
 */
public class ShareToFBEntery extends UQShareMiddleLayer{
	/** 作为参数的key值 指定要往类的到底哪一端进行转移的值*/
	public static final String SHARE_TYPE="shareCategory";
	/** 表示text和图片同时进行分享*/
	public static final int SHARE_TEXT_PICTURE=2;
	/** 表示文字分享到FB*/
	public static final int SHARE_TEXT=1;
	/** 表示分享链接到fb*/
	public static final int SHARE_LINK=3;


	public void initUQShareSDK(Activity activity) {
	}

	/**
	 * Both openUQShare overloads store the listener before calling this, so it remains in
	 * DataPackage even when this throws for a null bitmap or activity.
	 */
	private void shareTextAndPicture(Activity activity,String details,Bitmap bitmap ){
		if (bitmap==null||activity==null) {
			throw new RuntimeException("图片资源为空或 activity 为空");
		}else {
			//存储图片资源
			DataPackage.sharePicture = bitmap;
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			// 这里的details用来展示在分享之前的dialog界面中
			bundle.putString("name", details);
			intent.putExtras(bundle);
			// The class is set against the application context, but the activity is started
			// through the caller's activity.
			intent.setClass(activity.getApplicationContext(), FbShare.class);
			intent.putExtra(SHARE_TYPE, SHARE_TEXT_PICTURE);
			activity.startActivity(intent);
		}
	}

	@Override
	public void initUQShareSDK(Activity activity,
			UQShareInitListener uQShareInitListener, int call_back_status) {
		initUQShareSDK(activity);
		// Success is reported unconditionally once the no-op init returns; a null listener is
		// skipped.
		if (uQShareInitListener!=null) {
			uQShareInitListener.initUQShareSuccess();
		}
	}


	@Override
	public void openUQShare(Activity activity, String message,
			UQShareListener listener, int call_back_status) {
		// only text 只支持图片分享
	}

	@Override
	public void openUQShare(Activity activity, String text,
			Bitmap bitMap, UQShareListener listener, int call_back_status) {
		DataPackage.listener = listener;
		shareTextAndPicture(activity, text, bitMap);
	}

	@Override
	public void openUQShare(Activity activity, Bitmap bitMap, Object obj,
			UQShareListener listener, int call_back_status) {
		// 外媒暂时不支持只分享图片，只分享图片默认只输出一个空字符串
		DataPackage.listener = listener;
		// An empty string is the caption shown in the dialog and sent with the photo.
		shareTextAndPicture(activity,"", bitMap);
	}
}
