/*
 * Closes MagicActivity when its back button is tapped, without the confirmation that onBackPressed
 * asks for when a result is shown.
 */
package com.fentedex.photoedit.magic.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MagicActivity activity;


    BackClickListener(MagicActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
