/*
 * Signs a user in with a user name and password. The input is checked locally, then sent on an
 * AsyncTask with the intent's client credentials and the device id; a status 200 reply has its
 * user JSON passed to DbTool and reported as a success. The VK button instead hands the same
 * credentials to the VK account screen. The reported flag limits the screen to one outcome:
 * onDestroy sends a cancel error unless a success or the VK hand-off has already set it.
 */
package com.android.upay.view.user;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.upay.db.DbTool;
import com.android.upay.interfaceUpay.CallbackCpUser;
import com.android.upay.net.ConnectionNet;
import com.android.upay.util.Constants;
import com.android.upay.util.CusRes;
import com.android.upay.util.UQUtils;
import com.android.upay.widget.UPayProgressDialog;
import com.cybelio.ru.vk.accont.VkAccontActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面: UPay user name and password, or a VK account. The result goes to the game through
 * CallbackCpUser; leaving the screen without a login reports an error.
 */
public class LoginUQActivity extends Activity {
	private String clientId;
	private String clientSecret;
	private EditText edt_username, edt_password;
	private UPayProgressDialog loadingDialog;
	/** Set once the result is reported here or handed to the VK screen. */
	private boolean reported = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is null when the intent lacks the extra; the value is forwarded as is to the login
		// request and to the VK screen.
		clientId = getIntent().getStringExtra("clientId");
		clientSecret = getIntent().getStringExtra("clientSecret");
		CusRes res = CusRes.getInstance(getApplicationContext());
		setContentView(res.getResLayoutId("uq_activity_login"));
		edt_username = (EditText) findViewById(res.getRestViewID("uq_login_username"));
		edt_password = (EditText) findViewById(res.getRestViewID("uq_login_password"));
		findViewById(res.getRestViewID("uq_login_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		findViewById(res.getRestViewID("uq_login_vk")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openVk();
			}
		});
	}

	private void login() {
		String username = edt_username.getText().toString().trim();
		// The user name is trimmed but the password is taken as typed, so spaces in it count.
		String password = edt_password.getText().toString();
		// If either pattern fails, a note is shown and nothing is sent, which leaves reported
		// false.
		if (!UQUtils.checkUsernamePattern(username) || !UQUtils.checkPasswordPattern(password)) {
			UQUtils.showNote(this, CusRes.getIns().getResString("uq_txt_login_input_error"));
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(Constants.USER_NAME, username);
		params.put(Constants.PASS_WORD, password);
		params.put(Constants.HTTP_CLIENTID, clientId);
		params.put(Constants.HTTP_CLIENTSECRET, clientSecret);
		params.put(Constants.HTTP_DEVICEID, UQUtils.getDeviceID(this));
		// Kept in a field so that both onPostExecute and onDestroy can dismiss it.
		loadingDialog = UQUtils.showUpayDialog(new UPayProgressDialog(this));
		new TaskLogin().execute(params);
	}

	private void openVk() {
		Intent intent = new Intent(this, VkAccontActivity.class);
		intent.putExtra(Constants.ACTION_TYPE, Constants.ACTION_LOGIN);
		intent.putExtra("clientId", clientId);
		intent.putExtra("clientSecret", clientSecret);
		startActivity(intent);
		// Set before finish so that onDestroy does not report a cancel; on the VK path this screen
		// reports nothing further.
		reported = true;
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The screen may close while a request is still running, so the dialog is dismissed here
		// as well.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (!reported) {
			reported = true;
			CallbackCpUser.callBackError(Constants.PAY_USER_CANCEL_CODE, Constants.U360_FALG_CANCEL);
		}
	}

	class TaskLogin extends AsyncTask<HashMap<String, String>, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(HashMap<String, String>... params) {
			return ConnectionNet.connectService(Constants.URL_LOGIN_IDENTI_CODE_URL, params[0],
					getApplicationContext());
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			loadingDialog.dismiss();
			if (result == null) {
				UQUtils.showNote(LoginUQActivity.this, CusRes.getIns().getResString("upay_sdk_txt_timeout"));
				return;
			}
			String infor = result.optString(Constants.STATURSINFOR);
			// On any status other than 200, the server's own text is shown and the screen stays
			// open.
			if (result.optInt(Constants.STATUSCODE) != 200) {
				UQUtils.showNote(LoginUQActivity.this, infor);
				return;
			}
			try {
				JSONObject user = new JSONObject(infor);
				String token = user.getString("accessToken");
				DbTool.insterUserData(getApplicationContext(), infor, token);
				// Set before the callback and finish, so the onDestroy that follows does not also
				// report a cancel.
				reported = true;
				// userType 1 marks an own account, and the raw user JSON goes into the bundle as
				// its extra.
				CallbackCpUser.callBackSuccess(UQUtils.getSuccessBundle(token, user.getString("id"), infor, 1));
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
				UQUtils.showNote(LoginUQActivity.this, CusRes.getIns().getResString("upay_sdk_txt_service_error"));
			}
		}
	}
}
