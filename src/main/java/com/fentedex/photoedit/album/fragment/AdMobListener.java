package com.fentedex.photoedit.album.fragment;

import com.google.android.gms.ads.AdListener;

class AdMobListener extends AdListener {
    final FolderDetailFragment fragment;

    AdMobListener(FolderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Fall back to the next ad channel in the priority list
        fragment.adFailCount++;
        // Each failure moves to the next channel in the priority list. loadAdAt stops once the
        // count reaches the list size.
        fragment.loadAdAt(fragment.adFailCount);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }
}
