/*
 * Gathers the string keys, endpoint addresses, request and result codes and input patterns shared
 * by the payment and login code. Most endpoint URLs are built once, at class initialization, by
 * joining URL_BASE_UPAY to a fixed path. Because every field here is a plain public static, a
 * later change to a base address or to isTestMode reaches those URLs only when resetUrl rebuilds
 * them. Several lookup and upload paths stay relative and are never given a base in this class.
 */
package com.android.upay.util;

public class Constants {

	/** 测试环境使用请传true生产环境使用请传false **/
	public static boolean isTestMode = false;

	/** 中心打开html标记 **/
	public static final String UQ_HTML_URL = "url";
	public static final String UQ_EXTRA01 = "extra01";

	// action对用交易种类
	/** 登录 **/
	public static final String ACTION_LOGIN = "login";
	/** 登出 **/
	public static final String ACTION_LOGOUT = "logout";
	/** 解绑帐号 **/
	public static final String ACTION_REVOKE_ACCESS = "RevokeAccess";

	/** 参做参数action **/
	public static final String ACTION_TYPE = "LoginType";
	/** 跳出用户中心Ation **/
	public static final String ACTION_JUMP_LOGIN = "jump_to_uq_login";

	/**
	 * Statistics base for testing; nothing in this class joins it to a path.
	 */
	public static final String URL_BASE_STATISTICS_TEST = "http://testweb.gamevendor.example/stat/";

	/********************************** 用户信息 ********************************************/
	public static String EMAIL = "email";
	public static String PHONE = "phone";
	public static String PAYINFOR = "payInfo";

	/**
	 * Key names for passing values between components; they hold only the names, never the data
	 * itself.
	 */
	public static String PAYINFOR_BEAN = "payInforBean";

	// 充值信息
	public static String HTTP_AMOUNT = "amount";
	public static String HTTP_PUB_CHANNEL = "pubChannel";
	public static String HTTP_PUB_CHANNELID = "pubChannelId";
	public static String HTTP_CHAN_TRANSID = "channelTransId";

	/********************************** HTTP请求信息 ********************************************/
	public static final String HTTP_CLIENTID = "clientId";
	public static final String HTTP_CLIENTSECRET = "clientSecret";

	// 返回结果
	public static String HTTP_CODE = "code";
	public static String HTTP_DATA = "data";
	public static String HTTP_EXTRA = "extra";
	// 返回结果json中的键
	public static String HTTP_SERVICENAME = "thirdServiceName";
	public static String HTTP_GOODSNAME = "goodsName";
	public static String HTTP_APP_NAME = "appName";
	public static String HTTP_CP_NAME = "cpName";
	public static String HTTP_VIR_CUR = "virtualCurrency";
	public static String HTTP_MARK_MSG = "markMsg";
	public static String HTTP_COUNTRY_NAME = "countryName";
	public static String HTTP_USER_ID = "userId";
	public static String HTTP_DATAS = "datas";
	public static String HTTP_SEVIECREGION = "serviceRegion";
	public static String HTTP_PAYCHANNEL = "paychannel";
	public static String HTTP_MOBILE = "mobile";
	public static String HTTP_ISSTOP = "isStop";
	public static String HTTP_MSG = "msg";
	public static String HTTP_URL = "url";
	public static String HTTP_PAY_TYPE = "paytype";
	public static String HTTP_SOURCE = "source";
 
	public static String HTTP_VERSION = "version";
	public static String HTTP_CLIENTTYPE = "clientType";
	public static String HTTP_BASE_AMOUNT = "baseAmount";
	public static String HTTP_VCAMOUNT = "vcAmount";
	public static String HTTP_TOTAL = "total";
	public static String HTTP_THIRDNAME = "thirdNickName";

	public static String RESULT_INFOR = "EncodedProcessMessage";
	/**
	 * U360_FALG_CANCEL and U360_FALG_UPAY hold the same strings as PAYMENT_FALG_CANCEL and
	 * PAYMENT_FALG_UPAY further down, so values from either pair compare equal.
	 */
	public static String U360_FALG_CANCEL = "UPAY_CANCELS";

	public static String U360_FALG_UPAY = "UPAY_FAIL";

	/*********************************** 接口请求地址信息 *********************************************/

