/*
 * Receives AdMob content ads for FolderDetailFragment. It stores the ad with adType 3, which
 * setData and onHiddenChanged use to put it back after a rebuild, then adds a PhotoInfo carrying
 * it to displayPhotos and redraws the grid.
 */
package com.fentedex.photoedit.album.fragment;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.fentedex.photoedit.main.model.PhotoInfo;

class ContentAdHandler implements NativeContentAd.OnContentAdLoadedListener {
    final FolderDetailFragment fragment;

    ContentAdHandler(FolderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContentAdLoaded(NativeContentAd contentAd) {
            if (contentAd!=null){
                fragment.adType = 3;
                fragment.contentAd = contentAd;
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.selected = true;
                photoInfo.adMobContentAd=fragment.contentAd;
                // Same placement as the app-install handler: 10 items put the ad at index 3, 1
                // item puts it at index 1.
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
