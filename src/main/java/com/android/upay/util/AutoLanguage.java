/*
 * Picks a short language tag from the country of the JVM's default locale, using a fixed
 * country-to-tag table built at construction, and returns "zh" for any unlisted or empty country;
 * getInstance lazily creates one shared object.
 */
package com.android.upay.util;

import java.util.HashMap;
import java.util.Locale;

public class AutoLanguage {

	public HashMap<String, String> languageMap;
	
	public static AutoLanguage instance = null;
	
	public static AutoLanguage getInstance(){
		if (instance==null) {
			instance = new AutoLanguage();
		}
		return instance;
	}
	
	public AutoLanguage(){
		init();
	}
	
	public void init(){
		languageMap = new HashMap<String, String>();
		// Keys are upper-case two-letter country codes, e.g. Locale.KOREA gives "KR", which maps
		// to "ko".
		languageMap.put(Locale.CHINA.getCountry(), "zh");
		languageMap.put("TH","th");
		languageMap.put("VN","vi");
		languageMap.put(Locale.KOREA.getCountry(), "ko");
		languageMap.put(Locale.TAIWAN.getCountry(), "zh_t");
		languageMap.put("RU","ru");
	}
	
	public String getLanguage(){
		Locale locale = Locale.getDefault();
		String currentCountry = locale.getCountry();
		String language = languageMap.get(currentCountry);
		if (language==null) {
			language = "zh";
		}
		return language;
	}
}
