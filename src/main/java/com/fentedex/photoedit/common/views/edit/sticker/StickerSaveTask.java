package com.fentedex.photoedit.common.views.edit.sticker;

import android.graphics.Bitmap;

import com.fentedex.photoedit.common.utils.BitmapUtils;

/**
 * Runs off the UI thread: merges the stickers onto the photo, saves the result as
 * sticker_temp_file.jpeg, makes it the editor's image and tells the handler. A failed merge leaves
 * the photo as it was.
 */
class StickerSaveTask implements Runnable {
    final StickerEditFragment owner;

    StickerSaveTask(StickerEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Bitmap stickers = owner.stickerView.createBitmap();
        Bitmap merged = BitmapUtils.bitmapMerge(owner.context, stickers, owner.imageInfo.getBitmap());
        if (merged != null) {
            owner.imageInfo.setmOriginBitmapUri(owner.saveTempBitmap(merged));
        }
        owner.handler.sendEmptyMessage(1);
    }
}
