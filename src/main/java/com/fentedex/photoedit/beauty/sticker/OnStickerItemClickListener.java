/*
 * Callback for a tap on a sticker cell, given the cell's position within the current page's list.
 */
package com.fentedex.photoedit.beauty.sticker;

public interface OnStickerItemClickListener {
	void onClick(int position);
}
