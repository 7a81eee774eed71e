// Stand-in for the Facebook SDK: photo content to share.
package com.facebook.share.model;

public final class SharePhotoContent extends ShareContent {

    private SharePhotoContent() {
    }

    public static final class Builder {
        public Builder addPhoto(SharePhoto photo) {
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent();
        }
    }
}
