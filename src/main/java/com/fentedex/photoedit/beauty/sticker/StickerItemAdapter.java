/*
 * Fills one sticker grid page. Each cell loads an asset image by path into its Fresco drawee view
 * and reports taps by position to the listener that StickerPagerAdapter sets. Slots marked "null"
 * or "separator" stay blank.
 */
package com.fentedex.photoedit.beauty.sticker;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentedex.photoedit.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StickerItemAdapter extends RecyclerView.Adapter<StickerItemViewHolder> {

	private Context context;
	
	private List<String> items = new ArrayList<String>();
	
	private AssetManager assets;
	
	private boolean lightBg;
	

	public StickerItemAdapter (Context context, List<String> items){
		this.context = context;
		this.items = items;
		this.assets = context.getAssets();
	}
	@Override
	public int getItemCount(){
		return items == null ? 0 : items.size();
	}
	
	OnStickerItemClickListener listener;
	@Override
	public void onBindViewHolder(final StickerItemViewHolder vh, final int position) {
		String path = items.get(position);
		try {
			// Marker strings at any position except 0 leave the cell empty and not clickable. At
			// position 0, a marker is opened as an asset instead, which throws and is only logged.
			if (position != 0 &&  "null".equals(path)) {
				vh.image.setImageBitmap(null);
				vh.image.setClickable(false);
				return;
			} else if (position != 0 &&  "separator".equals(path)) {
				vh.image.setImageBitmap(null);
				vh.image.setClickable(false);
				return;
			}
			InputStream is = assets.open(path);
			vh.image.setImageURI(Uri.parse("asset:///"+path));
			is.close();
			vh.image.setBackground(lightBg ? context.getResources().getDrawable(R.drawable.rounded_white_20_bg): null);
			// setOnClickListener also makes the view clickable again, so a holder reused from a
			// blank slot responds to taps.
			vh.image.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// position is an index into this page's list, which StickerPagerAdapter maps
					// back to a path.
					listener.onClick(position);
				}
		    });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public StickerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.sticker_item_layout, null);

		StickerItemViewHolder holder = new StickerItemViewHolder(this, view);
		return holder;
	}
	
	public void setIsLightBg(boolean isLightBg) {
		this.lightBg = isLightBg;
	}

	public void setOnStickerListItemClickedListener(OnStickerItemClickListener listener) {
		this.listener = listener;
	}
}
