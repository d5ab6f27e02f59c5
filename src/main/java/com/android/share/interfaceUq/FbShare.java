/*
 * Activity that posts a bitmap with a caption to Facebook. The entry point places the bitmap in
 * DataPackage and the caption in the intent extras. onCreate acts only for the text-and-picture
 * type. If the active session already has publish_actions it shows a preview dialog at once;
 * otherwise it opens a session whose callback requests that permission and then shows the dialog.
 * Tapping the dialog button posts the PNG bytes and caption to me/photos asynchronously. The
 * request callback reports to DataPackage.listener and resets it.
 */
package com.android.share.interfaceUq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.upay.util.CusRes;
import com.android.uq.share.plugin.core.util.Logger;
import com.android.uq.share.plugin.core.util.UQShareUtil;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class FbShare extends Activity {
	/**
	 * Permission checked by hasPublishPermission and requested in MyCallBack when an opened
	 * session lacks it.
	 */
	private static final String PERMISSION = "publish_actions";
	private MyCustomeDialog myDialog;
	private int shareType = -1;
	Request.GraphUserCallback myUserCallback = new Request.GraphUserCallback() {
		@Override
		public void onCompleted(GraphUser user, Response response) {
			if (user != null) {
				Session session = response.getRequest().getSession();
				if (session != null) {
					String userId = user.getId();
					Logger.d("facebookaccont####开始上报####userId:" + userId
							+ " user.tojsonString: "
							+ user.getInnerJSONObject().toString());
					closeActivity();
				}
			} else if (response != null) {
				Logger.d("faceBook login error : "
						+ response.getError().getErrorMessage());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra defaults to text-and-picture; any other value leaves onCreate without
		// starting a dialog or login.
		shareType = getIntent().getIntExtra(ShareToFBEntery.SHARE_TYPE,
				ShareToFBEntery.SHARE_TEXT_PICTURE);
		if (shareType == ShareToFBEntery.SHARE_TEXT_PICTURE) {
			trydirectShare(getIntent().getExtras());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Login and permission screens return here, and forwarding the result lets the session
		// finish its flow and invoke MyCallBack again.
		Session mySession = Session.getActiveSession();
		if (mySession != null) {
			mySession.onActivityResult(this, requestCode, resultCode, data);
		}
	}

	private void shareContentDialog(final Bundle bundle) {
		myDialog = new MyCustomeDialog(this, bundle);
		// Backing out of the dialog only finishes the activity; the listener is not called and
		// DataPackage keeps its values.
		myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				closeActivity();
			}
		});
		myDialog.show();
	}

	private boolean hasPublishPermission() {
		Session session = Session.getActiveSession();
		// False whenever there is no active session.
		return session != null
				&& session.getPermissions().contains(PERMISSION);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	protected void loginFb(final Bundle parames) {
		// Passing true allows the login UI to appear, and MyCallBack receives each later state
		// change of the session.
		Session.openActiveSession(this, true, new MyCallBack(parames));
	}

	/*
	 * fb自动判断login的状态，自动执行callBack进行显示
	 */
	class MyCallBack implements Session.StatusCallback {

		Bundle parames;

		public MyCallBack(Bundle parames) {
			this.parames = parames;
		}

		@Override
		public void call(Session session, SessionState state, Exception exception) {
			// The first OPENED call without the permission requests it. A later opened call in
			// another state, such as after the grant updates the token, falls through to the
			// dialog.
			if (session.isOpened() && exception == null) {
				if (session.getState() == SessionState.OPENED
						&& !hasPublishPermission()) {
					Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(FbShare.this,
							Arrays.asList(PERMISSION));
					session.requestNewPublishPermissions(newPermissionsRequest);
				} else
					shareContentDialog(parames);
			} else if (session.isOpened() || (state == SessionState.CLOSED_LOGIN_FAILED&&exception!=null)) {
				// 登录失败了. An opened session with an exception means the publish_actions request
				// was refused or cancelled; it ends here instead of asking again.
				String msg=CusRes.getInstance(getApplicationContext()).getResString("uq_txt_share__fail");
				UQShareUtil.showToast(getApplicationContext(),msg);
				closeActivity();
			}
		}
	}


	/*
	 * 自定义分享对话框
	 */
	class MyCustomeDialog extends Dialog implements View.OnClickListener {

		Bundle bundle;

		public MyCustomeDialog(Context context, Bundle bundle) {
			super(context);
			this.bundle = bundle;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// Window features have to be requested before setContentView, so this precedes
			// building the layout.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			Drawable bg_trans=CusRes.getInstance(getApplicationContext()).getResDrawable("uq_share_fb_bg");

			getWindow().setBackgroundDrawable(bg_trans);
			// The layout and its views are resolved by resource name and view tag, so the layout
			// must carry these tags or the casts below fail.
			RelativeLayout layout = (RelativeLayout) CusRes.getInstance(getApplicationContext()).getResLayoutView("sharedialog");
			Button btn_share = (Button) layout.findViewWithTag("uq_share_btn");
			ImageView img_share = (ImageView) layout.findViewWithTag("uq_share_image");
			TextView txt_share = (TextView) layout.findViewWithTag("uq_share_content");
			btn_share.setOnClickListener(this);
			txt_share.setText(bundle.getString("name"));
			// Relies on DataPackage.sharePicture having been set by the entry point before this
			// activity started.
			Drawable d = new BitmapDrawable(getResources(), DataPackage.sharePicture);
			img_share.setBackground(d);
			setContentView(layout);
		}

		@Override
		public void onClick(View v) {
			// The dialog is dismissed before posting, because sharePictureAndText finishes the
			// activity.
			dismiss();
			sharePictureAndText(bundle);
		}
	}
	
	
	/*
	 * 带图片的分享
	 */
	protected void sharePictureAndText(Bundle parames) {
		// Adds the image to the same bundle that holds "name", so one POST carries both caption
		// and photo. A null bitmap sends the two-byte array from Bitmap2Bytes.
		parames.putByteArray("picture", Bitmap2Bytes(DataPackage.sharePicture));
		Request request = new Request(Session.getActiveSession(), "me/photos",
				parames, HttpMethod.POST);
		request.setCallback(new Request.Callback() {
			
			@Override
			public void onCompleted(Response response) {
				Logger.d("fb 分享结果: "+response);
				// On success with no listener, nothing is reported and DataPackage is left as it
				// is.
				if(response.getError()==null){
					if (DataPackage.listener!= null) {
						DataPackage.listener.UQShareSuccess();	
						DataPackage.reset();
					}
						
				}else{
					// Without a listener a failure is shown only as a toast; with one, the
					// listener is told and the shared state cleared.
					if (DataPackage.listener == null){
						String msg=CusRes.getInstance(getApplicationContext()).getResString("uq_txt_share__fail");
						UQShareUtil.showToast(getApplicationContext(),msg);
					}
					else{
						DataPackage.listener.UQShareFailed();
						DataPackage.reset();
					}
				}
			}
		});
		// The request runs asynchronously and the activity finishes at once, so the outcome
		// reaches the caller only through the listener or toast.
		request.executeAsync();
		closeActivity();
	}

	protected void trydirectShare(Bundle bundle) {
		if (hasPublishPermission()) {
			shareContentDialog(bundle);
		} else
			loginFb(bundle);
	}

	protected void shareText(String context) {

	}

	protected void shareLink(String title, String description, String linkPath) {


	}

	public void closeActivity() {
		finish();
	}

	// 将bitmap转成byte数组
	public byte[] Bitmap2Bytes(Bitmap bm) {
		// Returned for a null bitmap instead of an empty array.
		byte[] bdata = { 0, 0 };
		if (bm == null) {
			return bdata;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

}
