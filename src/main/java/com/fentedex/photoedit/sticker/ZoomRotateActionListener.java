/*
 * Forwards each pointer move to the view's zoom-and-rotate handling of its current sticker, does
 * nothing on touch down, and on release tells the view's operation listener, if set, that zooming
 * finished.
 */
package com.fentedex.photoedit.sticker;

import android.view.MotionEvent;

/**
 * Icon action that zooms and rotates the current sticker while the pointer moves.
 *
 */
public class ZoomRotateActionListener implements StickerActionListener {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        OnStickerOperationListener listener = stickerView.getOnStickerOperationListener();

        if (listener != null) {
            listener.onStickerZoomFinished(stickerView.getCurrentSticker());
        }
    }
}
