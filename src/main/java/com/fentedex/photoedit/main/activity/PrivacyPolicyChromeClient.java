/*
 * Mirrors WebView load progress (0 to 100) onto the activity's progress bar, and drops the bar
 * back to 0 once progress reaches 100, so a finished page shows an empty bar.
 */
package com.fentedex.photoedit.main.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PrivacyPolicyChromeClient extends WebChromeClient {
	final PrivacyPolicyActivity activity;

	PrivacyPolicyChromeClient(PrivacyPolicyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		this.activity.progressBar.setProgress(newProgress);
		if(newProgress==100){
			this.activity.progressBar.setProgress(0);
		}
		super.onProgressChanged(view, newProgress);
	}
}
