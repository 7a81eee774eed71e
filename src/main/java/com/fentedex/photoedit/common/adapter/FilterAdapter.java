/*
 * Shows filter thumbnails in a RecyclerView and tracks which one is chosen. Each FilterItem's
 * filter type doubles as its view type: -1 gives a divider row with no bound views, and any other
 * value gives a thumbnail cell whose image, name and colour come from FilterUtils. A tap moves the
 * selected flag from the item at selectedIndex to the tapped item, redraws both rows, then reports
 * the new type and position to the FilterChangeListener. setFilterInfos must run before the
 * RecyclerView asks for a count, because filters starts null and getItemCount calls size() on it.
 */
package com.fentedex.photoedit.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.bean.FilterItem;
import com.fentedex.photoedit.common.utils.FilterUtils;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterViewHolder> {
    private Context context;
    /**
     * Items shown in order, held by reference as passed to setFilterInfos; each item's selected
     * flag drives its highlight.
     */
    List<FilterItem> filters;
    private LayoutInflater inflater;
    /**
     * Position of the item the click handler last marked selected; it starts at 0, so a tap on
     * position 0 is ignored until another cell has been chosen.
     */
    int selectedIndex = 0;
    FilterChangeListener filterChangeListener;

    public FilterAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        FilterViewHolder filterViewHolder;
        // Divider rows (type -1) inflate their own layout and leave the holder's view fields null,
        // so onBindViewHolder has to return before touching them.
        if (viewType != -1) {
            itemView = inflater.inflate(R.layout.filter_item_layout, parent, false);
            filterViewHolder = new FilterViewHolder(this, itemView);
            filterViewHolder.thumbView = (ImageView) itemView.findViewById(R.id.filter_thumb_image);
            filterViewHolder.nameView = (TextView) itemView.findViewById(R.id.filter_thumb_name);
            filterViewHolder.rootView = (FrameLayout) itemView.findViewById(R.id.filter_root);
            filterViewHolder.selectedView = (FrameLayout) itemView.findViewById(R.id.filter_thumb_selected);
            filterViewHolder.selectedBackground = itemView.findViewById(R.id.filter_thumb_selected_bg);
        } else {
            itemView = inflater.inflate(R.layout.filter_division_layout, parent, false);
            filterViewHolder = new FilterViewHolder(this, itemView);
        }

        return filterViewHolder;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Because the filter type is the view type, RecyclerView only reuses holders between items
        // of equal type, and -1 items always get divider holders.
        return filters.get(position).getFilterType();
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {
        // Divider holders have no child views to fill.
        if (filters.get(position).getFilterType() == -1) {
            return;
        }
        holder.thumbView.setImageResource(FilterUtils.FilterType2Thumb(filters.get(position).getFilterType()));
        holder.nameView.setText(FilterUtils.FilterType2Name(filters.get(position).getFilterType()));
        holder.nameView.setBackgroundColor(context.getResources().getColor(FilterUtils.FilterType2Color(filters.get
                (position).getFilterType())));
        // Both branches set the overlay's visibility because holders are recycled; a selected cell
        // shows it tinted with the filter's colour at 70% opacity.
        if (filters.get(position).isSelected()) {
            holder.selectedView.setVisibility(View.VISIBLE);
            holder.selectedBackground.setBackgroundColor(context.getResources().getColor(FilterUtils
                            .FilterType2Color(filters.get(position).getFilterType()))
            );
            holder.selectedBackground.setAlpha(0.7f);
        } else {
            holder.selectedView.setVisibility(View.GONE);
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps change nothing, not even the selection; taps on
                // dividers, on the current cell or on an already flagged item return early, so the
                // listener hears only real changes.
                if (filterChangeListener != null) {
                    if (filters.get(position).getFilterType() == -1) {
                        return;
                    }
                    if (position == selectedIndex) {
                        return;
                    }
                    if (filters.get(position).isSelected()) {
                        return;
                    }
                    // The old index is used for clearing and for the first notify before
                    // selectedIndex moves; notifying both rows makes the old highlight disappear
                    // and the new one appear.
                    filters.get(selectedIndex).setSelected(false);
                    filters.get(position).setSelected(true);
                    notifyItemChanged(selectedIndex);
                    notifyItemChanged(position);
                    selectedIndex = position;
                    filterChangeListener.onFilterChanged(filters.get(position).getFilterType(), position);
                }
            }
        });
    }

    /**
     * Stores the list reference and redraws every row; selectedIndex is left as it was.
     */
    public void setFilterInfos(List<FilterItem> filterInfos) {
        this.filters = filterInfos;
        notifyDataSetChanged();
    }

    public void setOnFilterChangeListener(FilterChangeListener filterChangeListener) {
        this.filterChangeListener = filterChangeListener;
    }
}
