/*
 * Seven role fields with plain getters and setters. A numeric level, VIP rank or balance must be
 * turned into text before it is set.
 */
package com.dalritra.sdk.upay_inland.base.upaytopbean;

/**
 * The game's role data. The channel sends the whole bean as JSON, so every field is a string.
 */
public class ChannelBean {
	private String roleId;
	private String roleName;
	/**
	 * In BridgeInitTest, level 12 and balance 250 read back as "12" and "250" from the stored
	 * JSON.
	 */
	private String roleLevel;
	private String vip;
	private String balance;
	private String zoneId;
	private String zoneName;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}
}
