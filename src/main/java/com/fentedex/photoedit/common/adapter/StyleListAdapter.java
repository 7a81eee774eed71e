/*
 * Shows each FontItem as a list row whose text is the font's name drawn in that font's own
 * typeface. Rows are recycled, and each one keeps its StyleItemHolder in the view tag.
 */
package com.fentedex.photoedit.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.bean.FontItem;

import java.util.List;

public class StyleListAdapter extends BaseAdapter {
    private Context      context;
    private List<FontItem> items;
    public StyleListAdapter(Context context, List<FontItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed here; positions map directly to the constructor's list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StyleItemHolder holder;
        FontItem item = items.get(position);
        // A view is inflated and given a holder only when none is recycled. The cast below relies
        // on every recycled view having been created and tagged here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_stylelist, null);
            holder = new StyleItemHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (StyleItemHolder) convertView.getTag();
        }
        holder.nameView.setText(item.name);
        holder.nameView.setTypeface(item.typeface);
        return convertView;
    }
}
