// Stand-in for the Facebook SDK: the share dialog, which can never show.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;

public final class ShareDialog {

    public enum Mode {
        NATIVE
    }

    public ShareDialog(Activity activity) {
    }

    public boolean canShow(ShareContent content, Mode mode) {
        return false;
    }

    public void show(ShareContent content, Mode mode) {
    }
}
