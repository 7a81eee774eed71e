// Stand-in for the Facebook SDK: video content to share.
package com.facebook.share.model;

public final class ShareVideoContent extends ShareContent {

    private ShareVideoContent() {
    }

    public static final class Builder {
        public Builder setVideo(ShareVideo video) {
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent();
        }
    }
}
