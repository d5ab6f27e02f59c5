/*
 * Stand-in for the Google Play module's price query (a billing service's client, not part of this
 * project). UserPlugin loads it by name. It knows only the prices a test registered, and answers
 * each asked product that has one; the store never answers on its own.
 */
package com.android.upay.view.googleplay;

import android.app.Activity;

import com.android.upay.listener.PriceCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductPriceInfor {
	private static final Map<String, String> prices = new HashMap<String, String>();

	/** Registers the price JSON the store gives for a product. */
	public static synchronized void registerPrice(String productId, String priceJson) {
		prices.put(productId, priceJson);
	}

	public static synchronized void clearPrices() {
		prices.clear();
	}

	public void init(Activity activity, PriceCallBack callBack, List<String> productIds) {
		List<String> result = new ArrayList<String>();
		synchronized (ProductPriceInfor.class) {
			for (String id : productIds) {
				if (prices.containsKey(id)) {
					result.add(prices.get(id));
				}
			}
		}
		callBack.priceCallBack(result);
	}
}
