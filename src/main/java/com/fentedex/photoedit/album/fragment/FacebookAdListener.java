package com.fentedex.photoedit.album.fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.fentedex.photoedit.main.model.PhotoFolderInfo;
import com.fentedex.photoedit.main.model.PhotoInfo;

/**
 * Facebook native ad callbacks for FolderDetailFragment or GalleryFolderFragment. A failure moves
 * on to the next priority entry; a loaded ad is put into the grid like the AdMob handlers do.
 */
class FacebookAdListener implements AdListener {
    final FolderDetailFragment detailFragment;
    final GalleryFolderFragment folderFragment;

    FacebookAdListener(FolderDetailFragment fragment) {
        this.detailFragment = fragment;
        this.folderFragment = null;
    }

    FacebookAdListener(GalleryFolderFragment fragment) {
        this.detailFragment = null;
        this.folderFragment = fragment;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        if (detailFragment != null) {
            detailFragment.adFailCount++;
            detailFragment.loadAdAt(detailFragment.adFailCount);
        } else {
            folderFragment.adFailCount++;
            folderFragment.loadAdAt(folderFragment.adFailCount);
        }
    }

    /**
     * adType 1 makes the fragment re-insert this ad when it rebuilds its list. The ad goes at
     * index 3 when there are more than three items, otherwise at the end.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        if (detailFragment != null) {
            detailFragment.adType = 1;
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.selected = true;
            photoInfo.fbAd = detailFragment.facebookAd;
            if (detailFragment.displayPhotos.size() > 3) {
                detailFragment.displayPhotos.add(3, photoInfo);
                detailFragment.adIndex = 3;
            } else {
                detailFragment.displayPhotos.add(photoInfo);
                detailFragment.adIndex = detailFragment.displayPhotos.size() - 1;
            }
            detailFragment.adapter.notifyDataSetChanged();
        } else {
            folderFragment.adType = 1;
            PhotoFolderInfo adItem = new PhotoFolderInfo();
            adItem.selected = true;
            adItem.fbAd = folderFragment.facebookAd;
            if (folderFragment.displayFolders.size() > 3) {
                folderFragment.displayFolders.add(3, adItem);
                folderFragment.adPosition = 3;
            } else {
                folderFragment.displayFolders.add(adItem);
                folderFragment.adPosition = folderFragment.displayFolders.size() - 1;
            }
            folderFragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
