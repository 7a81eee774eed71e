/*
 * Shares the FilterItem list that FilterController builds and edits, so flag changes made on
 * either side show after a notify. Rows of type -1 get the bare divider layout and are skipped
 * when bound; other rows get their thumbnail, name and colour from FilterResources. A tap moves
 * the selection here first, then tells the listener, which may move selectedPosition again through
 * setLastSelected.
 */
package com.fentedex.photoedit.camera.filter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.camera.filter.model.FilterItem;
import com.fentedex.photoedit.camera.filter.util.FilterResources;

import java.util.List;

/**
 * The camera's filter strip: thumbnail, name and colour of each filter from FilterResources.
 * Items of filter type -1 are dividers: they use a separate layout and ignore taps.
 */
public class FilterListAdapter extends RecyclerView.Adapter<FilterViewHolder> {
    FilterChangeListener listener;
    List<FilterItem> filterItems;
    int selectedPosition;
    private Context context;
    private LayoutInflater inflater;

    public FilterListAdapter(Context context, List<FilterItem> filterItems) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.filterItems = filterItems;
    }

    public void setOnFilterChangeListener(FilterChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the selected index without touching the items' flags.
     */
    public void setLastSelected(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return filterItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 for dividers and 0 for filters; onCreateViewHolder picks the layout by this value.
        return filterItems.get(position).getFilterType() == -1 ? -1 : 0;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            // Divider holders get none of the view fields set, which is why onBindViewHolder
            // returns before using them for type -1.
            return new FilterViewHolder(this, inflater.inflate(R.layout.filter_division_layout, parent, false));
        }
        View itemView = inflater.inflate(R.layout.filter_item_layout, parent, false);
        FilterViewHolder holder = new FilterViewHolder(this, itemView);
        holder.thumbView = (ImageView) itemView.findViewById(R.id.filter_thumb_image);
        holder.titleView = (TextView) itemView.findViewById(R.id.filter_thumb_name);
        holder.thumbFrame = (FrameLayout) itemView.findViewById(R.id.filter_root);
        holder.selectedFrame = (FrameLayout) itemView.findViewById(R.id.filter_thumb_selected);
        holder.selectedOverlay = itemView.findViewById(R.id.filter_thumb_selected_bg);
        return holder;
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {
        int type = filterItems.get(position).getFilterType();
        if (type == -1) {
            return;
        }
        int color = context.getResources().getColor(FilterResources.FilterType2Color(type));
        holder.thumbView.setImageResource(FilterResources.FilterType2Thumb(type));
        holder.titleView.setText(FilterResources.FilterType2Name(type));
        holder.titleView.setBackgroundColor(color);
        // A selected row shows its frame with an overlay in the filter's own colour at 70%
        // opacity; other rows hide the frame.
        if (filterItems.get(position).isSelected()) {
            holder.selectedFrame.setVisibility(View.VISIBLE);
            holder.selectedOverlay.setBackgroundColor(color);
            holder.selectedOverlay.setAlpha(0.7f);
        } else {
            holder.selectedFrame.setVisibility(View.GONE);
        }
        // The click listener is replaced on each bind and uses the position of that bind.
        holder.thumbFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored without a listener, on dividers, on the current index, and on
                // an item already flagged, such as a favourite copy of the chosen filter.
                if ((listener != null) && (filterItems.get(position).getFilterType() != -1) && (position != selectedPosition)
                        && (!filterItems.get(position).isSelected())) {
                    // The old item is cleared and both rows redrawn before the index moves and the
                    // listener runs, so the listener sees the new flags; e.g. with
                    // selectedPosition 2, a tap on 5 clears 2, sets 5 and reports 5.
                    filterItems.get(selectedPosition).setSelected(false);
                    filterItems.get(position).setSelected(true);
                    notifyItemChanged(selectedPosition);
                    notifyItemChanged(position);
                    selectedPosition = position;
                    listener.onFilterChanged(filterItems.get(position).getFilterType(), position);
                }
            }
        });
    }
}
