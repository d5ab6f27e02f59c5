/*
 * Runs a startup version check: the constructor starts an AsyncTask that posts the SDK version and
 * the stored pubChannelId to the update URL, and onPostExecute decides how initialization
 * continues. A server code of "URL" shows a non-cancelable dialog whose button reports
 * onInitFailed, and "MSG" shows a dialog whose button reports onInitSuccess. Every other outcome,
 * including a null response, a non-200 status or a JSON error, reports onInitSuccess directly.
 */
package com.android.upay.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.upay.listener.InitCallback;
import com.android.upay.net.ConnectionNet;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVersion {

	public Activity activity;
	public InitCallback init;
	private AlertDialog alertdialog;
	private String confirm;
	/**
	 * Values of the server's code field that onPostExecute compares the response against.
	 */
	private static String STYLE_CODE_MSG = "MSG";
	private static String STYLE_CODE_IGNORE = "IGNORE";
	private static String STYLE_CODE_URL = "URL";
	
	/**
	 * With a null activity or callback the fields are still assigned but no check starts, so
	 * neither callback fires. AsyncTask.execute has to be called on the main thread, so construct
	 * this there.
	 */
	public UpdateVersion(Activity activity, InitCallback init) {

		this.activity = activity;
		this.init = init;
		if (null == activity || null == init) {

			return;
		}
		String version = CusRes.getIns().getResString("upay_sdk_txt_version");
		confirm = CusRes.getIns().getResString("upay_sdk_txt_confirm");
		new UpdateInfor().execute(Constants.URL_UPAY_UPDATE, activity, version);

	}

	/**
	 * The dialog title shows the server message, and the confirm button continues initialization
	 * as a success.
	 */
	public void showAlertDialog(String echo) {

		alertdialog = new AlertDialog.Builder(activity)
				.setTitle(echo)
				.setPositiveButton(confirm,
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								init.onInitSuccess();
							}
						}).create();

		alertdialog.show();
	}

	/**
	 * Non-cancelable, so the only way out is the confirm button, which reports initialization as
	 * failed.
	 */
	public void showUpdateDialog(String url) {

		alertdialog = new AlertDialog.Builder(activity)
				.setTitle(url)
				.setPositiveButton(confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								init.onInitFailed();
							}
						}).create();

		alertdialog.setCancelable(false);
		alertdialog.show();
	}

	/**
	 * Dismisses the last dialog shown and clears the reference; it does nothing when no dialog is
	 * held.
	 */
	public void cancelDialog() {
		if (null != alertdialog) {
			alertdialog.dismiss();
			alertdialog = null;
		}
	}

	class UpdateInfor extends AsyncTask<Object, Void, JSONObject> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		/**
		 * params are expected as URL, Context and version in that order, as the constructor passes
		 * them; a missing stored pubChannelId is sent as the text "null".
		 */
		@Override
		protected JSONObject doInBackground(Object... params) {

			String url = "";
			String version = "";
			Context context = null;
			if (null != params) {

				url = (String) params[0];
				context = (Context) params[1];
				version = (String) params[2];
			}

			HashMap<String, String> values = new HashMap<String, String>();
			values.put(Constants.HTTP_VERSION, version);

			SharedPreferences p = context.getSharedPreferences("PubChannel",
					Context.MODE_PRIVATE);
			String channel = p.getString("pubChannelId", "null");
			values.put(Constants.HTTP_CHANNELID, channel);

			return ConnectionNet.connectService(url, values, context);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);

			// The response wraps a status code and a status-info string that itself holds JSON;
			// only status 200 with a parseable body whose code is URL or MSG leads to a dialog.
			if (null != result) {
				int code = result.optInt(Constants.STATUSCODE);
				String infor = result.optString(Constants.STATURSINFOR);
				if (code == 200) {
					try {
						JSONObject resultJson = new JSONObject(infor);
						String codeResult = resultJson
								.getString(Constants.HTTP_CODE);
						if (TextUtils.equals(codeResult, STYLE_CODE_URL)) {
							String msg = resultJson
									.getString(Constants.HTTP_MSG);
							showUpdateDialog(msg);
						} else if (TextUtils.equals(codeResult, STYLE_CODE_MSG)) {
							String msg = resultJson
									.getString(Constants.HTTP_MSG);
							showAlertDialog(msg);
						} else if (TextUtils.equals(codeResult, STYLE_CODE_IGNORE)) {
							init.onInitSuccess();
						} else {
							init.onInitSuccess();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						init.onInitSuccess();
					}
				} else {
					init.onInitSuccess();
				}
			} else {
				init.onInitSuccess();
			}
		}
	}
}
