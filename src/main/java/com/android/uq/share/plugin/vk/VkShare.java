/*
 * Singleton that drives VK login and posting. initVk registers an SDK listener and stores the
 * activity, and Login either opens the share dialog at once or starts authorization. The listener
 * opens the same dialog when a token arrives. The image, text, listener and launching activity all
 * come from VKShareParams, so those fields must be set first, and initVk must run before Login
 * because the listener uses the stored activity.
 */
package com.android.uq.share.plugin.vk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.android.upay.util.CusRes;
import com.android.uq.share.plugin.core.util.Logger;
import com.android.uq.share.plugin.core.util.UQShareUtil;
import com.android.uq.share.plugin.params.UQShareConstantsValue;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKScope;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKSdkListener;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.model.VKApiPhoto;
import com.vk.sdk.api.model.VKPhotoArray;
import com.vk.sdk.api.photo.VKImageParameters;
import com.vk.sdk.api.photo.VKUploadImage;
import com.vk.sdk.dialogs.VKCaptchaDialog;
import com.vk.sdk.dialogs.VKShareDialog;

public class VkShare  {
	private VKRequest request;
	private Handler handler;
	private static final VkShare vkShare=new VkShare();		
	private VkShare(){};
	public static VkShare getInstance(){
		return vkShare;
	}
	private Activity activity;
	/**
	 * The VK_APPID meta-data must be stored as an integer, because any other type makes the
	 * Integer cast throw.
	 */
	public void initVk(Activity ctx){
		handler=new Handler();
		activity=ctx;
		 String vk_appid=""+(Integer)UQShareUtil.getMetas(ctx, "VK_APPID");
		VKSdk.initialize(sdkListener, vk_appid);
	}
	private static final String[] sMyScope = new String[]{
	        VKScope.FRIENDS,
	        VKScope.WALL,
	        VKScope.PHOTOS};
	
	/**
	 * wakeUpSession restores a saved session. The dialog opens here only when a logged-in session
	 * exists; otherwise authorize starts and its result arrives through sdkListener.
	 */
	public void Login(Activity ctx){		
				Logger.d("VK   Login:run");
                boolean isVkLoggedIn = VKSdk.wakeUpSession(ctx);
                if (isVkLoggedIn) {
                	if(!VKSdk.isLoggedIn()){
                		 VKSdk.authorize(sMyScope, true, false);
                	}else{
                		  openShareDialog(ctx,VKShareParams.bitmap);
                	}                   
                } else {
                    VKSdk.authorize(sMyScope, true, false);
                }
      
   
	}
	
	
	public void openShareDialog(final Activity ctx,final Bitmap bitMap){
		
		
		// VKShareParams.text is followed directly by the comment-title resource, with no separator
		// between them.
		final String text=VKShareParams.text+getCommentsTitle(ctx);
		final String bootTitle=getBootTitle(ctx);
		final String ShareLinkUrl=getShareLinkUrl(ctx);
		Logger.d("vk 分享 bitMap="+bitMap);
		VKPhotoArray picture=new VKPhotoArray();
        // A fixed photo id, attached in addition to the bitmap passed in.
        picture.add(new VKApiPhoto("photo-47200927_314622347"));
        VKShareDialog dialog=new VKShareDialog()
        .setText(text)
        .setUploadedPhotos(picture)//图片链接
        .setAttachmentImages(new VKUploadImage[]{
                
                new VKUploadImage(bitMap, VKImageParameters.pngImage())//评论图片    
} )
        .setAttachmentLink(bootTitle, ShareLinkUrl)//链接地址
         .setShareDialogListener(new VKShareDialog.VKShareDialogListener() {
		    // The bitmap is recycled before anything else runs, so it cannot be drawn again
		    // afterwards; both the dialog host and the launching activity are then finished.
		    public void onVkShareComplete(int postId) {
		       // Recycle resources
		    bitMap.recycle();
		       Logger.d("vk 分享完成 状态吗postId："+postId);
		        
	    		   if (VKShareParams.callBackStatus == UQShareConstantsValue.SHARE_ACTION_WITH_CALL_BACK&&VKShareParams.shareListener!=null) {
	    				VKShareParams.shareListener.UQShareSuccess();
	    				
	    						        			        	
	    						        	} 
	    				       
	    			  
	    			
	    			Toast.makeText(ctx, 
	    					CusRes.getInstance(ctx).getResString("uq_share_success_note"), Toast.LENGTH_SHORT).show();
	    			ctx.finish();
	    			VKShareParams.ParentActivity.finish();
	    			
	    			}    	        	          
		    // Cancelling recycles the bitmap and finishes both activities as success does, but
		    // never notifies the listener.
		    public void onVkShareCancel() {
		    	 bitMap.recycle();
				ctx.finish();
				VKShareParams.ParentActivity.finish();

			}
		});
        // ctx must be a FragmentActivity, or this cast throws.
        dialog.show(((FragmentActivity) ctx).getSupportFragmentManager(), "VK_SHARE_DIALOG");
		
	}
	
	
	private String getShareLinkUrl(Activity ctx){
		String ShareLinkUrl =CusRes.getInstance(ctx).getResString("uq_share_vk_share_link_url");
		Logger.d("vk 分享连接："+ShareLinkUrl);
		return ShareLinkUrl;
	}
	
	private String getBootTitle(Activity ctx){
		
		String bootTitle =CusRes.getInstance(ctx).getResString("uq_share_vk_boot_title");
		Logger.d("vk 分享连接标题语："+bootTitle);
		return bootTitle;
	}
	private String getCommentsTitle(Activity ctx){
		
		String CommentsTitle =CusRes.getInstance(ctx).getResString("uq_share_vk_comments_title");
		Logger.d("vk 分享评语标题："+CommentsTitle);
		return CommentsTitle;
	}
	
	
	
	
	
	/**
	 * Both token callbacks open the share dialog on the activity stored by initVk; captcha errors
	 * and denied access finish that activity instead.
	 */
	private final VKSdkListener sdkListener = new VKSdkListener() {
        @Override
        public void onCaptchaError(VKError captchaError) {
        	Logger.d("VK  登录失败onCaptchaError>>>>>");
            new VKCaptchaDialog(captchaError).show();
            activity.finish();
        }

        @Override
        public void onTokenExpired(VKAccessToken expiredToken) {
        	Logger.d("VK  登录Token失效onTokenExpired>>>>>");
            // After a token expires, authorization is requested again with the same scopes.
            VKSdk.authorize(sMyScope);
        }

        @Override
        public void onAccessDenied(VKError authorizationError) {
        	Logger.d("VK  登录失败onAccessDenied>>>>>");
        	activity.finish();
        }

        @Override
        public void onReceiveNewToken(VKAccessToken vkaccessToken) {
        	Logger.d("VK  登陆成功 onReceiveNewToken>>>>>");
        	openShareDialog(activity,VKShareParams.bitmap);
        	
        }

        @Override
        public void onAcceptUserToken(VKAccessToken vkaccessToken) {
        	Logger.d("VK  登陆成功 onAcceptUserToken>>>>>");
        	openShareDialog(activity,VKShareParams.bitmap);
        	
        }
    };
    
    public void cancel() {
        if (request != null)
            request.cancel();
    }
    

   
	
}
