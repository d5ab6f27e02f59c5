/*
 * Receives a share's outcome; the picker's cancel button reports UQShareFailed, not
 * UQShareCanceled.
 */
package com.android.uq.share.plugin.core;

import java.io.Serializable;

/**
 * 分享结果回调
 */
public interface UQShareListener extends Serializable {

	long serialVersionUID = 1L;

	/**
	 * 分享成功
	 */
	public void UQShareSuccess();
	
	/**
	 * 分享失败
	 */
	public void UQShareFailed();
	
	/**
	 * 取消
	 */
	public void UQShareCanceled();
}
