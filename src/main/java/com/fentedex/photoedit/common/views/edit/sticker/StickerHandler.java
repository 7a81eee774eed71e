package com.fentedex.photoedit.common.views.edit.sticker;

import android.os.Handler;
import android.os.Message;

/**
 * Told by StickerSaveTask that the merged photo is saved: closes the loading dialog and the panel.
 */
class StickerHandler extends Handler {
    final StickerEditFragment owner;

    StickerHandler(StickerEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
        }
        owner.hideListener.onHide();
    }
}
