/*
 * Holds the channel setup and routes each share. Init reads the configured channels, publishes
 * them and the init listener to UQShareGloableParams, and creates and initializes one channel
 * object per entry from its ShareImpl name. Each share call writes its payload, action, mode and
 * listener to the global params, then calls the channel directly when exactly one is configured,
 * or opens UQShareActivity, which reads those params, when there are two or more. With zero
 * configured channels, or before init, share calls only store their payload.
 */
package com.android.uq.share.plugin.core.dev;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.android.uq.share.plugin.core.UQShareInitListener;
import com.android.uq.share.plugin.core.UQShareListener;
import com.android.uq.share.plugin.core.bean.UQShareInfo;
import com.android.upay.util.CusRes;
import com.android.uq.share.plugin.core.util.Logger;
import com.android.uq.share.plugin.core.util.UQShareUtil;
import com.android.uq.share.plugin.params.UQShareConstantsValue;
import com.android.uq.share.plugin.params.UQShareGloableParams;

import java.util.ArrayList;

/**
 * 分支处理
 * 
 */
public class UQShareDispense {

	/**
	 * 实例（饿汉式）
	 * */
	private static UQShareDispense instance = new UQShareDispense();

	/**
	 * 端
	 * */
	private UQShareMiddleLayer uqShareChild;

	/**
	 * 配置文件中的分享渠道数量
	 * */
	private int uqShareSize;

	/**
	 * 配置文件解析出的分享渠道
	 */
	ArrayList<UQShareInfo> uqShares;

	private UQShareDispense() {
	}

	public static UQShareDispense getInstance() {
		return instance;
	}

