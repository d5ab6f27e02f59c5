/*
 * Signs a user in with VK, fetches the user's first and last name, links the account to a backend
 * through ThirdLoginToolsUtil and reports the outcome to the caller through CallbackCpUser. The
 * hosting activity calls getInstance with client credentials, then initVk, then Login or Logout.
 * VKSdk answers through sdkListener, and both new and accepted tokens go to
 * uploadUserInfoToServer, which stores userId and token and calls startReport. startReport runs a
 * users.get request, then posts a TaskReportVK that associates the account in the background and
 * delivers a success bundle or an error. Failure callbacks are posted through the Handler created
 * in initVk, so initVk must run before any VK callback arrives.
 */
package com.cybelio.ru.vk.accont;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.android.upay.interfaceUpay.CallbackCpUser;
import com.android.upay.util.CusRes;
import com.android.uq.share.plugin.core.util.Logger;
import com.android.upay.util.ThirdLoginToolsUtil;
import com.android.upay.util.UQUtils;
import com.android.upay.widget.UPayProgressDialog;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKScope;
import com.vk.sdk.VKSdkListener;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.dialogs.VKCaptchaDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:VK账号登录     <br>
 * VKSdkListener 回调：    <br>
 * 1. onReceiveNewToken 获得新令牌，上报用户信息    <br>
 * 2. onTokenExpired 会话过期，重新授权 <br>
 * 3. onAccessDenied 访问被拒绝 <br>
 * 4. onAcceptUserToken 接受令牌，上报用户信息   <br>
 * 5. onCaptchaError 验证码错误
 */
public class VkAccont {
	// 本类单例模式
	private static VkAccont instance = new VkAccont();
	// 定义要接收的权限列表
	private static final String[] sMyScope = new String[] { VKScope.FRIENDS, VKScope.WALL, VKScope.PHOTOS, "nohttps" };
	/**
	 * Last users.get request built in startReport; kept so cancel can stop it when the hosting
	 * activity is destroyed.
	 */
	private VKRequest request;
	private int CodeRecorder = -1;
	/**
	 * Created in initVk on the calling thread; VK listener callbacks post through it, so
	 * CallbackCpUser calls and TaskReportVK start on that thread's looper.
	 */
	private Handler handler;
	/**
	 * Most recently passed activity, replaced by initVk, Login and Logout; several success and
	 * failure paths finish it.
	 */
	private Activity activity;
	/**
	 * Static, so the credentials stored by getInstance(String, String) are read by TaskReportVK no
	 * matter which overload later returned the instance.
	 */
	private static String clientId;
	private static String clientSecret;
	// VK 授权用户Id
	private String userId;
	/**
	 * Access token from the latest VK token callback, passed as the first TaskReportVK parameter.
	 */
	private String token;
	// 当前授权账号的昵称
	String username;

	/**
	 * 构造函数
	 */
	private VkAccont() {
	}

	/**
	 * 取得Vk注册登录单例
	 * 
	 * @return
	 */
	public static VkAccont getInstance() {
		if (instance == null) {
			instance = new VkAccont();
		}
		return instance;

	}
	/**
	 * 取得Vk注册登录单例，并保存clientId与clientSecret
	 * @param cId
	 * @param cSecret
	 * @return
	 */
	public static VkAccont getInstance(String cId, String cSecret) {
		// Overwrites the stored credentials on every call, even when the instance already exists.
		clientId = cId;
		clientSecret = cSecret;
		if (instance == null) {
			instance = new VkAccont();
		}
		return instance;
	}

	/**
	 * 初始化Vk，AppId取自清单中的 VK_APPID
	 */
	public void initVk(Activity activity) {
		this.activity = activity;
		handler = new Handler();
		// AppId
		String vk_appid = (Integer) UQUtils.getMetas(activity, "VK_APPID") + "";
		// Registers sdkListener, so every token callback for this SDK setup lands in this
		// instance.
		VKSdk.initialize(sdkListener, vk_appid);
	}

	/**
	 * 注销
	 * 
	 */
	public void Logout(Activity activity) {
		Logger.d("VK   Logout:run");
		this.activity = activity;
		// The hosting activity is finished right after logout, and no callback is sent to the
		// caller.
		VKSdk.logout();
		activity.finish();
	}

