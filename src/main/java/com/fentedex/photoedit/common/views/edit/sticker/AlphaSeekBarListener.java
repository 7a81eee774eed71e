/*
 * Applies the opacity bar's value (0 to 255) to whichever sticker is current. With no current
 * sticker, the bar moves but nothing changes.
 */
package com.fentedex.photoedit.common.views.edit.sticker;

import android.widget.SeekBar;

/**
 * The opacity bar (0 to 255) sets the current sticker's opacity as it moves.
 */
class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final StickerEditFragment owner;

    AlphaSeekBarListener(StickerEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (owner.stickerView.getCurrentSticker() != null) {
            owner.stickerView.getCurrentSticker().setAlpha(progress);
            // The sticker view is redrawn so the new opacity shows at once.
            owner.stickerView.invalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
