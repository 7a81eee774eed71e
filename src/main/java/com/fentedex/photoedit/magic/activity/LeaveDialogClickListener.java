/*
 * Confirms the leave dialog that onBackPressed shows while a styled result is on screen: it closes
 * the dialog and finishes MagicActivity.
 */
package com.fentedex.photoedit.magic.activity;

import android.content.DialogInterface;

class LeaveDialogClickListener implements DialogInterface.OnClickListener {
    final MagicActivity activity;

    LeaveDialogClickListener(MagicActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        activity.finish();
    }
}
