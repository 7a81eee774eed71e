package com.fentedex.photoedit.common.views.edit.sticker;

import com.fentedex.photoedit.beauty.sticker.OnStickerPageItemClickListener;

/**
 * A tapped thumbnail adds its asset as a new sticker.
 */
class StickerItemClickListener implements OnStickerPageItemClickListener {
    final StickerEditFragment owner;

    StickerItemClickListener(StickerEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(int pos, String path) {
        owner.addStickerAsset(pos, path);
    }
}
