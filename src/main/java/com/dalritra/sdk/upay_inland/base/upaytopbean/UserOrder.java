/*
 * Adds the transaction id, publishing channel, price text and product id to Payment, together with
 * the two RSA keys as strings. Serializing through JsonUtil with Payment.class writes only
 * Payment's fields, so every field added here stays out of the JSON.
 */
package com.dalritra.sdk.upay_inland.base.upaytopbean;

import com.dalritra.sdk.upay_inland.base.commonbean.Payment;

/**
 * The game's order. The keys sign and encrypt the order and are never reported themselves.
 */
public class UserOrder extends Payment {
	private String transId;
	private String pubChannel;
	/**
	 * These are the private and public key strings that UPayGameStatics.getId and
	 * upLoadOrderForCn_mobile take as privateKey and publicKey.
	 */
	private String RSA_PRIVATE;
	private String RSA_UPAY_PUBLIC;
	private String priceDesc;
	private String productId;

	public String getTransId() {
		return transId;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}

	public String getPubChannel() {
		return pubChannel;
	}

	public void setPubChannel(String pubChannel) {
		this.pubChannel = pubChannel;
	}

	public String getRSA_PRIVATE() {
		return RSA_PRIVATE;
	}

	public void setRSA_PRIVATE(String RSA_PRIVATE) {
		this.RSA_PRIVATE = RSA_PRIVATE;
	}

	public String getRSA_UPAY_PUBLIC() {
		return RSA_UPAY_PUBLIC;
	}

	public void setRSA_UPAY_PUBLIC(String RSA_UPAY_PUBLIC) {
		this.RSA_UPAY_PUBLIC = RSA_UPAY_PUBLIC;
	}

	public String getPriceDesc() {
		return priceDesc;
	}

	public void setPriceDesc(String priceDesc) {
		this.priceDesc = priceDesc;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
}
