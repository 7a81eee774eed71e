/*
 * Immutable holder pairing an advertising ID with the user's limit-ad-tracking flag; only code in
 * this package can build one, and the two getters read it back.
 */
package com.fentedex.photoedit.common.utils;

public final class AdvertisingIdInfo
{
    private final String advertisingId;
    private final boolean limitAdTracking;

    AdvertisingIdInfo(String advertisingId, boolean limitAdTracking)
    {
        this.advertisingId = advertisingId;
        this.limitAdTracking = limitAdTracking;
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
