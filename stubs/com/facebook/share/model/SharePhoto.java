// Stand-in for the Facebook SDK: a photo to share.
package com.facebook.share.model;

import android.net.Uri;

public final class SharePhoto {

    private SharePhoto() {
    }

    public static final class Builder {
        public Builder setImageUrl(Uri imageUrl) {
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto();
        }
    }
}