	/**
	 * initUQShare
	 * 
	 * @param activity
	 * @param initListener
	 *            初始化UQ体系回调
	 * @param call_back_status
	 *            是异步回调还是同步回调(3) 同步有返回结果成功失败 (4)异步没返回结果
	 */
	public void initUQShareSDK(Activity activity,
			UQShareInitListener initListener, int call_back_status) {

		// The list is published globally so UQShareActivity can match grid positions to channel
		// names.
		uqShares = UQShareUtil.getUQShares(activity);
		// 初始化全局变量
		UQShareGloableParams.uqShares = uqShares;
		UQShareGloableParams.initListener = initListener;

		// 根据数组大小切分逻辑
		uqShareSize = uqShares.size();
		// An empty list reports initUQShareFailed when a listener was given; shareChannels is not
		// rebuilt in that case.
		if (uqShareSize == 0) {
			// 配置文件里面没有服务
			if (initListener != null) {
				initListener.initUQShareFailed();
			}
		} else {
			// A fresh list replaces any earlier one, so a repeat init doesn't pile up channels.
			UQShareGloableParams.shareChannels = new ArrayList<UQShareMiddleLayer>();
			for (UQShareInfo uqShare : uqShares) {
				String shareImpl = uqShare.getShareImpl();
				try {
					// A channel whose creation or init throws is printed and skipped; it's added
					// before its own init runs, so an init failure still leaves it in the list.
					// uqShareChild ends up as the last channel created, which is the one used when
					// only one is configured.
					uqShareChild = UQShareUtil.getUQShareChild(shareImpl);
					Logger.d("UQ分享：" + "uqShareChild="+uqShareChild);
					UQShareGloableParams.shareChannels.add(uqShareChild);
					uqShareChild.initUQShareSDK(activity, initListener,
							call_back_status);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * 分享具体内容：图片
	 * 
	 * @param activity
	 * @param photoBitmap
	 *            分享图片（本地图片时需要）
	 * @param objForBack
	 *            用户自定义回调参数
	 * @param shareListener
	 *            分享回调
	 * @param call_back_status
	 *            同步回调还是异步回调 (3) 同步有返回结果成功失败 (4)异步没返回结果
	 */
	public void openUQShare(Activity activity, Bitmap photoBitmap,
			Object objForBack, UQShareListener shareListener,
			int call_back_status) {

		// 初始化分享所需要的内容信息
		UQShareGloableParams.bitmap = photoBitmap;
		// These globals are what UQShareActivity replays when the user picks a channel.
		UQShareGloableParams.obj = objForBack;
		UQShareGloableParams.shareListener = shareListener;
		UQShareGloableParams.shareAction = UQShareConstantsValue.SHARE_ACTION_SCREEN_SHOT;
		UQShareGloableParams.callBackStatus = call_back_status;
		// 只有一个渠道使用该渠道
		if (uqShareSize == 1) {

			// With one channel it is called directly; any exception is printed and reported as
			// UQShareFailed if a listener was given.
			try {
				uqShareChild.openUQShare(activity, photoBitmap, objForBack,
						shareListener, call_back_status);
			} catch (Exception e) {
				e.printStackTrace();
				if (shareListener != null) {
					shareListener.UQShareFailed();
				}
			}

		}
		// 有2个渠道以上 使用UQ分享选择界面
		if (uqShareSize >= 2) {
			// Two or more channels open the picker, which finishes the share from the stored
			// globals.
			openUQShareActivity(activity);
		}

	}

	/**
	 * 分享文本
	 * 
	 * @param activity
	 * @param strText
	 *            分享文本内容
	 * @param shareListener
	 *            分享结果回调
	 * @param call_back_status
	 *            同步回调还是异步回调 (3) 同步有返回结果成功失败 (4)异步没返回结果
	 */
	public void openUQShare(Activity activity, String strText,
			UQShareListener shareListener, int call_back_status) {

		// 初始化文本信息
		UQShareGloableParams.content = strText;
		// Text share records SHARE_ACTION_CONTENT_CHAR so the picker calls the text-only channel
		// method.
		UQShareGloableParams.shareAction = UQShareConstantsValue.SHARE_ACTION_CONTENT_CHAR;
		UQShareGloableParams.callBackStatus = call_back_status;
		UQShareGloableParams.shareListener = shareListener;

		// 只有一个渠道使用该渠道
		if (uqShareSize == 1) {

			try {
				uqShareChild.openUQShare(activity, strText, shareListener,
						call_back_status);
			} catch (Exception e) {
				e.printStackTrace();
				if (shareListener != null) {
					shareListener.UQShareFailed();
				}
			}

		}
		// 有2个渠道以上 使用UQ分享选择界面
		if (uqShareSize >= 2) {
			openUQShareActivity(activity);
		}

	}

	/**
	 * 打开系统自身界面
	 * 
	 * @param activity
	 */
	public void openUQShareActivity(Activity activity) {
		// A plain intent with no extras; the picker gets everything from the global params.
		Intent intent = new Intent(activity, UQShareActivity.class);
		activity.startActivity(intent);

	}

	/**
	 * 分享文本
	 * 
	 * @param activity
	 * @param strText
	 *            分享文本内容
	 * @param photoBitmap
	 *            分享图片
	 * @param shareListener
	 *            分享结果回调
	 * @param call_back_status
	 *            同步回调还是异步回调 (3) 同步有返回结果成功失败 (4)异步没返回结果
	 */
	public void openUQShare(Activity activity, String strText,
			Bitmap photoBitmap, UQShareListener shareListener,
			int call_back_status) {
		// 在strText文本后换行追加 uq_txt_share_fb_url 链接
		String strText_FB;
		// 缓存原有文本
		try {
			// The caller's text is kept unchanged in contentFrGame before the link is added.
			UQShareGloableParams.contentFrGame = strText;
			// For example Hello becomes Hello, a CR LF line break, then the uq_txt_share_fb_url
			// string; if the lookup throws, the plain text is used.
			strText_FB = strText + "\r\n"
					+ CusRes.getInstance(activity).getResString("uq_txt_share_fb_url");
		} catch (Exception e) {
			strText_FB = strText;
			e.printStackTrace();
		}
		Logger.d("分享文本内容："+strText_FB);
		strText = strText_FB;

		// 初始化分享所需信息
		UQShareGloableParams.content = strText;
		Logger.d("分享文本最终内容："+UQShareGloableParams.content);
		UQShareGloableParams.bitmap = photoBitmap;
		UQShareGloableParams.shareAction = UQShareConstantsValue.SHARE_ACTION_CONTENT_PICTURE;
		UQShareGloableParams.callBackStatus = call_back_status;
		UQShareGloableParams.shareListener = shareListener;
		
		
		// 只有一个渠道使用该渠道
		if (uqShareSize == 1) {

			try {
				// The channel receives the text with the link appended, not the caller's original.
				uqShareChild.openUQShare(activity, strText, photoBitmap,
						shareListener, call_back_status);
			} catch (Exception e) {
				e.printStackTrace();
				if (shareListener != null) {
					shareListener.UQShareFailed();
				}
			}

		}
		// 有2个渠道以上 使用UQ分享选择界面
		if (uqShareSize >= 2) {
			openUQShareActivity(activity);
		}

	}

}
