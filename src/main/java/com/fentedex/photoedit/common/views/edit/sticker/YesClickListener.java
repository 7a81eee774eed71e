package com.fentedex.photoedit.common.views.edit.sticker;

import android.content.DialogInterface;

/**
 * "Yes" in the keep-changes dialog: saves the stickers onto the photo.
 */
class YesClickListener implements DialogInterface.OnClickListener {
    final StickerEditFragment owner;

    YesClickListener(StickerEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.done();
    }
}
