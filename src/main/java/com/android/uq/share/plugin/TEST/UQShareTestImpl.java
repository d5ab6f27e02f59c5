package com.android.uq.share.plugin.TEST;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.android.uq.share.plugin.core.UQShareInitListener;
import com.android.uq.share.plugin.core.UQShareListener;
import com.android.uq.share.plugin.core.dev.UQShareMiddleLayer;
import com.android.uq.share.plugin.core.util.Logger;

/**
 * Simulates sharing: shows the image, then lets the user pick the result by hand.
 */
public  class UQShareTestImpl extends UQShareMiddleLayer {

	private Handler handler;
	
	private AlertDialog.Builder canUpdataBuilder;
	private AlertDialog.Builder showImageBuilder;
	private ImageView imageView;
	
	@Override
	public void initUQShareSDK(Activity activity,
			final UQShareInitListener listener,int call_back_status) {
		// The Handler binds to the calling thread's looper and every dialog is posted there;
		// openUQShare before this call fails on the null handler.
		handler=new Handler();
		canUpdataBuilder = new AlertDialog.Builder(activity);
		showImageBuilder = new AlertDialog.Builder(activity);
		// Reports success at once; call_back_status is not used.
		listener.initUQShareSuccess();
		Logger.d("测试分享 初始化完毕");
	}

	@Override
	public void openUQShare(final Activity activity,
			final Bitmap bitmap,Object thumb, final UQShareListener shareListener,int call_back_status) {
		Logger.d("启动图片分享");
		Logger.d("启动图片分享，handler="+handler);
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// Image-only shares show an empty message in the result dialog.
				showImage(activity, "", bitmap,shareListener);
			}
		});
	}

	@Override
	public void openUQShare(final Activity activity,final String context,
			final Bitmap bitMap,final UQShareListener shareListener,int call_back_status) {
		Logger.d("启动图片+文字分享"+"bitMap="+bitMap+"\r\ncontext"+context);
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				showImage(activity, context, bitMap,shareListener);
			}
		});
	}

	
	/**
	 * Both builders are reused, so each call overwrites the previous title, message and buttons.
	 */
	protected void showShareDialogForBitmap(final Activity activity,final String context,
			final Bitmap bitmap, final UQShareListener shareListener) {
		
		canUpdataBuilder.setTitle("UQ分享,请选择UQ分享结果:");
		canUpdataBuilder.setMessage(context);
		canUpdataBuilder.setPositiveButton("UQ分享成功", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Success is reported only when bitmap, activity and listener are all non-null.
				if(bitmap!=null&&activity!=null&&shareListener!=null){
					shareListener.UQShareSuccess();
				}else if(shareListener!=null){
					shareListener.UQShareFailed();
				}
			}
		});
		
		canUpdataBuilder.setNegativeButton("UQ分享失败",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(shareListener!=null){
							shareListener.UQShareFailed();
						}
					}
				});
		// 设置对话框不可取消
		canUpdataBuilder.setCancelable(false);
		canUpdataBuilder.show();
	
	}
	
	/**
	 * 显示分享图片，一秒后弹出分享结果选择框
	 * @param activity
	 * @param context
	 * @param bitmap
	 * @param shareListener
	 */
	protected void showImage(final Activity activity,final String context,
			final Bitmap bitmap, final UQShareListener shareListener) {
		
		
		ImageView image = new ImageView(activity);
		image.setImageBitmap(bitmap);
		showImageBuilder.setView(image);
		
		// 设置对话框不可取消
		showImageBuilder.setCancelable(false);
		final AlertDialog create = showImageBuilder.create();
		create.setCancelable(false);
		create.setCanceledOnTouchOutside(false);
		create.show();
		
		// After 1 s the image dialog gives way to the result dialog; neither can be cancelled, so
		// the flow ends only through a result button.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				create.dismiss();
				showShareDialogForBitmap(activity,context,bitmap,shareListener);
			}
		},1000);
		
	}
}
