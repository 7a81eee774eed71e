/*
 * Callback for a tap on a sticker, given its position within its page and its asset path.
 */
package com.fentedex.photoedit.beauty.sticker;

public interface OnStickerPageItemClickListener {
	void onClick(int pos, String path);
}
