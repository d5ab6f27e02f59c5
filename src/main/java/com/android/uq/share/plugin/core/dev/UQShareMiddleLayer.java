/*
 * Base type for share channels: every method has an empty body, so a channel subclass overrides
 * the calls it supports, and any it doesn't do nothing and report no result.
 */
package com.android.uq.share.plugin.core.dev;

import android.app.Activity;
import android.graphics.Bitmap;

import com.android.uq.share.plugin.core.UQShareInitListener;
import com.android.uq.share.plugin.core.UQShareListener;

/**
 * 具体抽象层 子类定义公用方法
 * 
 */
public class UQShareMiddleLayer implements UQShareProxy {

    @Override
    public void initUQShareSDK(Activity activity, UQShareInitListener listener,
            int call_back_status) {
    }

    @Override
    public void openUQShare(Activity activity, Bitmap photoBitmap,
            Object objForBack, UQShareListener shareListener,
            int call_back_status) {
    }

    @Override
    public void openUQShare(Activity activity, String strText,
            UQShareListener shareListener, int call_back_status) {
    }

    /**
     * Not part of UQShareProxy; the dispatcher and picker call it for text plus bitmap shares.
     */
    public void openUQShare(Activity activity, String strText,
            Bitmap photoBitmap, UQShareListener shareListener,
            int call_back_status) {
    }



}
