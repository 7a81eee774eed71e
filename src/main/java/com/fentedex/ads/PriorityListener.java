package com.fentedex.ads;

/**
 * Told by PriorityHandler when the ad priority lists have been loaded, or why loading failed.
 */
public interface PriorityListener {

    void onPriorityLoaded();

    void onPriorityError(int errorCode);
}
