/*
 * Hosts a VK login or logout chosen by the ACTION_TYPE extra, handing the intent's clientId and
 * clientSecret to the VkAccont singleton. Lifecycle events are forwarded to VKUIHelper so the VK
 * SDK can show its UI and receive results, and onDestroy cancels any pending VK request.
 */
package com.cybelio.ru.vk.accont;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.android.upay.util.Constants;
import com.android.uq.share.plugin.core.util.Logger;
import com.vk.sdk.VKUIHelper;

/**
 * Vk控制类<br>
 * 根据传入的操作类型进行登录或注销
 * 
 */
public class VkAccontActivity extends Activity {
	// Vk单例
	private VkAccont vkAccont;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VKUIHelper.onCreate(this);
		Logger.d("VkControlActivity####onCreate");

		// getExtras is dereferenced directly, so the launching intent must carry extras.
		String clientId = getIntent().getExtras().getString("clientId");
		String clientSecret = getIntent().getExtras().getString("clientSecret");
		// 获取操作类型
		String actionType = getIntent().getExtras().getString(Constants.ACTION_TYPE);
		Logger.d("VkControlActivity####操作类型： " + actionType);
		// 获取Vk单例
		vkAccont = VkAccont.getInstance(clientId, clientSecret);
		// 初始化Vk环境
		vkAccont.initVk(this);
		// 如果是登陆点，则进行登陆操作
		if (Constants.ACTION_LOGIN.equalsIgnoreCase(actionType)) {
			vkAccont.Login(this);
		}
		// 如果是注销点，则进行注销操作
		else if (Constants.ACTION_LOGOUT.equalsIgnoreCase(actionType)) {
			vkAccont.Logout(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		VKUIHelper.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		VKUIHelper.onDestroy(this);
		vkAccont.cancel();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result so the VK SDK can process activities it started for authorization.
		VKUIHelper.onActivityResult(this, requestCode, resultCode, data);
	}

	// 监听回退键，不处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the activity closes only when VkAccont finishes it.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;// 不执行父类点击事件
		}
		return super.onKeyDown(keyCode, event);
	}
}
