/*
 * Callback for a tapped video row, giving the clicked view and its adapter position.
 */
package com.fentedex.photoedit.common.adapter;

import android.view.View;

public interface OnVideoSelectedListener {

    void onVideoSelected(View view, int position);

}
