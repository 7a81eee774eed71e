// Stand-in for the Facebook SDK: a video to share.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareVideo {

    private ShareVideo() {
    }

    public static final class Builder {
        public Builder setLocalUrl(Uri localUrl) {
            return this;
        }

        public ShareVideo build() {
            return new ShareVideo();
        }
    }
}
