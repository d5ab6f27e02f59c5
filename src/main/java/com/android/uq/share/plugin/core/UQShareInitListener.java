package com.android.uq.share.plugin.core;

/**
 * 初始化UQ 体系SDK(分享必须初始化)
 */
public interface UQShareInitListener {
	
	/**
	 * 初始化失败
	 */
	public void initUQShareFailed();
	
	/**
	 * 初始化成功
	 */
	public void initUQShareSuccess();
}
