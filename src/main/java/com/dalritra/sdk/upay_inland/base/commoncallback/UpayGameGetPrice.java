/*
 * A single callback that delivers a list of prices, each as a String.
 */
package com.dalritra.sdk.upay_inland.base.commoncallback;

import java.util.List;

public interface UpayGameGetPrice {
	void priceCallBack(List<String> priceList);
}
