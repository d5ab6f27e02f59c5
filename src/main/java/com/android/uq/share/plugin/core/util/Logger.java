/*
 * Thin wrapper over android.util.Log that writes under one tag, with static switches silencing
 * debug, error and info output; warnings are never silenced.
 */
package com.android.uq.share.plugin.core.util;

import android.util.Log;

public class Logger {
    private static String TAG="UQ-share";
    private static boolean DUG_D=true;
    private static boolean DUG_E=true;
    private static boolean DUG_I=true;

    public static void  d(String txt){
        if(DUG_D){
          Log.d(TAG, txt);
        }
    }
    public static void  e(String txt){
        if(DUG_E) {
            Log.e(TAG, txt);
        }
    }
    /**
     * Toggles debug and error output together; info keeps its own switch.
     */
    public static void setDUG(boolean flag){
        DUG_D=flag;
        DUG_E=flag;
    }
    public static void setDUG_I(boolean flag){
        DUG_I=flag;
    }
    public static void w(String txt) {
        Log.w(TAG, txt);
    }
    public static void i(String txt) {
        if(DUG_I) {
            Log.i(TAG, txt);
        }
    }
}
