package com.fentedex.photoedit.magic.activity;

import android.view.View;

import com.fentedex.photoedit.R;

class SaveClickListener implements View.OnClickListener {
    final MagicActivity activity;


    SaveClickListener(MagicActivity activity) {
        this.activity = activity;
    }

    /**
     * Saving waits for a running request. Otherwise saveAndShare saves the image and finishes
     * this screen.
     */
    public void onClick(View view) {
        if (activity.processing) {
            activity.showToast(activity.getString(R.string.magic_waiting));
        } else {
            activity.saveAndShare();
        }
    }
}
