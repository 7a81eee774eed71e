package com.fentedex.photoedit.common.utils;

/**
 * Immutable pair of an advertising id and its limit-ad-tracking flag; only code in this package
 * can create one.
 */
public final class AdvertisingIdInfo
{
    private final String advertisingId;
    private final boolean limitAdTracking;

    AdvertisingIdInfo(String str, boolean paramBoolean)
    {
        advertisingId = str;
        limitAdTracking = paramBoolean;
    }

    public String getId()
    {
        return this.advertisingId;
    }

    public boolean isLimitAdTrackingEnabled()
    {
        return this.limitAdTracking;
    }
}
