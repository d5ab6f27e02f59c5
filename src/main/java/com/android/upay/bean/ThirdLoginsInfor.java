package com.android.upay.bean;

import java.io.Serializable;

/**
 * One third-party login service, the element type of CacheZone.thirdInfor. The code keeps the
 * list but reads no field of it.
 */
public class ThirdLoginsInfor implements Serializable {
	private static final long serialVersionUID = 1L;
}
