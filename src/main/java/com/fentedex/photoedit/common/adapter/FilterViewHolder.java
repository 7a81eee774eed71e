/*
 * Holds one filter row's views for FilterAdapter, which fills these fields itself after inflating;
 * for divider rows they remain null and only the item view is kept.
 */
package com.fentedex.photoedit.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class FilterViewHolder extends RecyclerView.ViewHolder {
    final FilterAdapter filterAdapter;
    ImageView thumbView;
    TextView nameView;
    FrameLayout selectedView;
    View selectedBackground;
    FrameLayout rootView;

    public FilterViewHolder(FilterAdapter filterAdapter, View itemView) {
        super(itemView);
        this.filterAdapter = filterAdapter;
    }
}
