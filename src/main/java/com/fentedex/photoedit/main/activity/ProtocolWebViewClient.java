/*
 * Intercepts each link the terms page tries to open; the method always returns true, so the
 * WebView never navigates by itself and every non-mailto link goes through loadUrl.
 */
package com.fentedex.photoedit.main.activity;

import android.content.Intent;
import android.net.MailTo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProtocolWebViewClient extends WebViewClient {
	final ProtocolActivity activity;

	ProtocolWebViewClient(ProtocolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.progressBar.setProgress(0);
		// A mailto: link is turned into an ACTION_SEND text/plain intent built from the fields
		// MailTo parses, and the current page is then reloaded.
		if (url.startsWith("mailto:")) {
			MailTo mt = MailTo.parse(url);
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_EMAIL, new String[] { mt.getTo() });
			i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
			i.putExtra(Intent.EXTRA_CC, mt.getCc());
			i.putExtra(Intent.EXTRA_TEXT, mt.getBody());
			activity.startActivity(i);
			view.reload();
		} else {
			view.loadUrl(url);
		}
		return true;
	}

}
