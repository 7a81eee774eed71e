/*
 * Declines the leave confirmation from onBackPressed by only closing the dialog, so the styled
 * result stays on screen.
 */
package com.fentedex.photoedit.magic.activity;

import android.content.DialogInterface;

class NoDialogClickListener implements DialogInterface.OnClickListener {
    final MagicActivity activity;

    NoDialogClickListener(MagicActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
