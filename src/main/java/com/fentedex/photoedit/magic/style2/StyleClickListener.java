/*
 * Gets the clicked style item's view and its adapter position.
 */
package com.fentedex.photoedit.magic.style2;

import android.view.View;

public interface StyleClickListener {
    void onItemClicked(View view, int position);
}