	/**
	 * 登录
	 */
	public void Login(Activity activity) {
		Logger.d("VK   Login:run");
		this.activity = activity;
		// Requests the sMyScope permissions; the result arrives asynchronously through
		// sdkListener.
		VKSdk.authorize(sMyScope, true, false);
	}

	/**
	 * 授权侦听器
	 */
	private final VKSdkListener sdkListener = new VKSdkListener() {
		@Override
		public void onCaptchaError(VKError captchaError) {
			Logger.d("VK  登录失败onCaptchaError>>>>>");
			new VKCaptchaDialog(captchaError).show();
		}

		@Override
		public void onTokenExpired(VKAccessToken expiredToken) {
			Logger.d("VK  登录Token失效onTokenExpired>>>>>");
			// Re-authorizes with the same scope list instead of reporting an error.
			VKSdk.authorize(sMyScope);
		}

		@Override
		public void onAccessDenied(VKError authorizationError) {

			Logger.d("VK  登录失败onAccessDenied>>>>>");
			// The error is posted through handler, while the activity is finished immediately
			// rather than after the post runs.
			handler.post(new Runnable() {
				@Override
				public void run() {
					String error = CusRes.getIns().getResString("uq_txt_vk_login_failed");
					CallbackCpUser.callBackError(102, error);
				}
			});
			activity.finish();
		}

		@Override
		public void onReceiveNewToken(VKAccessToken vkaccessToken) {
			Logger.d("VK  登陆成功 onReceiveNewToken>>>>>");
			uploadUserInfoToServer(vkaccessToken);

		}

		@Override
		public void onAcceptUserToken(VKAccessToken vkaccessToken) {
			Logger.d("VK  登陆成功 onAcceptUserToken>>>>>");
			uploadUserInfoToServer(vkaccessToken);
		}
	};

	protected void uploadUserInfoToServer(VKAccessToken vkaccessToken) {

		userId = vkaccessToken.userId;
		token = vkaccessToken.accessToken;
		Logger.d("VK  登录成功userId=" + userId);
		// Both the user id and the access token must be present to continue; otherwise the caller
		// gets the login-failed error and the activity is left open.
		if (userId != null && token != null) {
			startReport();
		} else {
			handler.post(new Runnable() {
				public void run() {
					String error = CusRes.getIns().getResString("uq_txt_vk_login_failed");
					CallbackCpUser.callBackError(102, error);
				}
			});
		}
	}

	
	
