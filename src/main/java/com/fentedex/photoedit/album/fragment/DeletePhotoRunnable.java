/*
 * After a delete, removes the photo from the detail fragment's list. If photos remain, it gives
 * the list to the pager again and clamps the selected page into the shorter list. If none remain,
 * it leaves the detail screen. Either way it dismisses the delete dialog last.
 */
package com.fentedex.photoedit.album.fragment;

import android.content.DialogInterface;
import android.util.Log;

class DeletePhotoRunnable implements Runnable {
      
      final DeleteConfirmListener confirmListener;
      final DialogInterface dialog;
      
      DeletePhotoRunnable(DeleteConfirmListener confirmListener, DialogInterface dialog) {
          super();
          this.confirmListener = confirmListener;
          this.dialog = dialog;
      }
      
      @Override
      public void run() {
          // Starts from the index captured when the delete button was pressed, not from the live
          // currentIndex.
          int currentIdx = this.confirmListener.position;
          Log.d("devlog08", "before:" + this.confirmListener.detailListener.fragment.photos.size());

          // This removes by object, so it drops the first element equal to currentPhoto, not the
          // element at the index.
          this.confirmListener.detailListener.fragment.photos.remove(this.confirmListener.detailListener.fragment.currentPhoto);
          Log.d("devlog08", "after:" + this.confirmListener.detailListener.fragment.photos.size());

          if(this.confirmListener.detailListener.fragment.photos.size() > 0) {
              this.confirmListener.detailListener.fragment.adapter.setmResources(this.confirmListener.detailListener.fragment.photos);
              this.confirmListener.detailListener.fragment.adapter.setCurrentPosi(this.confirmListener.detailListener.fragment.currentIndex);
              this.confirmListener.detailListener.fragment.adapter.notifyDataSetChanged();
              // keep the selection inside the shrunken list
              if(currentIdx > this.confirmListener.detailListener.fragment.photos.size() - 1) {
                  currentIdx = this.confirmListener.detailListener.fragment.photos.size() - 1;

              } else if(currentIdx < 0) {
                  currentIdx = 0;
              }

              this.confirmListener.detailListener.fragment.viewPager.setCurrentItem(currentIdx);
              // The counter is 1-based, so index 3 of 4 photos shows "4/4".
              this.confirmListener.detailListener.fragment.updatePageIndex(currentIdx + 1, this.confirmListener.detailListener.fragment.photos.size());
          } else {
              // No page is left to show, so the fragment backs out of the detail screen.
              this.confirmListener.detailListener.fragment.goBack();
          }

          this.dialog.dismiss();
      }
  }