	public static final String URL_BASE_UPAY_TEST = "https://testweb.gamevendor.example/upay/";
	/**
	 * Same address as URL_BASE_UPAY, but resetUrl reads neither this nor the test payment base, so
	 * it affects nothing here unless it is copied into URL_BASE_UPAY.
	 */
	public static String URL_BASE_UPAY_PRODUCT = "https://upay.gamevendor.example/";
	public static String URL_BASE_UPAY_STATICSTICS = "http://udata.gamevendor.example/statup/";
	/**
	 * Base for every payment and account endpoint below. Each derived field captures its value
	 * when the class is initialized, which is why it is declared before them, and a later
	 * reassignment takes effect only after resetUrl. Example: setting it to the test payment base
	 * alone leaves URL_U360_AUTO_LOGIN pointing at the production host.
	 */
	public static String URL_BASE_UPAY = "https://upay.gamevendor.example/";

	/**
	 * User-center bases; resetUrl picks one of them by isTestMode to build the three HTML page
	 * URLs.
	 */
	public static String URL_BASE_CENTER_TEST = "https://testweb.gamevendor.example/user_center/";
	public static String URL_BASE_CENTER_PRODUCT = "https://ucsite.gamevendor.example/";

	public static String URL_LOGIN_IDENTI_CODE_URL = URL_BASE_UPAY + "oauth/loginForOAuth.json";

	public static String URL_EMAIL_VERIFY_CODE = URL_BASE_UPAY + "mail/verify.json";

	public static String URL_SEND_EMAIL_VERIFY_CODE = URL_BASE_UPAY + "mail/sendMailCaptcha.json";

	public static String URL_RSET_PASS_WORD = URL_BASE_UPAY + "user/resetPassword.json";
	// 获取验证码图片
	public static final String getVerifycationCodeUrl = "captcha.jpg";

	public static String URL_UPAY_SMS_CAPTCHA = URL_BASE_UPAY + "user/smsCaptcha.json";

	public static String URL_UPAY_USER_REGIST = URL_BASE_UPAY + "oauth/registForOAuth.json";

	public static String URL_U360_AUTO_LOGIN = URL_BASE_UPAY + "oauth/loginWithToken.json";

	public static String URL_U360_QUICK_REGISTER = URL_BASE_UPAY + "oauth/loginWithDeviceIdV2.json";

	public static String URL_U360_BINDEMAIL = URL_BASE_UPAY + "oauth/bindEmail.json";

	public static String URL_FACEBOOK_LOGINREPORT = URL_BASE_UPAY + "facebook/loginReport.json";

	public static String URL_OTHER_REPORT = URL_BASE_UPAY + "oauth/loginWith3rdService.json";

	public static String URL_GOOGLE_REPORT = URL_BASE_UPAY + "googleplay/reportDatas.json";

	public static String URL_GOOGLE_REPORT_SIGN = URL_BASE_UPAY + "googleplay/reportData.json";
	// 调取服务器借口的标记
	public static String HTTP_PAYRESPONSE = "payResponse";
	// 返回的value中取得各项相对应的值
	public static String HTTP_RESULT = "result";

	/**
	 * Response keys for signed and encrypted payloads and for key material; this class stores only
	 * the key names, not any keys.
	 */
	public static String HTTP_SIGN_DATA = "signedData";
	public static String HTTP_ENCRY_DATA = "encryptedData";
	public static String HTTP_PUB_KEY = "upayPublicKey";
	public static String HTTP_RESPCODE = "respCode";
	/**
	 * Same key text as HTTP_CP_ID below.
	 */
	public static String HTTP_CPID = "cpId";
	public static String HTTP_PRI_KEY = "cpPrivateKey";

	public static String HTTP_TRANSID = "transId";
	public static String HTTP_USER_NAME = "username";
	public static String HTTP_CURRENCY = "currency";
	// 回调url
	public static String HTTP_NOTICE_ULR = "noticeUrl";
	public static String HTTP_REGION = "region";
	public static String HTTP_TO = "to";
	/**
	 * Declared after the other endpoints but built from URL_BASE_UPAY the same way, and resetUrl
	 * rebuilds it too.
	 */
	public static String URL_UPAY_UPDATE = URL_BASE_UPAY + "sdk/initSDK.json";

	public static String HTTP_JSESSIONID = "JSESSIONID";

	public static final String HTTP_CHANNELID = "channelId";

	public static final String HTTP_APP_ID = "appId";

	public static final String HTTP_CP_ID = "cpId";

	public static final String HTTP_DEVICEID = "deviceId";

	public static String HTTP_CAPTCHA = "captcha";

	// 获取Amount 和 code Url
	public static String getAmountAndCodeUrl = "exchangeRate/getVcAmount.json";

	/**
	 * Relative path, like getAmountAndCodeUrl and URL_LOG_UPLOAD; none of them is prefixed here or
	 * touched by resetUrl, so each must be joined to a base before use.
	 */
	public static String URL_QUERY_RATIO = "exchangeRate/getExchangeRate.json";

