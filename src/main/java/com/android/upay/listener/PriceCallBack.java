package com.android.upay.listener;

import java.util.List;

/**
 * Receives one price JSON string per product that has a price.
 */
public interface PriceCallBack {
	void priceCallBack(List<String> priceList);
}
