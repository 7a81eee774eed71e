/*
 * Listens to sticker events, and only a click does anything; every other callback is empty. On a
 * click it loads the sticker's own opacity into the owner's bar before showing that bar in place
 * of the sticker pages.
 */
package com.fentedex.photoedit.common.views.edit.sticker;

import android.view.MotionEvent;
import android.view.View;

import com.fentedex.photoedit.sticker.OnStickerOperationListener;
import com.fentedex.photoedit.sticker.Sticker;

/**
 * A click on a sticker opens the opacity bar in place of the sticker pages, set to that sticker's
 * opacity.
 */
class StickerOperationCallback implements OnStickerOperationListener {
    final StickerEditFragment owner;

    StickerOperationCallback(StickerEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStickerAdded(Sticker sticker) {
    }

    @Override
    public void onStickerClicked(Sticker sticker) {
        // Reading the alpha of the sticker's drawable (0 to 255) makes the bar open at this
        // sticker's value rather than the one last set for another sticker.
        owner.alphaSeekBar.setProgress(sticker.getDrawable().getAlpha());
        owner.setAlphaPanelVisible(true);
    }

    @Override
    public void onStickerDeleted(Sticker sticker) {
    }

    @Override
    public void onStickerDragFinished(Sticker sticker) {
    }

    @Override
    public void onStickerFlipped(Sticker sticker) {
    }

    @Override
    public void onStickerZoomFinished(Sticker sticker) {
    }

    @Override
    public void onStickerDoubleTapped(Sticker sticker) {
    }

    @Override
    public void onStickerTouchedDown(Sticker sticker) {
    }

    @Override
    public void onStickerTouchOutside() {
    }

    @Override
    public void onLongClicked(View view, MotionEvent event) {
    }
}
