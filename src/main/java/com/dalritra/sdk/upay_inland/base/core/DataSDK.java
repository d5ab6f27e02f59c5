/*
 * Holds one event's device, session and app data in seventeen String fields behind plain getters
 * and setters. Nothing is checked or converted, so a field stays null until its setter runs, and a
 * second set keeps only the last value. Because every field is a String, counts and times go into
 * the JSON as strings, not as numbers.
 */
package com.dalritra.sdk.upay_inland.base.core;

/**
 * One statistics event, serialized with Gson into the dataJsonArray that recordLogin posts.
 */
public class DataSDK {
	/**
	 * The handset fields imei to model, together with ip and mac, share their names with the
	 * device getters of UPayGameStatics.
	 */
	private String imei;
	private String imsi;
	private String deviceId;
	private String resolution;
	private String os;
	private String osVersion;
	private String model;
	/**
	 * token and userId match the first two parameters of every record method in UPayGameStatics,
	 * and eventId matches the third.
	 */
	private String token;
	private String ip;
	private String mac;
	private String appId;
	private String cpId;
	private String userId;
	private String channelId;
	private String eventId;
	/**
	 * Matches the extra num parameter that the recordGameOn methods take and that recordRegister
	 * and recordLogin lack.
	 */
	private String num;
	/**
	 * A String, like the result of UPayGameStatics.getTime.
	 */
	private String dataTime;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getCpId() {
		return cpId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getDataTime() {
		return dataTime;
	}

	public void setDataTime(String dataTime) {
		this.dataTime = dataTime;
	}
}
