/*
 * Creates a new, empty AdRequest.Builder on each call.
 */
package com.fentedex.photoedit.common.utils;

public class AdRequestFactory {

    public static com.google.android.gms.ads.AdRequest.Builder getAdRequestBuilder() {
        return new com.google.android.gms.ads.AdRequest.Builder();
    }
}
