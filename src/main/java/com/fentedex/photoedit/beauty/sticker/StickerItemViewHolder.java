/*
 * Holds the sticker image view from the item layout, plus the adapter that created the holder.
 */
package com.fentedex.photoedit.beauty.sticker;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentedex.photoedit.R;

public class StickerItemViewHolder extends RecyclerView.ViewHolder {
	/**
	 * The Fresco view that StickerItemAdapter loads the asset Uri into.
	 */
	SimpleDraweeView image;
	
	final StickerItemAdapter adapter ;

	public StickerItemViewHolder(StickerItemAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		image = (SimpleDraweeView)view.findViewById(R.id.sticker_item_iv);
	}

}
