package com.fentedex.cfilter.core;

/**
 * Messages of the editor's ad handler, and the AdMob unit of its full-screen ad.
 */
public class AdConstants {
    public static final int LOAD_NATIVE_App_Install_Ad = 1;
    public static final int LOAD_NATIVE_ad = 2;
    public static final int TRY_ANOTHER_AD = 3;
    public static final String AD_UNIT_ID_FULL_SCREEN = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
}
