/*
 * Keeps login session details as process-wide static fields that any code can read or overwrite
 * directly.
 */
package com.android.upay.util;

import com.android.upay.bean.ThirdLoginsInfor;

import java.util.ArrayList;

public class CacheZone{
    public static int loginType = 0;
    public static String userName = null;
    public static String thirdServiceName;
    public static String conversionRatio = null;
    public static ArrayList<ThirdLoginsInfor> thirdInfor;
    public static boolean isLogin = false;
    public static boolean isShowFlaotWindow = true;
    
    /**
     * Restores the login fields to their initial values but leaves isLogin and isShowFlaotWindow
     * as they are.
     */
    public static void resetInit(){
    	loginType = 0;
    	userName = null;
    	thirdServiceName = null;
    	conversionRatio = null;
    	thirdInfor = null;
    }
}
