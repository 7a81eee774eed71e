package com.fentedex.photoedit.beauty.activity;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.fentedex.cfilter.core.AdConstants;

class BeautyAdListener
  implements AdListener
{
  final BeautyActivity activity;
  
  BeautyAdListener(BeautyActivity activity)
  {
    this.activity = activity;
  }
  
  public void onAdClicked(Ad ad) {}
  
  public void onAdLoaded(Ad ad)
  {
    // React only when the loaded ad is the banner the activity holds now. A late load from a
    // replaced ad, or a load after the container is gone, is ignored.
    if ((this.activity.facebookBannerAd != null) && (this.activity.facebookBannerAd == ad) && (this.activity.nativeAdContainer != null))
    {
      // The container stays hidden until an ad has loaded.
      this.activity.nativeAdContainer.setVisibility(View.VISIBLE);
      // Drop any earlier view binding of this ad before inflateAd binds it to nativeAdView again.
      this.activity.facebookBannerAd.unregisterView();
      this.activity.inflateAd(this.activity.facebookBannerAd, this.activity.nativeAdView);
    }
  }
  
  public void onError(Ad ad, AdError error)
  {
    // Try the next source of the priority list, as a failed AdMob load does.
    this.activity.handler.sendEmptyMessage(AdConstants.TRY_ANOTHER_AD);
  }
  
  public void onLoggingImpression(Ad ad) {}
}
