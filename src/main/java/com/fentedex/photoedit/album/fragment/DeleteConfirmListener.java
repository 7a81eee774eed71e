/*
 * Handles the delete button of the confirmation dialog. It removes the current photo through
 * MediaStoreHelper, then updates the in-memory list and the pager, and finally gives the data to
 * the pager again.
 */
package com.fentedex.photoedit.album.fragment;

import android.content.DialogInterface;

import com.fentedex.photoedit.main.media.MediaStoreHelper;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
      
      final DetailActionListener detailListener;
      /**
       * This is the pager index when the delete button was pressed. DeletePhotoRunnable uses it as
       * the page to land on after the removal.
       */
      final int position;
      
      DeleteConfirmListener(DetailActionListener detailListener, int position) {
          super();
          this.detailListener = detailListener;
          this.position = position;
      }
  
      @Override
      public void onClick(DialogInterface dialog, int which) {
          MediaStoreHelper.deletePhoto(this.detailListener.fragment.getActivity(), this.detailListener.fragment.currentPhoto);
          // Dialog clicks arrive on the UI thread, so runOnUiThread runs the runnable at once,
          // before onPhotosUpdated below gives the shorter list to the pager.
          this.detailListener.fragment.getActivity().runOnUiThread(new DeletePhotoRunnable(this, dialog));

          this.detailListener.fragment.onPhotosUpdated();
      }
  }
