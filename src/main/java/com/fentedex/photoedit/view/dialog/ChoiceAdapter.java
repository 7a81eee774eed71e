/*
 * Backs a single-choice list: each row shows an item and an optional sub-item, hiding either text
 * when absent, and a radio image that is on only for the row at checkedIndex. The row count comes
 * from items alone, so subItems may be shorter or empty. Callers change the selection with
 * setCheckedIndex and must then call notifyDataSetChanged for the rows to redraw.
 */
package com.fentedex.photoedit.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.photoedit.R;

import java.util.List;

public class ChoiceAdapter extends BaseAdapter {
    private Context context;

    private List<CharSequence> items;

    private List<CharSequence> subItems;

    private int checkedIndex = 0;

    public ChoiceAdapter(Context context, List<CharSequence> items,
                         List<CharSequence> subItems, int checkedIndex) {
        this.context = context;
        this.items = items;
        this.subItems = subItems;
        this.checkedIndex = checkedIndex;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns null, and getItemId returns 0 for every row, so list clicks can only be handled by
     * position.
     */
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

        CharSequence summary1 = null;
        CharSequence summary2 = null;

        // The bounds checks let subItems be shorter than items; a missing entry stays null and its
        // text view is hidden.
        if (items != null && items.size() > position)
            summary1 = items.get(position);
        if (subItems != null && subItems.size() > position)
            summary2 = subItems.get(position);

        // Rows are inflated once and then recycled, so every branch below sets visibility and
        // image explicitly to undo a previous row's state.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.single_choice_layout,
                    null);

        }
        TextView textView = (TextView) convertView
                .findViewById(R.id.summary1);
        if (summary1 == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(summary1);
        }

        textView = (TextView) convertView.findViewById(R.id.summary2);
        if (summary2 == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(summary2);
        }

        ImageView imageView = (ImageView) convertView
                .findViewById(R.id.image_flag);
        // With checkedIndex -1 or past the end, no row shows the on image.
        if (position == checkedIndex) {
            imageView.setImageResource(R.drawable.radio_on);
        } else {
            imageView.setImageResource(R.drawable.radio_off);

        }

        return convertView;
    }

    public void setCheckedIndex(int checkedIndex) {
        this.checkedIndex = checkedIndex;
    }

}
