/*
 * Callback receiving the clicked view and its position in the list.
 */
package com.fentedex.liongrids;

import android.view.View;

public interface OnItemClickListener {
    public void onClick(View v, int position);
}
