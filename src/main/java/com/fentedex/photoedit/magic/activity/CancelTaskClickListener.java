/*
 * Handles the title bar's cancel button. While a request runs, it only stops that request; when
 * idle, it puts the original photo back in the preview and restores the title bar.
 */
package com.fentedex.photoedit.magic.activity;

import android.view.View;

class CancelTaskClickListener implements View.OnClickListener {
    final MagicActivity activity;

    CancelTaskClickListener(MagicActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.processing) {
            activity.magicTask.cancelTask();
            activity.processing = false;
            return;
        }
        activity.magicPhoto.setImageBitmap(activity.originalBitmap);
        activity.cancelbtn.setVisibility(View.INVISIBLE);
        activity.backtitle.setVisibility(View.VISIBLE);
        activity.savebtn.setVisibility(View.INVISIBLE);
        // With resultShown false, back leaves without asking for confirmation.
        activity.resultShown = false;
    }
}
