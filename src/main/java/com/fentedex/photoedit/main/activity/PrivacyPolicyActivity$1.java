package com.fentedex.photoedit.main.activity;

import android.view.View;

/**
 * Title-bar back handler: finishes the screen outright rather than stepping back through pages.
 */
class PrivacyPolicyActivity$1 implements View.OnClickListener {
	final PrivacyPolicyActivity activity;

	PrivacyPolicyActivity$1(PrivacyPolicyActivity privacypolicyactivity) {
		activity = privacypolicyactivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
