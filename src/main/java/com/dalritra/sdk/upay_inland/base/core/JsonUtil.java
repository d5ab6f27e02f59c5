package com.dalritra.sdk.upay_inland.base.core;

import com.google.gson.Gson;

/**
 * Gson serialization by a declared type: only the fields of that type are written, so a
 * subclass's extra fields (such as an order's keys) stay out.
 */
public class JsonUtil {

	public static String toJson(Object object, Class<?> type) {
		return new Gson().toJson(object, type);
	}
}
