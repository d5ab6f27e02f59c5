/*
 * Reads settings from the assets file UPayinland.properties and the DebugMode flag from
 * SharedPreferences. Each property getter opens and parses the whole file again on every call. It
 * returns null when the file is missing, unreadable or lacks the key. getDebugMode reads the value
 * that UPayGameSDK.setDebugMode stored.
 */
package com.dalritra.sdk.upay_inland.base.upaytopcore;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class UPayGameUtils {
	/**
	 * 获取发行渠道
	 * @param context
	 * @return
	 */
	public static String getPubChannel(Context context){
		String pubChannel = null;
		try {
			Properties properties = new Properties();
			InputStream inputStream = context.getAssets().open("UPayinland.properties");
			properties.load(inputStream);
			inputStream.close();
			pubChannel = properties.getProperty("pubChannel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pubChannel;
	}
	/**
	 * 获取国家名称
	 * @param context
	 * @return
	 */
	public static String getCountryName(Context context){
		String countryName = null;
		try {
			Properties properties = new Properties();
			InputStream inputStream = context.getAssets().open("UPayinland.properties");
			properties.load(inputStream);
			inputStream.close();
			countryName = properties.getProperty("countryName");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return countryName;
	}
	/**
	 * 获取发行渠道类型
	 * @param context
	 * @return
	 */
	public static String getPubChannelType(Context context){
		String pubChannelType = null;
		try {
			Properties properties = new Properties();
			InputStream inputStream = context.getAssets().open("UPayinland.properties");
			properties.load(inputStream);
			inputStream.close();
			pubChannelType = properties.getProperty("pubChannelType");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pubChannelType;
	}
	/**
	 * 是否打开换账号功能
	 * @param context
	 * @return
	 */
	public static String getSwitchAccount(Context context){
		String switchAccount = null;
		try {
			Properties properties = new Properties();
			InputStream inputStream = context.getAssets().open("UPayinland.properties");
			properties.load(inputStream);
			inputStream.close();
			// The key in the file is switchAccountEnable; UPayGameSDK.getSwitchAccountEnable
			// treats only the text "true" as enabled.
			switchAccount = properties.getProperty("switchAccountEnable");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return switchAccount;
	}
	/**
	 * 获取debuge模式
	 * @param context
	 * @return
	 */
	public static boolean getDebugMode(Context context){
		 SharedPreferences sharedPreferences = context.getSharedPreferences("DebugMode",
                 Context.MODE_PRIVATE);
		// Returns false when the flag was never written, for example before
		// UPayGameSDK.initApplication has run.
		return sharedPreferences.getBoolean("DebugMode", false);
	}

	/**
	 * Decodes the stream as UTF-8 and joins lines with no separator, so "a\nb" becomes "ab". An
	 * IOException while reading is printed and the text read so far is returned. The stream is
	 * closed in the finally block.
	 */
	public static String convertStreamToString(InputStream is) throws Exception{
		BufferedReader reader = new BufferedReader(new InputStreamReader(is,"utf-8"));
		StringBuilder sb = new StringBuilder();
        String line = null;
        try{
	        while((line = reader.readLine())!=null){
	        	sb.append(line);
	        }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

		return sb.toString();
	}
}
