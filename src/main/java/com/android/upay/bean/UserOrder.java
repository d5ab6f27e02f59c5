/*
 * Serializable order bean that extends PayOrder with a virtual-currency string and two RSA key
 * strings, exposed through plain getters and setters.
 */
package com.android.upay.bean;

import java.io.Serializable;

/**
 * @Description 封装订单信息
 * 
 */
public class UserOrder extends PayOrder implements Serializable {

	/**
	 * A fixed ID keeps serialized orders readable while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
	private String virtualCurrency;
	private String RSA_PRIVATE;
	private String RSA_UPAY_PUBLIC;
	

	public String getVirtualCurrency() {
		return virtualCurrency;
	}

	public void setVirtualCurrency(String virtualCurrency) {
		this.virtualCurrency = virtualCurrency;
	}

	public String getRSA_PRIVATE() {
		return RSA_PRIVATE;
	}

	public void setRSA_PRIVATE(String rSA_PRIVATE) {
		RSA_PRIVATE = rSA_PRIVATE;
	}

	public String getRSA_UPAY_PUBLIC() {
		return RSA_UPAY_PUBLIC;
	}

	public void setRSA_UPAY_PUBLIC(String rSA_UPAY_PUBLIC) {
		RSA_UPAY_PUBLIC = rSA_UPAY_PUBLIC;
	}

}
