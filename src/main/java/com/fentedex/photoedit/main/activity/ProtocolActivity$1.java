package com.fentedex.photoedit.main.activity;

import android.view.View;

/**
 * Title-bar back handler: finishes the screen outright rather than stepping back through pages.
 */
class ProtocolActivity$1 implements View.OnClickListener {
	final ProtocolActivity activity;

	ProtocolActivity$1(ProtocolActivity protocolactivity) {
		activity = protocolactivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
