/*
 * Lists sticker categories as text tabs built from BeautySettings entries. The enabled entry is
 * shown in violet with its index marker visible. checkItem enables the entries whose label equals
 * the given one, disables the rest, and redraws the list.
 */
package com.fentedex.photoedit.beauty.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.beauty.settings.BeautySettings;
import com.fentedex.photoedit.util.CommonUtils;

import java.util.List;

public class StickerTypeAdapter extends BaseAdapter {

	private Context context;

	private List<BeautySettings> types;

	public StickerTypeAdapter(Context context, List<BeautySettings> types) {
		this.context = context;
		this.types = types;
	}

	/**
	 * label must not be null. If several entries share the label, all of them are enabled.
	 */
	public void checkItem(String label) {
		for (int i = 0; i < types.size(); i++) {
			types.get(i).enabled = label.equals(types.get(i).label);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BeautySettings bs = types.get(position);

		StickerTypeViewHolder vh = null;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.sticker_type_item_layout, null);
			// A new view gets a holder stored as its tag, and a recycled view reuses that holder,
			// so the view lookups run once per view.
			vh = new StickerTypeViewHolder(this);
			vh.name = (TextView) convertView.findViewById(R.id.sticker_type_name);
			vh.index = convertView.findViewById(R.id.sticker_type_index);
			convertView.setTag(vh);
		} else {
			vh = (StickerTypeViewHolder) convertView.getTag();
		}

		vh.name.setTextColor(bs.enabled ? context.getResources().getColor(R.color.violet) : context
				.getResources().getColor(android.R.color.white));

		// INVISIBLE keeps the marker's space, so the tabs do not shift when the selection moves.
		vh.index.setVisibility(bs.enabled ? View.VISIBLE : View.INVISIBLE);

		// The label is a string resource name. A null or empty lookup result leaves the view's
		// previous text in place.
		String labelString = CommonUtils.getStringResourceByResourceName(context, bs.label); 
		if (labelString != null && labelString.length() > 0) {
			// Uppercases the first letter, e.g. "blush" becomes "Blush".
			String capLabel = labelString.replaceFirst(labelString.substring(0, 1), labelString.substring(0, 1).toUpperCase());
			vh.name.setText(capLabel);
		}

		return convertView;
	}
}
