package com.android.uq.share.plugin.core;

/**
 * 截屏事件
 * 
 * */
public interface UQShareSreenShotListener {
  
  /**
   * UQ截屏时间回调
   */
  public void uqScreenShot();
  
}
