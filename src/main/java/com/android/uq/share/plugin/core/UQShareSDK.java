/*
 * Public entry point: a single eagerly built instance whose init and share overloads log their
 * arguments and forward to the UQShareDispense singleton. Overloads that take a listener pass
 * SHARE_ACTION_WITH_CALL_BACK, and the others pass null with SHARE_ACTION_WITH_NO_CALL_BACK. An
 * init overload must run before any share call, because the dispatcher learns how many channels
 * exist during init, and a share call made before that shares nothing.
 */
package com.android.uq.share.plugin.core;

import android.app.Activity;
import android.graphics.Bitmap;

import com.android.uq.share.plugin.core.dev.UQShareDispense;
import com.android.uq.share.plugin.core.dev.UQShareProxy;
import com.android.upay.util.CusRes;
import com.android.uq.share.plugin.core.util.Logger;
import com.android.uq.share.plugin.params.UQShareConstantsValue;
import com.android.uq.share.plugin.params.UQShareGloableParams;

/**
 * UQ 社交分享SDK入口
 */
public class UQShareSDK {

	/**
	 * 自身实例，饿汉单例
	 */
	private static final UQShareSDK instance = new UQShareSDK();
	/**
	 * 具体代理
	 */
	private static UQShareProxy shareItem = null;

	// Constructor
	private UQShareSDK() {
	}

	/**
	 * Returns the one instance created when the class loads; the constructor is private, so no
	 * other copy exists.
	 */
	public static UQShareSDK getInstance() {
		return instance;
	}

	/**
	 * 初始化UQ>SDK 社交分享SDK
	 * 
	 * @param activity
	 * @param listener
	 *            具体回调见接口定义
	 */
	public void initUQShareSDK(Activity activity, UQShareInitListener listener) {
		// 初始化静态变量
		initParams(activity);
		// initParams runs first so the FaceBook enable URL is already in the global params before
		// any channel is set up or any picker opens.
		UQShareDispense.getInstance().initUQShareSDK(activity, listener, UQShareConstantsValue.SHARE_ACTION_WITH_CALL_BACK);
	}

	/**
	 * Reads the string resource uq_share_enable_url into the global shareEnableUrl, which
	 * UQShareActivity posts to when the FaceBook item is tapped.
	 */
	private void initParams(Activity activity) {
		// 初始化需要的静态成员变量
		UQShareGloableParams.shareEnableUrl = CusRes.getInstance(activity).getResString("uq_share_enable_url");
	}
	
	/**
	 * Same setup without a listener, so an empty channel list fails silently and channels get the
	 * no-callback mode.
	 */
	public void initUQShareSDK(Activity activity) {
		// 初始化静态变量
		initParams(activity);
		UQShareDispense.getInstance().initUQShareSDK(activity, null, UQShareConstantsValue.SHARE_ACTION_WITH_NO_CALL_BACK);
	}

	/**
	 * 分享：分享图片结果
	 *
	 * @param activity
	 * @param photoBitmap
	 *            分享图片（本地图片时需要）
	 * @param objForBack
	 *            用户自定义回调参数
	 * @param shareListener
	 *            具体回调见接口定义
	 */
	public void openUQShare(Activity activity, Bitmap photoBitmap,
			Object objForBack, UQShareListener shareListener) {
		Logger.d("UQShareSDK>----openUQShare(Activity activity,Bitmap bitmap,Object obj,UQShareListener shareListener)>----分享扩展内容obj： " + objForBack);
		Logger.d("UQShareSDK>----openUQShare(Activity activity,Bitmap bitmap,Object obj,UQShareListener shareListener)>----分享图片bitmap： " + photoBitmap);
		// Image share: the dispatcher stores the bitmap, extra object and listener globally, then
		// shares directly with one channel or opens the picker when there are two or more.
		UQShareDispense.getInstance().openUQShare(activity, photoBitmap, objForBack, shareListener, UQShareConstantsValue.SHARE_ACTION_WITH_CALL_BACK);
	}

