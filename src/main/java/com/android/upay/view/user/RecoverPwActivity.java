package com.android.upay.view.user;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.upay.util.Constants;
import com.android.upay.util.CusRes;
import com.android.upay.util.UQUtils;

/**
 * The user and customer centre pages: a title (the string resource named by extra01) over a
 * WebView that loads the extra "url".
 */
public class RecoverPwActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CusRes res = CusRes.getInstance(getApplicationContext());
		setContentView(res.getResLayoutId("uq_activity_webview"));
		UQUtils.setPageTitle(getIntent().getStringExtra(Constants.UQ_EXTRA01), this);
		WebView webView = (WebView) findViewById(res.getRestViewID("uq_webview"));
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra(Constants.UQ_HTML_URL));
	}
}