	private void startReport() {

		/* 取得用户的一些信息   */
		request = VKApi.users().get(VKParameters.from("fields", "first_name,last_name"));

		// 使用https
		request.secure = true;
		// 不使用系统语言
		request.useSystemLanguage = false;

		// Round-trips the request through the SDK registry and unregisters it once retrieved; a
		// null result reports the login-failed error instead of executing.
		request = VKRequest.getRegisteredRequest(request.registerObject());

		if (request != null) {
			request.unregisterObject();
		}
		if (request == null) {
			handler.post(new Runnable() {
				public void run() {
					String error = CusRes.getIns().getResString("uq_txt_vk_login_failed");
					CallbackCpUser.callBackError(102, error);
				}
			});
		} else {
		// 回调
		request.executeWithListener(new VKRequest.VKRequestListener() {

			// 完成
			@Override
			public void onComplete(VKResponse response) {
				JSONObject json = response.json;
				try {
					// Expects response to be an array whose first element holds first_name and
					// last_name; an empty array or a missing key throws JSONException, handled
					// below.
					JSONObject jsonObject = json.getJSONArray("response").getJSONObject(0);
					String last_name = jsonObject.getString("last_name");
					String first_name = jsonObject.getString("first_name");

					// Names are joined with no separator, e.g. first_name "Ivan" and last_name
					// "Petrov" give "IvanPetrov".
					VkAccont.this.username = first_name + last_name;
					Logger.d("VK  登录成功onComplete>>>username=" + username);
					if (username == null) {
						handler.post(new Runnable() {
							public void run() {
								String error = CusRes.getIns().getResString("uq_txt_vk_login_failed");
								CallbackCpUser.callBackError(102, error);
							}
						});

					} else {
					// 跳转到上传点
					handler.post(new Runnable() {
						@Override
						public void run() {
							// 在主线程中执行上报
							Logger.d("VK  登陆成功  开启上报服务器startReport>>>>>");
							// Argument order must match the casts in doInBackground: token, VK
							// user id, service name, context, nickname.
							new TaskReportVK().execute(VkAccont.this.token, userId, "VK", activity, username);

						}
					});
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Logger.d("VK  onComplete>>>>获取用户名异常信息：" + e.getMessage());
					username = null;
					handler.post(new Runnable() {
						@Override
						public void run() {
							// 在主线程中回调
							String error = CusRes.getIns().getResString("uq_txt_vk_login_failed");
							CallbackCpUser.callBackError(102, error);

						}
					});

				}
			}

			// 失败
			@Override
			public void onError(VKError vkerror) {
				username = null;
				Logger.d("VK  onError>>>>获取用户名异常信息：Reason=" + vkerror.errorReason + "::::: message=" + vkerror.errorMessage);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 在主线程中回调
						String error = CusRes.getIns().getResString("uq_txt_vk_login_failed");
						CallbackCpUser.callBackError(102, error);
						// Unlike the other failure paths in this listener, this one also finishes
						// the activity.
						closeVk();

					}
				});

			}

			// 尝试失败
			@Override
			public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
				// Runs once per failed attempt, and each call posts its own login-failed error.
				username = null;
				Logger.d("VK  attemptFailed>>>>获取用户名异常信息：attemptNumber=" + attemptNumber + ":::::totalAttempts=" + totalAttempts);
				handler.post(new Runnable() {
					@Override
					public void run() {

						// 在主线程中回调
						String error = CusRes.getIns().getResString("uq_txt_vk_login_failed");
						CallbackCpUser.callBackError(102, error);

					}
				});
			}

			// 进展
			@Override
			public void onProgress(VKRequest.VKProgressType progressType, long bytesLoaded, long bytesTotal) {

			}

		});
		}

	}

	/**
	 * TaskReportVk
	 * 
	 * 
	 */
	class TaskReportVK extends AsyncTask<Object, Void, Bundle> {

		/**
		 * 主线程 前 操作
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 显示登录窗口
			loadingDialog = UQUtils.showUpayDialog(new UPayProgressDialog(activity));
		}

		/**
		 * 子线程 Bundle
		 */
		@Override
		protected Bundle doInBackground(Object... params) {

			// A null bundle makes onPostExecute report the server-error text instead of success.
			if (params == null) {
				return null;
			}

			Bundle successBundle = null;

			String token = (String) params[0];
			String id = (String) params[1];
			String serviceName = (String) params[2];
			Context context = (Context) params[3];
			String nick = (String) params[4];
			// 获取结果
			String[] result = ThirdLoginToolsUtil.associateThirdUser(token, id, serviceName, context, clientId, clientSecret, nick);
			Logger.d("Vk####TaskReportVk####doInBackground####result:" + result);
			// A non-empty result is read as the server token at index 0 and the server user id at
			// index 1, while the VK user id is kept separately as rawUserId.
			if (result != null && result.length != 0) {
				String rawUserId = (String) params[1];
				token = result[0];
				id = result[1];
				// 获取成功后的参数
				successBundle = UQUtils.getSuccessBundle(token, id, rawUserId, 2);

			}

			return successBundle;
		}

		@Override
		protected void onPostExecute(Bundle result) {
			Logger.d("Vkaccont####TaskReportVk####result:" + result);
			super.onPostExecute(result);
			// loadingDialog was set in onPreExecute, which runs before this method.
			loadingDialog.dismiss();
			if (result != null)
			{
				// Both branches end in closeVk, which finishes the activity.
				CallbackCpUser.callBackSuccess(result);
				activity.finish();
			} else
			{
				String error = CusRes.getIns().getResString("uq_txt_server_error_tip");
				CallbackCpUser.callBackError(102, error);
			}
			// 关闭页面
			closeVk();
		}

	}

	/**
	 * 程序退出
	 */
	public void closeVk() {
		activity.finish();
	}

	/**
	 * Stops the pending users.get request, if one was started; called from the activity's
	 * onDestroy.
	 */
	public void cancel() {
		if (request != null) {
			request.cancel();
		}
	}

	// dialog
	UPayProgressDialog loadingDialog;

}
