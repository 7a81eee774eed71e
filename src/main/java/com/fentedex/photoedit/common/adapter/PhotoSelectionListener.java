/*
 * Told which cell view was tapped and its adapter position, so the caller can act on the photo at
 * that index.
 */
package com.fentedex.photoedit.common.adapter;

import android.view.View;

public interface PhotoSelectionListener {
    void onPhotoSelected(View photoView, int position);
}
