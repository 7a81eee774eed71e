/*
 * Takes a loaded AdMob content ad and puts it into the folder grid as an extra folder item. It
 * records the ad kind and position on the fragment so the ad survives a later refreshFolders.
 */
package com.fentedex.photoedit.album.fragment;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.fentedex.photoedit.main.model.PhotoFolderInfo;

class ContentAdListener implements NativeContentAd.OnContentAdLoadedListener {

      final GalleryFolderFragment fragment;

      ContentAdListener(GalleryFolderFragment fragment) {
          super();
          this.fragment = fragment;
      }
  
      @Override
      public void onContentAdLoaded(NativeContentAd ad) {

          if (ad != null) {
              // Type 3 lets refreshFolders rebuild the list with this content ad still in it.
              this.fragment.adType = 3;
              this.fragment.contentAd = ad;
              PhotoFolderInfo adItem = new PhotoFolderInfo();
              adItem.selected = true;
              adItem.adMobContentAd = this.fragment.contentAd;
              // With more than three items the ad goes to index 3. Otherwise it is appended, so an
              // empty list gives adPosition 0.
              if (this.fragment.displayFolders.size() > 3) {
                  this.fragment.displayFolders.add(3, adItem);
                  this.fragment.adPosition = 3;
              } else {
                  this.fragment.displayFolders.add(adItem);
                  this.fragment.adPosition = this.fragment.displayFolders.size() - 1;
              }
              // Redraws the grid so the inserted ad item appears.
              this.fragment.adapter.notifyDataSetChanged();
          }
      }
  }
