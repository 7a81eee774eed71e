/*
 * Receives taps and long presses on list items, together with their adapter position.
 */
package com.fentedex.photoedit.album.gallery.adapter;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
