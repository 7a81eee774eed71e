package com.fentedex.photoedit.common.utils;

public class AdRequestFactory {

    public static com.google.android.gms.ads.e getAdRequestBuilder() {
        return new com.google.android.gms.ads.e();
    }
}
