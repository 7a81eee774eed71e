/*
 * Callbacks a sticker view runs for an icon's down, move and up touch events.
 */
package com.fentedex.photoedit.sticker;

import android.view.MotionEvent;

public interface StickerActionListener {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