	public static boolean isTermsServiceChecked = true;

	// 第三方渠道标记，不同的渠道标记是不一样的。
	public static String HTTP_THIRDSERNAME = "thirdServiceName";
	public static final String HTTP_THIRD_TOKEN = "thirdAccessToken";

	public static final String HTTP_THIRD_USERID = "thirdUserId";

	public static String sendConfirmUrl = "";

	// Log文件上传
	public static String URL_LOG_UPLOAD = "sdk/reportLog.json";

	// ////////////////////////////////////////// 充值模块 ////////////////////////////////////

	// //////////////////////////////////////// Google钱包支付状态结果 ////////////////////////
	public static final String CURRENCY_CODE_USD = "USD";
	public static final String TRANS_SRC_FLAG = "flag";
	/** Google Wallet Api 提供的价格字段 **/
	public static final String DESCRIPTION_LINE_ITEM_TAX = "Tax";
	public static final String DESCRIPTION_LINE_ITEM_SHIPPING = "Shipping";

	public static int GOOGLE_PAY_REQUEST_CODE = 10004;
	/** 启动Google Wallet Fragment 取购买码 **/
	public static final String EXTRA_ITEM_ID = "EXTRA_ITEM_ID";
	/** 传递Masked Wallet 消息给 活动 **/
	public static final String EXTRA_MASKED_WALLET = "EXTRA_MASKED_WALLET";
	/** 传递Full Wallet 信息给 活动 **/
	public static final String EXTRA_FULL_WALLET = "EXTRA_FULL_WALLET";

	/** 启动Google Wallet Fragment 的状态码 **/
	public static int PAY_USER_CANCEL_CODE = 100;// 用户取消支付
	public static int PAYMENT_FALG_UPAY_CODE = 101;// UPAY错误
	public static int PAYMENT_FLAG_LOST_ORDER_CODE = 103;// 丢单的ORDER信息
	public static String PAYMENT_FALG_CANCEL = "UPAY_CANCELS";

	public static String PAYMENT_FALG_UPAY = "UPAY_FAIL";
	public static String PAYMENT_FLAG_LOST_ORDER = "lost order";

	// //////////////////////////////////////// Mol ////////////////////////////////////////
	public static String URL_TOPUP_EASYTOPAY_REPORT = URL_BASE_UPAY + "easytopay/report.json";
	
	/**
	 * These top-up report, channel and check endpoints share URL_BASE_UPAY and are rebuilt by
	 * resetUrl just like the account endpoints.
	 */
	public static String URL_TOPUP_MOL_REPORT = URL_BASE_UPAY + "mol/report.json";
	
	public static String URL_TOPUP_MOL_INIT_CHANNEL = URL_BASE_UPAY +"mol/queryMolChannel.json";
	
	public static String URL_EASYTOPAY_TOPUP_CHECK = URL_BASE_UPAY + "easytopay/check.json";
	
	public static String URL_MOL_TOPUP_CHECK = URL_BASE_UPAY + "mol/check.json";
	
	//////////////////////////////////////////////   Html Url   ///////////////////////////////////////////////////////
	
	public static final String UQ_URL_FLAG_PSERSION = "persion_center";
	
	public static final String UQ_URL_FLAG_CUSTOMER = "customer_center";
	
	public static final String UQ_URL_FLAG_PW = "pw";
	
	
	/**
	 * The _suf fields keep the bare paths so resetUrl can rebuild the full addresses from them on
	 * every call. Prefixing the non-suffixed fields in place would repeat the base, e.g. two calls
	 * would give base + base + user/loading.json.
	 */
	public static String URL_HTML_URL_PSERSION_suf= "user/loading.json";
	public static String URL_HTML_URL_CUSTOMER_suf= "user/goCService.json";
	public static String URL_HTML_URL_PW_suf= "user/loadingRetrievePW.json";
	
	/**
	 * Until resetUrl runs, these hold only the relative paths, identical to the _suf values.
	 */
	public static String URL_HTML_URL_PSERSION= "user/loading.json";
	public static String URL_HTML_URL_CUSTOMER= "user/goCService.json";
	public static String URL_HTML_URL_PW= "user/loadingRetrievePW.json";

	/**
	 * DIGIT_PATTERN and LETTER_PATTERN require at least one character, so an empty string never
	 * matches them.
	 */
	public static final String DIGIT_PATTERN = "[0-9]+";

	public static final String LETTER_PATTERN = "[a-zA-Z]+";

