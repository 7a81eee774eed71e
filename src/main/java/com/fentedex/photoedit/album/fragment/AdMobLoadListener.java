/*
 * Moves the gallery's ad fallback chain on when an AdMob native request fails.
 */
package com.fentedex.photoedit.album.fragment;

import com.google.android.gms.ads.AdListener;

class AdMobLoadListener extends AdListener {

        final GalleryFolderFragment fragment;
        
        AdMobLoadListener(GalleryFolderFragment fragment) {
            super();
            this.fragment = fragment;
        }

        // On failure, fall through to the next network in the priority list.
        @Override
        public void onAdFailedToLoad(int errorCode) {
            // The failure counter is also the next priority-list index. For example, a failure at
            // index 0 tries index 1, and loadAdAt stops once the index passes the end of the list.
            this.fragment.adFailCount += 1;
            this.fragment.loadAdAt(this.fragment.adFailCount);
        }
  
        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }
    }
