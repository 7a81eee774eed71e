/*
 * Handles the cancel button of the delete dialog. It closes the dialog and has the detail fragment
 * give its photo list to the pager again at the current index.
 */
package com.fentedex.photoedit.album.fragment;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

      final DetailActionListener detailListener;

      DeleteCancelListener(DetailActionListener detailListener) {
          super();
          this.detailListener = detailListener;
      }
  
      @Override
      public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          detailListener.fragment.onPhotosUpdated();
      }
  }