	/**
	 * Letters and digits only, 6 to 16 characters when matched against the whole input: "player01"
	 * (8) fits, while "abc12" (5) and "user_name" (underscore) do not.
	 */
	public static final String USERNAME_LETTERANDDIGIT_PATTERN = "[a-zA-Z0-9]{6,16}";

	/**
	 * Same alphabet, 8 to 12 characters: "abcd1234" fits, while a 13-character value does not.
	 */
	public static final String PASSWORD_LETTERANDDIGIT_PATTERN = "[a-zA-Z0-9]{8,12}";

	
	/**
	 * Same text as HTTP_USER_NAME.
	 */
	public static String USER_NAME = "username";
	public static String PASS_WORD = "password";
	
	/** 状态码和状态信息 **/
	public static String STATUSCODE = "statusCode";
	public static String STATURSINFOR = "statusInfor";

	/**
	 * Recomputes every endpoint derived from URL_BASE_UPAY and the three user-center page URLs
	 * from the current static values, so it must run after URL_BASE_UPAY or isTestMode changes.
	 * Repeated calls give the same result, because each address is built from a base and a fixed
	 * path rather than from its previous value. Relative paths such as URL_QUERY_RATIO are left
	 * unchanged.
	 */
	public static void resetUrl() {
		URL_LOGIN_IDENTI_CODE_URL = URL_BASE_UPAY + "oauth/loginForOAuth.json";
		URL_EMAIL_VERIFY_CODE = URL_BASE_UPAY + "mail/verify.json";
		URL_SEND_EMAIL_VERIFY_CODE = URL_BASE_UPAY + "mail/sendMailCaptcha.json";
		URL_RSET_PASS_WORD = URL_BASE_UPAY + "user/resetPassword.json";
		URL_UPAY_SMS_CAPTCHA = URL_BASE_UPAY + "user/smsCaptcha.json";
		URL_UPAY_USER_REGIST = URL_BASE_UPAY + "oauth/registForOAuth.json";
		URL_U360_AUTO_LOGIN = URL_BASE_UPAY + "oauth/loginWithToken.json";
		URL_U360_QUICK_REGISTER = URL_BASE_UPAY + "oauth/loginWithDeviceIdV2.json";
		URL_U360_BINDEMAIL = URL_BASE_UPAY + "oauth/bindEmail.json";
		URL_FACEBOOK_LOGINREPORT = URL_BASE_UPAY + "facebook/loginReport.json";
		URL_OTHER_REPORT = URL_BASE_UPAY + "oauth/loginWith3rdService.json";
		URL_GOOGLE_REPORT = URL_BASE_UPAY + "googleplay/reportDatas.json";
		URL_GOOGLE_REPORT_SIGN = URL_BASE_UPAY + "googleplay/reportData.json";
		URL_UPAY_UPDATE = URL_BASE_UPAY + "sdk/initSDK.json";
		
		URL_TOPUP_EASYTOPAY_REPORT=URL_BASE_UPAY+"easytopay/report.json"; 
		
		URL_TOPUP_MOL_REPORT=URL_BASE_UPAY+"mol/report.json";
		
		URL_TOPUP_MOL_INIT_CHANNEL = URL_BASE_UPAY+"mol/queryMolChannel.json";
		
		URL_EASYTOPAY_TOPUP_CHECK=URL_BASE_UPAY+"easytopay/check.json";
		
		URL_MOL_TOPUP_CHECK=URL_BASE_UPAY+"mol/check.json";
		
		// Only the user-center pages follow isTestMode here; the payment endpoints above follow
		// whatever URL_BASE_UPAY currently holds.
		if (isTestMode) {
			URL_HTML_URL_PSERSION = URL_BASE_CENTER_TEST + URL_HTML_URL_PSERSION_suf;
			URL_HTML_URL_CUSTOMER = URL_BASE_CENTER_TEST + URL_HTML_URL_CUSTOMER_suf;
			URL_HTML_URL_PW = URL_BASE_CENTER_TEST + URL_HTML_URL_PW_suf;
		} else{
			URL_HTML_URL_PSERSION = URL_BASE_CENTER_PRODUCT + URL_HTML_URL_PSERSION_suf;
			URL_HTML_URL_CUSTOMER = URL_BASE_CENTER_PRODUCT + URL_HTML_URL_CUSTOMER_suf;
			URL_HTML_URL_PW = URL_BASE_CENTER_PRODUCT + URL_HTML_URL_PW_suf;
		}
		
		
	}

	/** 第三方用户登录方式 **/
	public static enum thirdUserType {
		Google, Facebook
	}

}
