/*
 * Receives AdMob app-install ads for FolderDetailFragment and puts each into its grid. It records
 * the ad and adType 2 on the fragment, so the later rebuilds in setData and onHiddenChanged
 * reinsert it, then adds a PhotoInfo carrying the ad to displayPhotos and refreshes the adapter.
 */
package com.fentedex.photoedit.album.fragment;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.fentedex.photoedit.main.model.PhotoInfo;

class AppInstallAdHandler implements NativeAppInstallAd.OnAppInstallAdLoadedListener {
    final FolderDetailFragment fragment;

    AppInstallAdHandler(FolderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
        if (appInstallAd!=null){
            fragment.adType = 2;
            fragment.appInstallAd = appInstallAd;
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.selected = true;
            photoInfo.adMobInstallAd=fragment.appInstallAd;
            // Over 3 items the ad goes at index 3; otherwise it is appended, which with exactly 3
            // items also lands at index 3.
            if (fragment.displayPhotos.size()>3) {
                fragment.displayPhotos.add(3, photoInfo);
                fragment.adIndex = 3;
            }else {
                fragment.displayPhotos.add(photoInfo);
                fragment.adIndex = fragment.displayPhotos.size()-1;
            }
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