	/**
	 * 分享：分享图片
	 * 
	 * @param activity
	 * @param photoBitmap
	 *            分享图片（本地图片时需要）
	 * @param objForBack
	 *            用户自定义回调参数
	 */
	public void openUQShare(Activity activity, Bitmap photoBitmap, Object objForBack) {
		Logger.d("UQShareSDK>----openUQShare(Activity activity,Bitmap bitmap,Object obj)>----分享扩展内容obj： " + objForBack);
		Logger.d("UQShareSDK>----openUQShare(Activity activity,Bitmap bitmap,Object obj)>----分享图片bitmap： " + photoBitmap);
		// No listener is passed, so channels are told not to report results.
		UQShareDispense.getInstance().openUQShare(activity, photoBitmap, objForBack, null, UQShareConstantsValue.SHARE_ACTION_WITH_NO_CALL_BACK);
	}

	/***
	 * 分享文本
	 * 
	 * @param activity
	 * @param strText
	 *            文本内容
	 */
	public void openUQShare(Activity activity, String strText) {
		Logger.d("UQShareSDK>----openUQShare(Activity activity,String context)>----分享文本： " + strText);
		// Text only, with no result callback.
		UQShareDispense.getInstance().openUQShare(activity, strText, null, UQShareConstantsValue.SHARE_ACTION_WITH_NO_CALL_BACK);
	}

	/***
	 * 分享文本
	 * 
	 * @param activity
	 * @param strText
	 *            文本内容
	 * @param shareListener
	 *            具体回调见接口定义
	 */
	public void openUQShare(Activity activity, String strText,
			UQShareListener shareListener) {
		Logger.d("UQShareSDK>----openUQShare(Activity activity,String context,UQShareListener shareListener)>----分享文本： " + strText);
		UQShareDispense.getInstance().openUQShare(activity, strText,
				shareListener, UQShareConstantsValue.SHARE_ACTION_WITH_CALL_BACK);
	}

	/**
	 * 分享： 文本和Bitmap
	 * 
	 * @param activity
	 * @param strText
	 *            文本内容
	 * @param photoBitmap
	 *            分享Bitmap
	 */
	public void openUQShare(Activity activity, String strText, Bitmap photoBitmap) {
		Logger.d("UQShareSDK>----openUQShare(Activity activity, String context, Bitmap bitMap)>----分享文本： " + strText);
		Logger.d("UQShareSDK>----openUQShare(Activity activity, String context, Bitmap bitMap)>----分享图片： " + photoBitmap);
		// The dispatcher appends a line break and the uq_txt_share_fb_url string to the text
		// before sharing; the original text is kept separately.
		UQShareDispense.getInstance().openUQShare(activity, strText, photoBitmap, null, UQShareConstantsValue.SHARE_ACTION_WITH_NO_CALL_BACK);
	}

	/**
	 * 分享： 文本和Bitmap
	 * 
	 * @param activity
	 * @param strText
	 *            文本内容
	 * @param photoBitmap
	 *            分享Bitmap
	 * @param shareListener
	 *            具体回调见接口定义
	 */
	public void openUQShare(Activity activity, String strText,
			Bitmap photoBitmap, UQShareListener shareListener) {
		Logger.d("UQShareSDK>----openUQShare(Activity activity, String context, Bitmap bitMap,UQShareListener shareListener)>----分享文本： " + strText);
		Logger.d("UQShareSDK>----openUQShare(Activity activity, String context, Bitmap bitMap,UQShareListener shareListener)>----分享图片： " + photoBitmap);
		// Same text and bitmap path, with results sent to shareListener.
		UQShareDispense.getInstance().openUQShare(activity, strText,
				photoBitmap, shareListener, UQShareConstantsValue.SHARE_ACTION_WITH_CALL_BACK);
	}
	
	 
}
