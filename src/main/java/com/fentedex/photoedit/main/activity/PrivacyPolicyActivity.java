/*
 * Shows the privacy policy web page in a WebView under a title bar with a back button and a
 * progress bar. onCreate attaches a PrivacyPolicyWebViewClient for link handling and a
 * PrivacyPolicyChromeClient that writes load progress into progressBar, then loads the page. The
 * back key steps through WebView history before leaving the screen.
 */
package com.fentedex.photoedit.main.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.activity.LocaleActivity;

public class PrivacyPolicyActivity extends LocaleActivity {
	private WebView       webView   = null;
	/**
	 * Package-visible so both client classes can write to it; it is set in onCreate before either
	 * client is attached, so their callbacks find it non-null.
	 */
	ProgressBar progressBar;

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			this.webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.activity_webview);

		webView = (WebView) this.findViewById(R.id.webview);
		progressBar = (ProgressBar)findViewById(R.id.pb);
		progressBar.setMax(100);
		WebViewClient webViewClient = new PrivacyPolicyWebViewClient(this);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(new PrivacyPolicyChromeClient(this));
		try {
			webView.getSettings().setJavaScriptEnabled(true);
		} catch (Exception e) {
		}

		((TextView) findViewById(R.id.txt_title)).setText(getResources().getString(R.string.private_policy_text));

		this.webView.loadUrl("http://www.appvendor.example/privacypolicy.html");

		findViewById(R.id.tv_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
