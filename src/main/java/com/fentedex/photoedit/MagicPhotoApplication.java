/*
 * Initializes process-wide libraries when the app process starts: Flurry analytics, an icon font
 * from assets, a Fresco image pipeline that loads through OkHttp, and the shared HttpClient. In
 * the main process it then stores the first launch time once, hands it to AdPriorityManager, and
 * requests ad priority data and the magic style list. A static instance set in onCreate lets other
 * code reach the application. Getters and setters for one Facebook and one AdMob interstitial ad
 * let that code share those ads.
 */
package com.fentedex.photoedit;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import okhttp3.OkHttpClient;

import com.facebook.ads.InterstitialAd;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig;
import com.flurry.android.FlurryAgent;
import com.fentedex.ads.AdPriorityManager;
import com.fentedex.photoedit.common.utils.InstallStatsReporter;
import com.fentedex.photoedit.common.utils.SharedPrefsProvider;
import com.fentedex.photoedit.common.utils.fontutil.FontManager;
import com.fentedex.photoedit.common.utils.http.HttpClient;

public class MagicPhotoApplication extends Application
{
    /**
     * Shared reporter, created lazily by getInstance and replaced at the end of each onCreate.
     */
    public  static InstallStatsReporter appHelper;

    /** Whether the screens load ads. */
    public static boolean adsEnable = true;

    /**
     * Set at the start of onCreate; getInstance returns null until then.
     */
    private static MagicPhotoApplication instance;

    /**
     * Kept for the process lifetime through the setters; null until one is set.
     */
    private InterstitialAd fbInterstitialAd = null;
    private com.google.android.gms.ads.InterstitialAd admobInterstitialAd = null;

    /**
     * Finds this process's name by matching its pid against the running processes ActivityManager
     * reports.
     */
    private String getProcessName(Context context)
    {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses())
        {
            if (process.pid == pid)
            {
                return process.processName;
            }
        }
        // An empty name makes the main-process check in onCreate fail, so that setup is skipped.
        return "";
    }

    /**
     * Creates appHelper from the current instance if none exists yet, then returns that instance.
     */
    public static MagicPhotoApplication getInstance(){
        if (appHelper == null) {
            appHelper = new InstallStatsReporter(instance);
        }
        return instance;
    }

    public com.google.android.gms.ads.InterstitialAd getAdmobInterstitialAd() {
        return admobInterstitialAd;
    }

    public InterstitialAd getFbInterstitialAd() {
        return fbInterstitialAd;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Assigned before any initializer runs, so getInstance returns this object from here on.
        instance=this;
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.setLogEvents(true);
        FontManager.init(getAssets(), "mp_icon.ttf");
        // RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888 and drops alpha, halving
        // decoded bitmap memory.
        ImagePipelineConfig frescoConfig = com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory.newBuilder(this, new OkHttpClient())
                .setProgressiveJpegConfig(new SimpleProgressiveJpegConfig())
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                // Decodes in Java: the host (Robolectric) has none of Fresco's native libraries.
                .experiment().setNativeCodeDisabled(true)
                .build();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(getApplicationContext(), frescoConfig);
        HttpClient.getInstance().init();
        // Only the main process, named after the package, records the first launch and loads ad
        // priorities and the magic style list. Other processes of the app skip this block.
        if ("com.fentedex.photoedit".equals(getProcessName(this))) {
            // Written only when absent, so the very first launch time survives later launches;
            // commit writes synchronously before the read below.
            if (!SharedPrefsProvider.getLocalStatShared(this).contains("first_launch_time")) {
                SharedPrefsProvider.getLocalStatShared(this).edit().putLong("first_launch_time", System.currentTimeMillis()).commit();
            }
            long firstLaunchTime = SharedPrefsProvider.getLocalStatShared(this).getLong("first_launch_time", 0);
            AdPriorityManager.getInstance(this).setFirstLaunch(firstLaunchTime);
            AdPriorityManager.getInstance(this).getAdPriorityData();
            new com.fentedex.photoedit.magic.style.MagicPhotoManager(this).getStyleList();
        }
        // Replaces any reporter getInstance built earlier, in every process of the app.
        appHelper = new InstallStatsReporter(this);
    }




    public void setAdmobInterstitialAd(com.google.android.gms.ads.InterstitialAd admobInterstitialAd) {
        this.admobInterstitialAd = admobInterstitialAd;
    }

    public void setFbInterstitialAd(InterstitialAd fbInterstitialAd) {
        this.fbInterstitialAd = fbInterstitialAd;
    }
}
