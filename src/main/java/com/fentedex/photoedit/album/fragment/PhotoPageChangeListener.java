/*
 * Keeps the detail fragment's currentIndex and page counter in step with pager swipes. Only page
 * selection is handled.
 */
package com.fentedex.photoedit.album.fragment;

import android.support.v4.view.ViewPager;
import android.util.Log;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
      
      final GalleryDetailFragment fragment;
      
      PhotoPageChangeListener(GalleryDetailFragment fragment) {
          super();
          this.fragment = fragment;
      }
      
      @Override
      public void onPageSelected(int position) {
          // The action buttons read currentIndex to pick their photo. For example, selecting
          // position 2 of 5 photos shows "3/5".
          this.fragment.currentIndex = position;
          this.fragment.updatePageIndex(position + 1, this.fragment.photos.size());
          Log.d("devlog", "currentInfo:" + this.fragment.photos.get(position).toString());

      }
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }
      @Override
      public void onPageScrollStateChanged(int state) {
      }
  }
