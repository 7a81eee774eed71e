package com.fentedex.photoedit.common.views.edit.sticker;

import android.content.DialogInterface;

/**
 * "No" in the keep-changes dialog: drops the stickers and closes the panel.
 */
class NoClickListener implements DialogInterface.OnClickListener {
    final StickerEditFragment owner;

    NoClickListener(StickerEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.stickerView.removeAllStickers();
        owner.hideListener.onHide();
    }
}
