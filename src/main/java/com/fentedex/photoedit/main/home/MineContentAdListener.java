/*
 * Handles content ads the same way as app-install ads, recording adType 3.
 */
package com.fentedex.photoedit.main.home;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.fentedex.photoedit.main.model.PhotoInfo;

class MineContentAdListener implements NativeContentAd.OnContentAdLoadedListener {
    final MineFragment fragment;

    MineContentAdListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContentAdLoaded(NativeContentAd contentAd) {
        if (contentAd == null) {
            return;
        }
        fragment.adType = 3;
        fragment.contentAd = contentAd;
        PhotoInfo info = new PhotoInfo();
        info.selected = true;
        info.adMobContentAd = fragment.contentAd;
        // Goes at index 3 when there are more than three items; otherwise it is appended and
        // adPosition becomes size - 1, e.g. 2 for two photos.
        if (fragment.displayPhotos.size() > 3) {
            fragment.displayPhotos.add(3, info);
            fragment.adPosition = 3;
        } else {
            fragment.displayPhotos.add(info);
            fragment.adPosition = fragment.displayPhotos.size() - 1;
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
