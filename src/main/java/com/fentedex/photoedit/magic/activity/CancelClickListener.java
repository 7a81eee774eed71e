/*
 * Handles the loading dialog's cancel action: it drops a queued upload, cancels the running style
 * request, clears the processing flag and closes the dialog.
 */
package com.fentedex.photoedit.magic.activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final MagicActivity activity;

    CancelClickListener(MagicActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The upload may still wait in the queue (message 1002).
        activity.messageHandler.removeMessages(1002);
        activity.magicTask.cancelTask();
        // Clearing processing lets the next style tap start a new request.
        activity.processing = false;
        activity.loadingDialog.dismiss();
    }
}
