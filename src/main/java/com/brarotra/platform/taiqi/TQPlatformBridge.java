/*
 * Bridges a Unity game to a channel login and payment SDK, a share SDK and TalkingDataAppCpa
 * tracking, all through static calls. Unity calls the public static methods. Most of them post
 * work to the Unity activity's UI thread and register callbacks, and the callbacks' outcomes go
 * back to Unity as JSON strings through UnityPlayer.UnitySendMessage, to the class and method
 * Unity registered. Initialization is a two-sided handshake under lockObj: initChannnelSDK stores
 * the SDK's init outcome in sdkState, initSDK marks Unity ready, and whichever finishes second
 * reports the result and, on success, starts login. Login stores the user id and a session JSON in
 * static fields that the login notification reads.
 */
package com.brarotra.platform.taiqi;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.uq.share.plugin.core.UQShareListener;
import com.android.uq.share.plugin.core.UQShareSDK;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameAction;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameAntiAddiction;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameExit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameInit;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogin;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameLogout;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGamePay;
import com.dalritra.sdk.upay_inland.base.commoncallback.UPayGameRealNameRegistration;
import com.dalritra.sdk.upay_inland.base.commoncallback.UpayGameGetPrice;
import com.dalritra.sdk.upay_inland.base.core.UPayGameChannelHelper;
import com.dalritra.sdk.upay_inland.base.upaytopbean.ChannelBean;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginResult;
import com.dalritra.sdk.upay_inland.base.upaytopbean.UserOrder;
import com.dalritra.sdk.upay_inland.base.upaytopcore.UPayGameSDK;
import com.unity3d.player.UnityPlayer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TQPlatformBridge {

	/**
	 * Values sent under the "act" key so Unity can tell which request a message answers; every
	 * outgoing message carries one of these.
	 */
	private static final int Action_Init = 1;
	private static final int Action_Login = 2;
	private static final int Action_logout = 3;
	private static final int Action_pay = 4;
	private static final int Action_Addiction = 5;
	private static final int Action_Quit = 6;
	private static final int Action_Product = 7;
	private static final int Action_Share = 8;
	
	/**
	 * Short JSON keys of the messages sent to Unity: act is the action code, re the boolean
	 * outcome, error the share result code, and ext, ext1 and ext2 hold action-specific extras
	 * such as the channel id or session data.
	 */
	private static final String action = "act";
	private static final String error = "error";
	private static final String results = "re";
	private static final String extData = "ext";
	private static final String extData1 = "ext1";
	private static final String extData2 = "ext2";

	/**
	 * Keys of the session JSON built on login success, which reaches Unity as the ext value of the
	 * login message.
	 */
	private static final String UserId = "uid";
	private static final String UserToken = "utk";
	private static final String ChannelId = "cid";
	private static final String ChannelAction = "cat";
	private static final String ChannelExtInfo = "cei";
	
    /**
     * Guards sdkState, unityReady, userId and userSessionData in the init handshake and login
     * callbacks; the UI-thread notify runnables later read userId and userSessionData without it.
     */
    static Object lockObj = new Object();
    static boolean unityReady = false;
    static String userId = null;
    static String userSessionData = null;
    /**
     * Moves from None to InitSuccess or InitFail once the SDK answers, then to LoginSuccess or
     * LoginFail; initSDK acts only on the two init states.
     */
    static SDKState sdkState = SDKState.None;

    /**
     * Target GameObject and method for UnitySendMessage; while the class is null, messages are
     * logged and dropped.
     */
    private static String U3DNotifyClass;
    private static String U3DNotifyMethod;
    
	enum SDKState
	{
		None,
		InitSuccess,
		InitFail,
		LoginSuccess,
		LoginFail,
	}
	
	/**
	 * Called from Unity once it can receive messages. The target is stored before the lock is
	 * taken, so any notification fired inside goes to it. If the SDK has already finished init,
	 * the stored result is replayed now and login starts on success. If it has not, the state is
	 * None and the init callback notifies later, because unityReady is now true. Once login has
	 * run, sdkState is a login state and this call only updates the target.
	 */
	public static void initSDK(String U3DNotifyClassName, String U3DNotifyMethodName) {
		
        U3DNotifyClass = U3DNotifyClassName;
		U3DNotifyMethod = U3DNotifyMethodName;
		
		synchronized (lockObj) {
			unityReady = true;
			switch (sdkState) {
			case InitSuccess:
				notifyUnityInitResult(true);
				login();
				break;
			case InitFail:
				notifyUnityInitResult(false);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Redirects later messages to another Unity receiver without touching the SDK state.
	 */
	public static void changeUnityListener(String U3DNotifyClassName, String U3DNotifyMethodName) 
	{
        U3DNotifyClass = U3DNotifyClassName;
		U3DNotifyMethod = U3DNotifyMethodName;	
	}

	/**
	 * Any exception is swallowed, and Unity gets no reply either way.
	 */
	public static void openUserCenter() 
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					UPayGameSDK.getInstance().openUserCenter(UnityPlayer.currentActivity); 
				} catch(Exception ex){}
			}
		});
	}

	/**
	 * Shares text only; no listener is passed, so no share result reaches Unity on this path.
	 */
	public static void shareToWechat(final String content) 
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					UQShareSDK.getInstance().openUQShare(UnityPlayer.currentActivity, content); 
				} catch(Exception ex){}
			}
		});
	}
	
	/**
	 * Decodes the image file and shares it with the text. Unity receives an Action_Share message
	 * whose error field is 1 on success, 0 on a failure or a missing or undecodable file, and 2 on
	 * cancel.
	 */
	public static void shareImage(final String imagePath, final String content) 
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try
				{
					Bitmap bmp = null;
					FileInputStream fis = null;
					try {
						fis = new FileInputStream(imagePath);
						bmp = BitmapFactory.decodeStream(fis);
					}catch (FileNotFoundException e) {
						bmp = null;
					}finally
					{
						// The stream is closed before sharing. An IOException from close lands in
						// the outer catch, and then no result is sent.
						if ( fis != null )
							fis.close();
					}
					// decodeStream returns null when the file is not a decodable image, so that
					// case is reported as a failure, like a missing file.
					if ( bmp != null )
					{
						UQShareSDK.getInstance().openUQShare(UnityPlayer.currentActivity, content, bmp, new UQShareListener()
					 	{
							@Override
							public void UQShareCanceled() {
								sendShareResult(2);
							}
							@Override
							public void UQShareFailed() {
								sendShareResult(0);
							}
							@Override
							public void UQShareSuccess() {
								sendShareResult(1);
							}
						});
					}else
					{
						sendShareResult(0);
					}
				} catch(Exception ex){}
			}
		});
	}
	
	/**
	 * Starts SDK initialization and stores the result in sdkState. Unity is told right away only
	 * if initSDK has already set unityReady; otherwise initSDK replays the result when it runs.
	 */
	public static void initChannnelSDK(final Activity current) {

		UPayGameSDK.getInstance().initActivity(current, new UPayGameInit(){
		    @Override
		    public void onInitSuccess()
		    {
		    	// Registers handlers for actions the SDK triggers on its own. The log-in and
		    	// log-out actions both tell Unity it has been logged out, and the other actions
		    	// are ignored.
		    	UPayGameSDK.getInstance().setAction(UnityPlayer.currentActivity, new UPayGameAction(){
					@Override
					public void setExit() {
					}

					@Override
					public void setExtend(int actionCode, String extInfo) {
					}

					@Override
					public void setLogIn() {
						sendLogoutMessage();
					}

					@Override
					public void setLogOut() {
						sendLogoutMessage();
					}

					@Override
					public void setSwitch() {
					}
		    	});     
		    	
				// Clears any previous user under the lock, then finishes the handshake if Unity is
				// already waiting: it reports success and begins login.
				synchronized (lockObj) {
					sdkState = SDKState.InitSuccess;
					userId = null;
					userSessionData = null;
					if (unityReady) {
						notifyUnityInitResult(true);
						login();
					}
				}
		    }
		    
		    @Override
		    public void onInitFailed()
		    {
				// The failure is stored too, so a later initSDK can still report it; no login is
				// attempted.
				synchronized (lockObj) {
				    sdkState = SDKState.InitFail;
					userId = null;
					userSessionData = null;
					if (unityReady) {
						notifyUnityInitResult(false);
					}
				}
		    }
		});
	    
	}
	
	/**
	 * Sends act=3 and re=true; used for the SDK's own log-in and log-out actions and for a logout
	 * that releases the user.
	 */
	static void sendLogoutMessage()
	{
		JSONObject jo = new JSONObject();
		try {
			jo.put(action, Action_logout);
			jo.put(results, true);
			unity3dSendMessage(jo.toString());
		} catch (JSONException e) {
		}	
	}
	
	/**
	 * result becomes the error field (1 success, 0 failure, 2 cancel), while re is always true.
	 */
	static void sendShareResult( int result )
	{
		JSONObject jo = new JSONObject();
		try {
			jo.put(action, Action_Share);
			jo.put(results, true);
			jo.put(error, result);
			unity3dSendMessage(jo.toString());
		} catch (JSONException e) {
		}	
	}
	
	/**
	 * Builds the message on the UI thread. On success it adds the public channel id as ext, the
	 * default currency as ext1 and whether account switching is enabled as ext2. For example, a
	 * failed init sends only act=1 and re=false.
	 */
	static void notifyUnityInitResult(final boolean success)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONObject jo = new JSONObject();
				try {
					jo.put(action, Action_Init);
					jo.put(results, success);
					if ( success )
					{
						jo.put(extData, UPayGameChannelHelper.getPubChannelId(UnityPlayer.currentActivity) );
						jo.put(extData1, UPayGameSDK.getInstance().getDefaultCurrency(UnityPlayer.currentActivity) );
						jo.put(extData2, UPayGameSDK.getInstance().getSwitchAccountEnable(UnityPlayer.currentActivity) );
					}
					unity3dSendMessage(jo.toString());
				} catch (JSONException e) {
				}
			}
		});
	}
	
	/**
	 * Reads userSessionData and userId when the runnable runs, not when it is posted. On success,
	 * ext carries the session JSON string and ext1 the user id.
	 */
	static void notifyUnityLoginResult(final boolean success)
	{	
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONObject jo = new JSONObject();
				try {
					jo.put(action, Action_Login);
					jo.put(results, success);
					if ( success )
					{
						jo.put(extData, userSessionData);
						jo.put(extData1, userId);
					}
					unity3dSendMessage(jo.toString());
				} catch (JSONException e) {
				}	
			}
		});
	}
	
	/**
	 * Runs automatically once both sides of the init handshake are done; it is also public, so it
	 * can be called directly.
	 */
	public static void login() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				UPayGameSDK.getInstance().login(UnityPlayer.currentActivity, new UPayGameLogin()
				{
				    @Override
				    public void onLoginFailed()
				    {
						// Marks the failure; userId and userSessionData from an earlier login are
						// left as they were.
						synchronized (lockObj) {
						    sdkState = SDKState.LoginFail;
							notifyUnityLoginResult(false);
						}
				    }

				    @Override
				    public void onLoginSuccess(LoginResult loginResult)
				    {
						synchronized (lockObj) {
							sdkState = SDKState.LoginSuccess;
							userId = loginResult.getUserId();
							
							// Packs the login into a JSON string with the keys cat, cid, cei, uid
							// and utk; for example, uid "42" with a null token is stored with utk
							// "".
							JSONObject session = new JSONObject();
							putString(session, ChannelAction, loginResult.getChannelAction() );
							putString(session, ChannelId, loginResult.getChannelId() );
							putString(session, ChannelExtInfo, loginResult.getExtInfo() );
							putString(session, UserId, userId );
							putString(session, UserToken, loginResult.getToken() );

							userSessionData = session.toString();
		
							notifyUnityLoginResult(true);
						}
				    }
				});	
			}
		});	
	}
	
	/**
	 * Null values become "", so the session holds all five keys; a null jo is skipped.
	 */
	static void putString(JSONObject jo, String name, String value) {
		if (jo != null) {
			try {
				jo.put(name, (value == null) ? "" : value);
			} catch (JSONException e) {
			}
		}
	}
	
	/**
	 * A failed logout and one that asks to exit both end the process through quitAndKill, while
	 * releasing the user only sends Unity the logout message.
	 */
	public static void logout() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				UPayGameSDK.getInstance().logout(UnityPlayer.currentActivity, new UPayGameLogout()
				{

					@Override
					public void onLogoutFail()
					{
						quitAndKill();
					}

					@Override
					public void onLogoutSuccessAndDoExitApp()
					{
						quitAndKill();
					}

					@Override
					public void onLogoutSuccessAndDoReleaseUser()
					{
						sendLogoutMessage();
					}
				});	
			}
		});	
	}
	
	/**
	 * When the SDK calls onShowExit, Unity receives act=6 and re=true. onExit does nothing here,
	 * and an exceptional exit kills the process.
	 */
	public static void tryQuit() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				UPayGameSDK.getInstance().exit(UnityPlayer.currentActivity, new UPayGameExit()
				{
				    @Override
				    public void onShowExit()
				    {
						JSONObject jo = new JSONObject();
						try {
							jo.put(action, Action_Quit);
							jo.put(results, true);
							unity3dSendMessage(jo.toString());
						} catch (JSONException e) {
						}
				    }

				    @Override
				    public void onExit()
				    {
				    }

				    @Override
				    public void onExceptionExit()
				    {
						quitAndKill();
				    }
				});	
			}	
		});
	}
	
	/**
	 * Only releases SDK resources; unlike quitAndKill, it leaves the process running.
	 */
	public static void quit() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				UPayGameSDK.getInstance().cleanSdk(UnityPlayer.currentActivity);
			}
		});
	}
	
	/**
	 * The userId parameter shadows the static field. Both outcomes are ignored, so Unity is not
	 * told the result.
	 */
	public static void realNameRegistration(final String userId) {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {	
				@Override
				public void run() {					
					UPayGameSDK.getInstance().realNameRegistration(userId, UnityPlayer.currentActivity, new UPayGameRealNameRegistration(){

						@Override
						public void onError() {
						}

						@Override
						public void onSuccess(Object obj) {
						}
						
					});	
				}
			});
		}
	/**
	 * Reports age status to Unity as act=5 and re=true, with ext 1 for adult, 2 for minor and 0
	 * for error. re stays true even on error, so Unity must read ext.
	 */
	public static void antiAddiction(final String userId) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				UPayGameSDK.getInstance().antiAddiction(userId, UnityPlayer.currentActivity, new UPayGameAntiAddiction(){

					@Override
					public void onAdult() {
						JSONObject jo = new JSONObject();
						try {
							jo.put(action, Action_Addiction);
							jo.put(results, true);
							jo.put(extData, 1);
							unity3dSendMessage(jo.toString());
						} catch (JSONException e) {
						}
					}

					@Override
					public void onError() {
						JSONObject jo = new JSONObject();
						try {
							jo.put(action, Action_Addiction);
							jo.put(results, true);
							jo.put(extData, 0);
							unity3dSendMessage(jo.toString());
						} catch (JSONException e) {
						}
					}

					@Override
					public void onMinors() {
						JSONObject jo = new JSONObject();
						try {
							jo.put(action, Action_Addiction);
							jo.put(results, true);
							jo.put(extData, 2);
							unity3dSendMessage(jo.toString());
						} catch (JSONException e) {
						}
					}
					
				});	
			}
		});
	}
	
	/**
	 * Sends role info to the SDK, with the numeric values passed as decimal strings; for example,
	 * roleLevel 12 becomes "12".
	 */
	public static void submitChannelData(final String roleId,final String roleName,final int roleLevel,
		final int vipLV,final int balance,final String zoneId,final String zoneName)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				ChannelBean channelBean = new ChannelBean();
				channelBean.setRoleId(roleId);
				channelBean.setRoleName(roleName);
				channelBean.setRoleLevel(Integer.toString(roleLevel));
				channelBean.setVip(Integer.toString(vipLV));
				channelBean.setBalance(Integer.toString(balance));
				channelBean.setZoneId(zoneId);
				channelBean.setZoneName(zoneName);
				UPayGameSDK.getInstance().submmitChannelData(channelBean);
			}
		});
	}
	
	/**
	 * productlist is a comma-separated id list, so "a,b" becomes [a, b], and a null list sends
	 * nothing. Each returned price entry is parsed as JSON and collected into an array, skipping
	 * entries that fail to parse. If the result list is null or nothing parses, Unity gets no
	 * message; otherwise ext holds the array as a string.
	 */
	public static void queryProducts(final String productlist)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				if ( productlist != null )
				{
					ArrayList<String> products = new ArrayList<String>();
					// For an empty string, split yields a single empty id.
					String[] productIds = productlist.split(",");
					if ( productIds != null )
					{
						for(String productId: productIds)
						{
							products.add(productId);
						}
					}
					UPayGameSDK.getInstance().getGooglePrice(UnityPlayer.currentActivity, new UpayGameGetPrice()
					{
					    @Override
					    public void priceCallBack(List<String> googleresults)
					    {
							if ( googleresults != null )
							{
								JSONArray arr = new JSONArray();
								for(String entry: googleresults)
								{
									try
									{
										JSONObject jo = new JSONObject(entry);
										arr.put(jo);
									}catch(JSONException e) {}
								}
								if ( arr.length() > 0 )
								{
									JSONObject jo = new JSONObject();
									try
									{
										jo.put(action, Action_Product);
										jo.put(results, true);
										jo.put(extData, arr.toString());
										unity3dSendMessage(jo.toString());
									} catch (JSONException e) {}
								}
							}
					    }
					},products);
				}
			}
		});
	}
	
	/**
	 * Fills a UserOrder from Unity's arguments, storing orderId as the mark message, and starts
	 * payment. Unity gets act=4 with re=true on success and re=false on both failure and cancel,
	 * so those two look the same to Unity. The transaction id is not sent.
	 */
	public static void pay(final float price, final String productName,
			final String userId, final String orderId, final String appName, final String cpName,
			final String appId, final String cpId, final String notifyURL,
			final String rsaPrivate, final String rsaUPayPublic, final String priceDesc, final String currency, final String productId) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {	
			@Override
			public void run() {
			    final UserOrder userOrder = new UserOrder();
				userOrder.setUserId(userId);
		
			    userOrder.setAppName(appName);
			    userOrder.setCpName(cpName);
			    userOrder.setAppId(appId);
			    userOrder.setCpId(cpId);

			    userOrder.setGoodsName(productName); // 商品名称
			    userOrder.setMarkMsg(orderId);// 扩展消息
			    userOrder.setAmount(price);


			    userOrder.setNoticeUrl(notifyURL);
				userOrder.setRSA_PRIVATE(rsaPrivate);
				userOrder.setRSA_UPAY_PUBLIC(rsaUPayPublic);
				userOrder.setPriceDesc(priceDesc);
				userOrder.setCurrency(currency);
				userOrder.setProductId(productId);

			    UPayGameSDK.getInstance().pay(UnityPlayer.currentActivity,userOrder, new UPayGamePay()
			    {
				    @Override
				    public void onPayFail()
				    {
						JSONObject jo = new JSONObject();
						try {
							jo.put(action, Action_pay);
							jo.put(results, false);
							unity3dSendMessage(jo.toString());
						} catch (JSONException e) {
						}
				    }

				    @Override
				    public void onPaySuccess(String transactionId)
				    {
						JSONObject jo = new JSONObject();
						try {
							jo.put(action, Action_pay);
							jo.put(results, true);
							unity3dSendMessage(jo.toString());
						} catch (JSONException e) {
						}
				    }

				    @Override
				    public void onPayCancel()
				    {
						JSONObject jo = new JSONObject();
						try {
							jo.put(action, Action_pay);
							jo.put(results, false);
							unity3dSendMessage(jo.toString());
						} catch (JSONException e) {
						}
				    }

			    });
			}
		});
	}
   
    /**
     * Reads the manifest meta-data entries td_appkey and td_channelId and initializes
     * TalkingDataAppCpa with them; if the package is not found, the stack trace is only printed.
     */
    public static void initTalkingData()
    {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {	
			    @Override
			    public void run() {		    	
		    	 PackageManager pm = UnityPlayer.currentActivity.getPackageManager();  
		    	 String pkgName = UnityPlayer.currentActivity.getPackageName();
		    	 
		    	 try 
		    	 {  
		    	     ApplicationInfo ai = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);  
		    	     String key = ai.metaData.getString("td_appkey");  
		    	     String channelId = ai.metaData.getString("td_channelId");
		    	     TalkingDataAppCpa.init(UnityPlayer.currentActivity, key, channelId);
		    	 } 
		    	 catch (PackageManager.NameNotFoundException e) 
		    	 {  
		    	     e.printStackTrace();  
		    	 }  
		    }
		});
    }
	/**
	 * This and the following tracking calls each run on the UI thread and swallow any exception,
	 * so a failure is silent.
	 */
	public static void onTalkingDataRegister(final String userId)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {	
			 @Override
			 public void run() {	
			try
			{
				TalkingDataAppCpa.onRegister(userId);
			}catch(Exception e) {}
			 }
		});
	}

	public static void onTalkingDataLogin(final String userId)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {	
			 @Override
			 public void run() {	
			try
			{
				TalkingDataAppCpa.onLogin(userId);
			}catch(Exception e) {}
			 }
		});
	}
	
	public static void onTalkingDataPay(final String userId,
		final String orderId, final int amount, final String currency)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {	
			 @Override
			 public void run() {		
			try
			{
				TalkingDataAppCpa.onPay(userId, orderId, amount, currency);
			}catch(Exception e) {}
			 }
		});
	}
	
	/**
	 * Maps ids 1 to 10 onto the matching onCustEventN call; any other id does nothing.
	 */
	public static void onTalkingDataCustomEvent(final int eventId)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {	
			 @Override
			 public void run() {

			try
			{
			switch( eventId )
			{
			case 1:
				TalkingDataAppCpa.onCustEvent1();
				break;
			case 2:
				TalkingDataAppCpa.onCustEvent2();
				break;
			case 3:
				TalkingDataAppCpa.onCustEvent3();
				break;
			case 4:
				TalkingDataAppCpa.onCustEvent4();
				break;
			case 5:
				TalkingDataAppCpa.onCustEvent5();
				break;
			case 6:
				TalkingDataAppCpa.onCustEvent6();
				break;
			case 7:
				TalkingDataAppCpa.onCustEvent7();
				break;
			case 8:
				TalkingDataAppCpa.onCustEvent8();
				break;
			case 9:
				TalkingDataAppCpa.onCustEvent9();
				break;
			case 10:
				TalkingDataAppCpa.onCustEvent10();
				break;
			}
			}catch(Exception e) {}

			 }
		});
	}

	/**
	 * Common exit for every message to Unity. initSDK or changeUnityListener must set the class
	 * first, otherwise the message is only logged and lost; the init handshake notifies only after
	 * initSDK has set it.
	 */
	static void unity3dSendMessage(String json )
	{
		if( U3DNotifyClass != null )
		{
			UnityPlayer.UnitySendMessage(U3DNotifyClass, U3DNotifyMethod, json);
		} 
		else 
		{
			Log.e( "bridge" ,"U3DNotifyClass is empty " );
		}
	}
	/**
	 * Releases the SDK, ignoring any error, then kills the app's own process, so code after a call
	 * to this is not expected to run.
	 */
	static void quitAndKill()
	{
		try
		{
			UPayGameSDK.getInstance().cleanSdk(UnityPlayer.currentActivity);
		}catch(Exception e) {}

		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
