/*
 * A plain holder for one share channel's four strings: icon, name, shareImpl and logo. All are
 * null until set, and nothing here checks them.
 */
package com.android.uq.share.plugin.core.bean;

/**
 * One share channel from the ChannelShare list in assets/UQShareSDK.properties.
 */
public class UQShareInfo {
	private String icon;
	private String name;
	private String shareImpl;
	private String logo;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShareImpl() {
		return shareImpl;
	}

	public void setShareImpl(String shareImpl) {
		this.shareImpl = shareImpl;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
