package com.fentedex.photoedit.common.views.edit.sticker;

import android.view.View;

/**
 * A tap on the photo or around it drops the current sticker and brings the sticker pages back.
 */
class StickerClickListener implements View.OnClickListener {
    final StickerEditFragment owner;

    StickerClickListener(StickerEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.stickerView.cancelHandlingStickerFocus();
        owner.setAlphaPanelVisible(false);
    }
}
