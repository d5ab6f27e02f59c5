package com.android.uq.share.plugin.core.dev;

import android.app.Activity;
import android.graphics.Bitmap;

import com.android.uq.share.plugin.core.UQShareInitListener;
import com.android.uq.share.plugin.core.UQShareListener;

/**
 * 代理接口
 * 
 */
public interface UQShareProxy {
    /**
     * 初始化UQ 分享体系SDK
     * 
     * @param activity
     * @param listener
     */
    public void initUQShareSDK(Activity activity, UQShareInitListener listener,
            int call_back_status);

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
            Object objForBack, UQShareListener shareListener,
            int call_back_status);

    /**
     * 分享文本
     * 
     * @param activity
     * @param strText
     *            文本内容
     * @param shareListener
     *            具体回调见接口定义
     * @param call_back_status
     *            (3) 同步有返回结果成功失败 (4)异步没返回结果
     */
    public void openUQShare(Activity activity, String strText,
            UQShareListener shareListener, int call_back_status);

}
