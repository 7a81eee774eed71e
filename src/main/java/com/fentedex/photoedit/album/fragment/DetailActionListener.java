/*
 * Handles the info, share, edit and delete buttons of the photo detail screen. On each click it
 * takes the photo at the fragment's currentIndex and builds a file-scheme URI from its path. It
 * then opens the info screen, the share screen or the editor, or shows a confirmation dialog whose
 * two buttons are handled by DeleteConfirmListener and DeleteCancelListener.
 */
package com.fentedex.photoedit.album.fragment;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.beauty.activity.BeautyActivity;
import com.fentedex.photoedit.main.activity.DetailsInfoActivity;
import com.fentedex.photoedit.main.activity.ResultShareActivity;

import android.app.AlertDialog;

class DetailActionListener implements View.OnClickListener {
      final GalleryDetailFragment fragment;

      DetailActionListener(GalleryDetailFragment fragment) {
          super();
          this.fragment = fragment;
      }

      @Override
      public void onClick(View v) {
          // The index is read once, so the delete dialog gets the position that was current when
          // the button was tapped.
          int curPos = this.fragment.currentIndex;

          Log.d("devlog04", "photoList.size:::" + this.fragment.photos.size());

          // When the index is out of range, currentPhoto keeps its earlier value and the action
          // below uses that.
          if(this.fragment.photos != null && curPos < this.fragment.photos.size()) {
              this.fragment.currentPhoto = this.fragment.photos.get(curPos);
              Log.d("devlog04", "currentPhoto: " + this.fragment.currentPhoto.toString());
          }

          // This is null only when no photo has been picked yet. No action is taken then.
          if(this.fragment.currentPhoto == null) {
              Log.d("devlog04", "currentPhoto is null");

          } else {
              // The share and edit actions both get this URI, built from the photo's path.
              Uri curUri = (new Uri.Builder()).scheme("file").path(this.fragment.currentPhoto.photoPath).build();
              Intent intent;

              switch (v.getId()) {
                  case R.id.btn_recent_info:
                      intent = new Intent(this.fragment.getActivity(), DetailsInfoActivity.class);
                      // putExtra accepts the PhotoInfo object only because its type is Parcelable
                      // or Serializable.
                      intent.putExtra("DetailsIsPhotoInfo_activity", this.fragment.currentPhoto);
                      this.fragment.startActivity(intent);
                      break;
                  case R.id.btn_recent_share:
                      intent = new Intent(this.fragment.getActivity(), ResultShareActivity.class);
                      intent.putExtra("image_uri", curUri);
                      intent.putExtra("from", "edit");
                      this.fragment.startActivity(intent);

                      // Finishing the host activity removes the gallery from the back stack, so
                      // leaving the share screen does not return here.
                      this.fragment.getActivity().finish();
                      break;
                  case R.id.btn_recent_edit:
                      intent = new Intent(this.fragment.getActivity(), BeautyActivity.class);
                      intent.putExtra("beauty_input_uri", curUri);
                      this.fragment.startActivity(intent);
                      break;
                  // In this dialog the negative button deletes and the positive button cancels.
                  // The captured index goes to the confirm listener.
                  case R.id.btn_recent_delete:
                      (new AlertDialog.Builder(this.fragment.getActivity())).setTitle(this.fragment.getString(R.string.tips)).setMessage(this.fragment.getString(R.string.delete_content)).setNegativeButton(this.fragment.getString(R.string.delete), new DeleteConfirmListener(this, curPos)).setPositiveButton(this.fragment.getString(R.string.cancel_text), new DeleteCancelListener(this)).create().show();
                      break;

              }
          }
      }
  }
