package com.fentedex.photoedit.sticker;

import android.view.MotionEvent;

/**
 * Icon action that deletes the current sticker when the pointer is lifted.
 */
public class CloseIconEvent implements StickerActionListener {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
