/*
 * VK share channel behind the generic middle layer. Both openUQShare variants copy the request
 * into VKShareParams statics and then start VKShareActivity, which reads them back. initUQShareSDK
 * does no VK setup of its own and only acknowledges the caller.
 */
package com.android.uq.share.plugin.vk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.android.uq.share.plugin.core.UQShareInitListener;
import com.android.uq.share.plugin.core.UQShareListener;
import com.android.uq.share.plugin.core.dev.UQShareMiddleLayer;
import com.android.uq.share.plugin.core.util.Logger;
import com.android.uq.share.plugin.params.UQShareConstantsValue;
import com.android.uq.share.plugin.params.UQShareGloableParams;

public class VKShareImpl extends UQShareMiddleLayer{
	
	
	public VKShareImpl(){
		
	}
	
	@Override
	public void initUQShareSDK(Activity ctx,UQShareInitListener listener,
			int call_back_status){
		// Success is reported only when the caller asked for callbacks (status 3) and supplied a
		// listener; every other status stays silent.
		if(call_back_status==UQShareConstantsValue.SHARE_ACTION_WITH_CALL_BACK&&listener!=null){
			listener.initUQShareSuccess();
		}
		
	}
	/**
	 * Hands everything to VKShareActivity through the static VKShareParams, because the Intent
	 * carries no extras. obj is ignored, and VKShareParams.text keeps any earlier text.
	 */
	@Override
	public void openUQShare(Activity ctx, Bitmap bitmap, Object obj,
			UQShareListener shareListener, int call_back_status) {
		// VkShare finishes this launching activity once the VK post completes or is cancelled.
		VKShareParams.ParentActivity=ctx;
		Logger.d("VK 分享bitmap="+bitmap);
		VKShareParams.callBackStatus=call_back_status;
		VKShareParams.bitmap=bitmap;
		VKShareParams.shareListener=shareListener;
		Intent intent = new Intent(ctx, VKShareActivity.class);
		ctx.startActivity(intent);
		
	}	
	@Override
	public void openUQShare(Activity ctx, String text,
			Bitmap bitmap,
			UQShareListener shareListener, int call_back_status) {
		VKShareParams.ParentActivity=ctx;
		Logger.d("VK 分享bitmap="+bitmap);
		VKShareParams.callBackStatus=call_back_status;
		VKShareParams.bitmap=bitmap;
		VKShareParams.shareListener=shareListener;
		// The text comes from contentFrGame; the text argument is not used.
		VKShareParams.text=UQShareGloableParams.contentFrGame;
		Intent intent = new Intent(ctx, VKShareActivity.class);
		ctx.startActivity(intent);
		
	}	

}
