package com.fentedex.photoedit.sticker;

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

    void onNewStickerAdded(Sticker sticker);

    void onStickerDoubleTapped(Sticker sticker);

}
