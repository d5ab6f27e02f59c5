/*
 * A mutable holder of thirteen order fields, each behind a plain getter and setter with no checks.
 * It overlaps PayOrder but adds the device id and lacks transId, pubChannel and the product
 * fields. Unlike PayOrder, it is not Serializable.
 */
package com.dalritra.sdk.upay_inland.base.commonbean;

/**
 * The order fields that are encrypted and reported to UPay (JsonUtil serializes exactly these).
 */
public class Payment {
	/**
	 * Set by whoever fills in the order; this class does not read the device itself.
	 */
	private String deviceId;
	private String channelId;
	private String channelTransId;
	private String goodsName;
	private String cpId;
	private String appId;
	private String appName;
	private String cpName;
	private String userId;
	private String markMsg;
	/**
	 * A double stored as given, 0.0 until set; nothing here rounds it or checks its sign.
	 */
	private double amount;
	private String currency;
	/**
	 * A plain string; nothing here checks that it is a well-formed URL.
	 */
	private String noticeUrl;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelTransId() {
		return channelTransId;
	}

	public void setChannelTransId(String channelTransId) {
		this.channelTransId = channelTransId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getCpId() {
		return cpId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getCpName() {
		return cpName;
	}

	public void setCpName(String cpName) {
		this.cpName = cpName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMarkMsg() {
		return markMsg;
	}

	public void setMarkMsg(String markMsg) {
		this.markMsg = markMsg;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getNoticeUrl() {
		return noticeUrl;
	}

	public void setNoticeUrl(String noticeUrl) {
		this.noticeUrl = noticeUrl;
	}
}
