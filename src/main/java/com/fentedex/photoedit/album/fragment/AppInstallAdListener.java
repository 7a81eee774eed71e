/*
 * Takes a loaded AdMob app-install ad and puts it into the folder grid as an extra folder item. It
 * records on the fragment which kind of ad is live and where it sits, so refreshFolders can insert
 * it again later.
 */
package com.fentedex.photoedit.album.fragment;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.fentedex.photoedit.main.model.PhotoFolderInfo;

class AppInstallAdListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {

      final GalleryFolderFragment fragment;
   
      AppInstallAdListener(GalleryFolderFragment fragment) {
          super();
          this.fragment = fragment;
      }
  
      @Override
      public void onAppInstallAdLoaded(NativeAppInstallAd ad) {

          if (ad != null) {
              // Type 2 tells refreshFolders to put this install ad back each time the folder list
              // is rebuilt.
              this.fragment.adType = 2;
              this.fragment.appInstallAd = ad;
              PhotoFolderInfo adItem = new PhotoFolderInfo();
              adItem.selected = true;
              adItem.adMobInstallAd = this.fragment.appInstallAd;
              // With more than three items the ad becomes the fourth one (index 3). Otherwise it
              // goes last, so two folders give adPosition 2.
              if (this.fragment.displayFolders.size() > 3) {
                  this.fragment.displayFolders.add(3, adItem);

                  this.fragment.adPosition = 3;
              } else {
                  this.fragment.displayFolders.add(adItem);
                  this.fragment.adPosition = this.fragment.displayFolders.size() - 1;
              }

              this.fragment.adapter.notifyDataSetChanged();
          }
      }
  }
