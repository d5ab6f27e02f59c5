/*
 * Holds the parts of a login outcome as strings that start empty rather than null, with plain
 * getters and setters. Reading the extension field appends a device code looked up through the
 * shared global context, so the returned value differs from the stored one.
 */
package com.dalritra.sdk.upay_inland.base.upaytopbean;

import com.dalritra.sdk.upay_inland.base.commonparams.UPayGameGloableParams;
import com.dalritra.sdk.upay_inland.base.core.UPayGameStaticsImpl;
import com.dalritra.sdk.upay_inland.base.upaytopcore.LogHelper;

public class LoginResult {
	private String channelId = "";
	private String channelAction = "";
	private String userId = "";
	private String token = "";
	private String extInfo = "";

	public String getExtInfo() {

		// The result is the stored value, the separator "_#" and the device code, so a stored
		// "abc" with device code "D1" gives "abc_#D1"; UPayGameGloableParams.context must be set
		// before this is read.
		LogHelper.out("devuser,", UPayGameGloableParams.context);
		String fullExtInfo = extInfo + "_#"
				+ new UPayGameStaticsImpl().getDeviceCode(UPayGameGloableParams.context);

		LogHelper.out("扩展字段 ： ", fullExtInfo);
		return fullExtInfo;
	}

	public void setExtInfo(String extInfo) {
		try {
			this.extInfo = extInfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getChannelAction() {
		return channelAction;
	}

	public void setChannelAction(String channelAction) {
		this.channelAction = channelAction;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

}
