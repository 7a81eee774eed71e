/*
 * Shows one checkable row per string in languages, using the platform's single-choice list row
 * layout. getView checks only the row whose position equals selectIndex. setSelectIndex only
 * stores the index, so the caller must call notifyDataSetChanged for the rows on screen to redraw.
 */
package com.fentedex.photoedit.main.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/**
 * The language list: one checkable row per label, the selected one checked.
 */
public class LanguageAdapter extends BaseAdapter {
    private Context context;
    private String[] languages;
    private int selectIndex;

    public LanguageAdapter(Context context, String[] languages, int selectIndex) {
        this.context = context;
        this.languages = languages;
        this.selectIndex = selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @Override
    public int getCount() {
        return languages.length;
    }

    @Override
    public Object getItem(int position) {
        return languages[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. The cast holds because convertView comes from this
        // adapter's own rows, whose layout root is a CheckedTextView.
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        row.setText(languages[position]);
        // Every row is set checked or unchecked, so a check left on a recycled row is cleared.
        row.setChecked(position == selectIndex);
        return row;
    }
}
