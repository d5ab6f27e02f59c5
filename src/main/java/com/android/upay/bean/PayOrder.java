/*
 * Holds one order as sixteen independent fields, each read and written through a plain getter and
 * setter that store the value unchanged with no checks. Being Serializable lets the whole object
 * travel as a single intent extra.
 */
package com.android.upay.bean;

import java.io.Serializable;

/**
 * The order as UPay's payment screens carry it (serialized into their intents).
 */
public class PayOrder implements Serializable {

	/**
	 * The id is fixed, so serialization does not derive one from the class shape; writer and
	 * reader must agree on it or reading fails with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a double and stored as given, with no rounding to currency units; it is 0.0 until
	 * set.
	 */
	private double amount;
	/**
	 * Every String field is null until its setter runs, and the setters accept null and empty
	 * values alike.
	 */
	private String appId;
	private String appName;
	private String channelId;
	private String channelTransId;
	private String cpId;
	private String cpName;
	private String currency;
	private String goodsName;
	private String markMsg;
	private String noticeUrl;
	/**
	 * pubChannel, transId, productId and productDesc have no counterpart in Payment, which in turn
	 * carries a device id that this class lacks.
	 */
	private String pubChannel;
	private String transId;
	private String userId;
	private String productId;
	private String productDesc;

	public double getAmount() {
		return amount;
	}

	/**
	 * There is no range check, so a negative or zero amount is kept as given.
	 */
	public void setAmount(double amount) {
		this.amount = amount;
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

	public String getCpId() {
		return cpId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public String getCpName() {
		return cpName;
	}

	public void setCpName(String cpName) {
		this.cpName = cpName;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getMarkMsg() {
		return markMsg;
	}

	public void setMarkMsg(String markMsg) {
		this.markMsg = markMsg;
	}

	public String getNoticeUrl() {
		return noticeUrl;
	}

	public void setNoticeUrl(String noticeUrl) {
		this.noticeUrl = noticeUrl;
	}

	public String getPubChannel() {
		return pubChannel;
	}

	public void setPubChannel(String pubChannel) {
		this.pubChannel = pubChannel;
	}

	public String getTransId() {
		return transId;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}
}
