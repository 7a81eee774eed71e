package com.fentedex.photoedit.sticker;

import android.view.MotionEvent;
import android.view.View;

/**
 * 这是一个回调接口，帮助我们控制视图添加事件操作。
 *
 */
public interface OnStickerOperationListener {
    void onStickerClicked(Sticker sticker);

    void onStickerDeleted(Sticker sticker);

    void onStickerDragFinished(Sticker sticker);

    void onStickerFlipped(Sticker sticker);

    /**
     * ZoomRotateActionListener passes the view's current sticker here once the pointer is lifted.
     */
    void onStickerZoomFinished(Sticker sticker);

    void onStickerAdded(Sticker sticker);

    void onStickerDoubleTapped(Sticker sticker);

    void onStickerTouchedDown(Sticker sticker);

    /**
     * A touch went down on no sticker and no icon; the view has dropped its current sticker.
     */
    void onStickerTouchOutside();

    void onLongClicked(View view, MotionEvent event);

}
