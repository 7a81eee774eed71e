/*
 * Shows the saved image scaled to the screen, wires the back, Facebook and share buttons, then
 * shows any waiting interstitial and starts a native ad load. The ad load takes one path: a
 * Facebook native ad is requested first, its error callback starts the AdMob loader, and every
 * successful load, whichever format, ends in showAd, which puts the built view into the shared
 * adContainer. The fields imageUri and from, read once in onCreate, are what the share actions use
 * later.
 */
package com.fentedex.photoedit.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.fentedex.photoedit.MagicPhotoApplication;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.activity.LocaleActivity;
import com.fentedex.photoedit.common.utils.AdRequestFactory;
import com.fentedex.photoedit.common.utils.FacebookHelper;
import com.fentedex.photoedit.main.media.ImageLoader;
import com.fentedex.photoedit.util.CommonUtils;

import java.io.File;

/**
 * The screen every save ends in: shows the result ("image_uri", a file Uri) and shares it to
 * Facebook or through the system chooser. "from" is edit, magic, gif or grid; a gif is shared as
 * image/gif. An interstitial that the previous screen handed to the application is shown once, and
 * a native ad (Facebook, else AdMob) fills the bottom.
 */
public class ResultShareActivity extends LocaleActivity implements View.OnClickListener {

    /**
     * Null when the "image_uri" extra is missing; shareToOthers then does nothing.
     */
    Uri imageUri;
    String from;
    /**
     * Held in a field because the listener's onAdLoaded reads the ad's title, body and call to
     * action from it.
     */
    NativeAd nativeAd;
    private LinearLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_share);
        imageUri = getIntent().getParcelableExtra("image_uri");
        from = getIntent().getStringExtra("from");

        DisplayMetrics dm = CommonUtils.getScreenPix(this);
        // Decoded no larger than the screen's pixel size and fitted inside the view, so a large
        // saved photo is not loaded at full resolution.
        ImageLoader.loadImageAutoPlayGif((SimpleDraweeView) findViewById(R.id.share_image), imageUri,
                dm.widthPixels, dm.heightPixels, ScalingUtils.ScaleType.FIT_CENTER);
        findViewById(R.id.share_back).setOnClickListener(this);
        findViewById(R.id.share_facebook).setOnClickListener(this);
        findViewById(R.id.share_more).setOnClickListener(this);
        adContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);

        // The interstitial is handled before the native ad request starts, so the held
        // interstitial is shown at once rather than after a network load.
        showInterstitialAd();
        loadFacebookAd();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_back:
                onBackPressed();
                break;
            case R.id.share_facebook:
                FacebookHelper.sharePhotoToFb(imageUri, this);
                break;
            case R.id.share_more:
                shareToOthers();
                break;
        }
    }

    /**
     * Other apps get a content Uri of the FileProvider, since a file Uri may not leave the app.
     */
    private void shareToOthers() {
        if (imageUri == null) {
            return;
        }
        // The file Uri's path is wrapped by the FileProvider whose authority is this package name
        // plus ".fileprovider"; getUriForFile throws if no such provider is declared or the file
        // lies outside its configured paths.
        Uri shareUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(imageUri.getPath()));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("gif".equals(from) ? "image/gif" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, shareUri);
        // Without this grant the receiving app could not open the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.photo_share)));
    }

    /**
     * Facebook's wins when both are held; either is dropped once shown.
     */
    private void showInterstitialAd() {
        MagicPhotoApplication application = (MagicPhotoApplication) getApplication();
        if (application.getFbInterstitialAd() != null) {
            application.getFbInterstitialAd().show();
        } else if (application.getAdmobInterstitialAd() != null) {
            application.getAdmobInterstitialAd().show();
        }
        // Both are cleared even when only the Facebook one was shown, so an AdMob interstitial
        // held alongside it is dropped too and never reaches a later screen.
        application.setFbInterstitialAd(null);
        application.setAdmobInterstitialAd(null);
    }

    private void loadFacebookAd() {
        nativeAd = new NativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // The only route to the AdMob loader: AdMob is asked for an ad only after Facebook
                // reports an error.
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Inflated against adContainer for its layout params but not attached; showAd adds
                // it after clearing the container.
                View adView = LayoutInflater.from(ResultShareActivity.this).inflate(R.layout.facebook_result_share_native_ads, adContainer, false);
                ((TextView) adView.findViewById(R.id.nativeAdTitle)).setText(nativeAd.getAdTitle());
                ((TextView) adView.findViewById(R.id.nativeAdBody)).setText(nativeAd.getAdBody());
                ((Button) adView.findViewById(R.id.nativeAdCallToAction)).setText(nativeAd.getAdCallToAction());
                ((MediaView) adView.findViewById(R.id.nativeAdMedia)).setNativeAd(nativeAd);
                // Registers the inflated view so the SDK handles clicks and impressions on it.
                nativeAd.registerViewForInteraction(adView);
                showAd(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    private void loadAdmobAd() {
        // One loader accepts both the app-install and the content format; whichever arrives builds
        // its own layout, and both go through showAd.
        new AdLoader.Builder(this, "YOUR_ADMOB_AD_UNIT_ID")
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        NativeAppInstallAdView adView = (NativeAppInstallAdView) LayoutInflater.from(ResultShareActivity.this)
                                .inflate(R.layout.admob_result_share_appinstall_native_ad, adContainer, false);
                        // The headline and call-to-action views are registered on the ad view
                        // before their text is set, and before setNativeAd hands the ad over.
                        adView.setHeadlineView(adView.findViewById(R.id.nativeAdTitle));
                        adView.setCallToActionView(adView.findViewById(R.id.nativeAdCallToAction));
                        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
                        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
                        // An ad may carry no images; the check avoids get(0) on an empty list and
                        // leaves the image view as inflated.
                        if (ad.getImages().size() > 0) {
                            ((ImageView) adView.findViewById(R.id.appinstall_image)).setImageDrawable(ad.getImages().get(0).getDrawable());
                        }
                        adView.setNativeAd(ad);
                        showAd(adView);
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        NativeContentAdView adView = (NativeContentAdView) LayoutInflater.from(ResultShareActivity.this)
                                .inflate(R.layout.admob_result_share_content_native_ad, adContainer, false);
                        adView.setHeadlineView(adView.findViewById(R.id.nativeAdTitle));
                        adView.setCallToActionView(adView.findViewById(R.id.nativeAdCallToAction));
                        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
                        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
                        // Same empty-list guard as the app-install branch, here for the content
                        // layout's image view.
                        if (ad.getImages().size() > 0) {
                            ((ImageView) adView.findViewById(R.id.adcontent_image)).setImageDrawable(ad.getImages().get(0).getDrawable());
                        }
                        adView.setNativeAd(ad);
                        showAd(adView);
                    }
                })
                .build()
                .loadAd(AdRequestFactory.getAdRequestBuilder().build());
    }

    private void showAd(View adView) {
        // Clearing first means a later successful load replaces the shown ad instead of stacking
        // under it; the container is made visible only here, once an ad view exists.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adContainer.setVisibility(View.VISIBLE);
    }
}
