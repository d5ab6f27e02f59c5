/*
 * Stands in for a share SDK by acting out a share with dialogs. Init creates the Handler and two
 * dialog builders and reports success at once. Each openUQShare posts showImage, which shows the
 * bitmap in a dialog that cannot be dismissed. After one second that dialog is replaced by a
 * result dialog where the tester picks success or failure, and the pick is passed to the listener.
 * initUQShareSDK must run before openUQShare, since the handler and builders are created there.
 */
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

public  class UQShareTestImpl extends UQShareMiddleLayer {

	private Handler handler;
	
	private AlertDialog.Builder resultBuilder;
	private AlertDialog.Builder showImageBuilder;
	private ImageView imageView;
	
	@Override
	public void initUQShareSDK(Activity activity,
			final UQShareInitListener listener,int call_back_status) {
		// new Handler() binds to the calling thread's Looper, so init must run on a thread that
		// has one; posted runnables run on that thread.
		handler=new Handler();
		resultBuilder = new AlertDialog.Builder(activity);
		showImageBuilder = new AlertDialog.Builder(activity);
		listener.initUQShareSuccess();
		Logger.d("测试分享 初始化完毕");
	}

	@Override
	public void openUQShare(final Activity activity,
			final Bitmap bitmap,Object objForBack, final UQShareListener shareListener,int call_back_status) {
		Logger.d("启动图片分享");
		Logger.d("启动图片分享，handler="+handler);
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// An empty text marks an image-only share.
				showImage(activity, "", bitmap,shareListener);
			}
		});
	}

	@Override
	public void openUQShare(final Activity activity,final String text,
			final Bitmap bitMap,final UQShareListener shareListener,int call_back_status) {
		Logger.d("启动图片+文字分享"+"bitMap="+bitMap+"\r\ncontext"+text);
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				showImage(activity, text, bitMap,shareListener);
			}
		});
	}

	
	protected void showShareDialogForBitmap(final Activity activity,final String text,
			final Bitmap bitmap, final UQShareListener shareListener) {
		
		resultBuilder.setTitle("UQ分享,请选择UQ分享结果:");
		resultBuilder.setMessage(text);
		resultBuilder.setPositiveButton("UQ分享成功", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Choosing success still reports failure unless the bitmap, activity and listener
				// are all non-null.
				if(bitmap!=null&&activity!=null&&shareListener!=null){
					shareListener.UQShareSuccess();
				}else if(shareListener!=null){
					shareListener.UQShareFailed();
				}
			}
		});
		
		resultBuilder.setNegativeButton("UQ分享失败",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(shareListener!=null){
							shareListener.UQShareFailed();
						}
					}
				});
		// 设置对话框不可取消
		resultBuilder.setCancelable(false);
		resultBuilder.show();
	
	}
	
	/**
	 * 显示分享图片，一秒后弹出分享结果选择框
	 * @param activity
	 * @param text
	 * @param bitmap
	 * @param shareListener
	 */
	protected void showImage(final Activity activity,final String text,
			final Bitmap bitmap, final UQShareListener shareListener) {
		
		
		ImageView image = new ImageView(activity);
		image.setImageBitmap(bitmap);
		// The builders are shared across calls, so each call resets the view, title, message and
		// buttons.
		showImageBuilder.setView(image);
		
		// 设置对话框不可取消
		showImageBuilder.setCancelable(false);
		final AlertDialog imageDialog = showImageBuilder.create();
		imageDialog.setCancelable(false);
		imageDialog.setCanceledOnTouchOutside(false);
		imageDialog.show();
		
		// After 1000 ms the image dialog is dismissed and the result choice is shown.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				imageDialog.dismiss();
				showShareDialogForBitmap(activity,text,bitmap,shareListener);
			}
		},1000);
		
	}
}
