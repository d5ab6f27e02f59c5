package com.android.uq.share.plugin.vk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.vk.sdk.VKUIHelper;

/**
 * The VK share screen that VKShareImpl opens. Everything it shares comes through VKShareParams;
 * VkShare signs in when needed and shows VK's share dialog on this activity.
 */
public class VKShareActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VKUIHelper.onCreate(this);
		VkShare.getInstance().initVk(this);
		VkShare.getInstance().Login(this);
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
		VkShare.getInstance().cancel();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		VKUIHelper.onActivityResult(this, requestCode, resultCode, data);
	}
}
