/*
 * Integer codes for share content kinds and callback modes; SHARE_ACTION_WITH_CALL_BACK decides
 * whether the VK classes notify listeners.
 */
package com.android.uq.share.plugin.params;

public class UQShareConstantsValue {
	
	public static final int SHARE_ACTION_SCREEN_SHOT=1;
	public static final int SHARE_ACTION_CONTENT_CHAR=2;
	public static final int SHARE_ACTION_WITH_CALL_BACK=3;
	public static final int SHARE_ACTION_WITH_NO_CALL_BACK=4;
	public static final int SHARE_ACTION_CONTENT_PICTURE=5;
	public static final int SHARE_ACTION_LINK=6;

}
