package com.fentedex.photoedit.sticker;

import android.view.MotionEvent;

/**
 * Icon action that mirrors the current sticker left to right when the pointer is lifted.
 */
public class FlipIconEvent implements StickerActionListener {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker();
    }
}
