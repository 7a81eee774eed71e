/*
 * Holds a category tab's text view and selection marker, cached as the tab view's tag.
 */
package com.fentedex.photoedit.beauty.sticker;

import android.view.View;
import android.widget.TextView;

public class StickerTypeViewHolder {
	TextView name ;
	View index; 
	
	final StickerTypeAdapter adapter ;

	public StickerTypeViewHolder(StickerTypeAdapter adapter) {
		this.adapter = adapter;
	}
	
}
