/*
 * Keeps the filter list and the camera's renderer in step. init fills items and hands that same
 * list to a FilterListAdapter on a horizontal RecyclerView. On a tap the adapter flips the
 * selected flags, then calls filterChangeListener, which sets the filter on the renderer and marks
 * the same filter in the other block. A filter that is both a favourite and in the full list
 * therefore shows as chosen in both.
 */
package com.fentedex.photoedit.camera.filter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentedex.cfilter.core.FilterRenderer;
import com.fentedex.cfilter.engine.CameraEngine;
import com.fentedex.cfilter.filter.adjust.FilterType;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.camera.filter.adapter.FilterChangeListener;
import com.fentedex.photoedit.camera.filter.adapter.FilterListAdapter;
import com.fentedex.photoedit.camera.filter.model.FilterItem;
import com.fentedex.photoedit.camera.fragment.BaseCameraFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's filter strip (the list R.id.filter_listView in the filter tab). items holds a
 * divider, the favourites, a divider, then every filter of BaseCameraFragment.supportedFilters;
 * a tap sets the filter on the camera engine.
 */
public class FilterController {
    /**
     * Indices 0 and F+1 are dividers, 1..F the favourites and F+2 onward the full list, where F is
     * favouriteItems.size().
     */
    List<FilterItem> items;
    List<FilterItem> favouriteItems;
    /**
     * Index in items of the chosen filter; showFavouriteBar scrolls to it.
     */
    int selectedPosition;
    int currentFilter;
    FilterRenderer filterView;
    FilterListAdapter adapter;
    private Activity activity;
    private RecyclerView filterList;

    private FilterChangeListener filterChangeListener = new FilterChangeListener() {
        @Override
        public void onFilterChanged(int filterType, int position) {
            int i;
            int targetType = items.get(position).getFilterType();
            selectedPosition = position;
            filterView.setFilter(filterType);
            currentFilter = filterType;
            // A tap at index F or below lies in the favourites block, since index 0 is a divider
            // the adapter never reports. The full-list copy then becomes the selection, here and
            // in the adapter; e.g. with F = 2 a tap on index 2 searches from index 4.
            if (position <= favouriteItems.size()) {
                i = favouriteItems.size() + 2;
                while (i < items.size()) {
                    if (items.get(i).getFilterType() == targetType) {
                        items.get(i).setSelected(true);
                        adapter.setLastSelected(i);
                        selectedPosition = i;
                        adapter.notifyItemChanged(i);
                    } else if (items.get(i).isSelected()) {
                        items.get(i).setSelected(false);
                        adapter.notifyItemChanged(i);
                    }
                    i++;
                }
            }
            // The favourites block is resynced on every tap; with the empty block init builds,
            // neither loop runs, so only the renderer call matters.
            i = 1;
            while (i < favouriteItems.size() + 1) {
                if (items.get(i).getFilterType() == targetType) {
                    items.get(i).setSelected(true);
                    adapter.notifyItemChanged(i);
                } else if (items.get(i).isSelected()) {
                    items.get(i).setSelected(false);
                    adapter.notifyItemChanged(i);
                }
                i++;
            }
        }
    };

    public FilterController(Activity activity, CameraEngine cameraEngine) {
        this.activity = activity;
        this.filterView = cameraEngine;
    }

    /**
     * Needs the camera fragment's view in the activity. Nothing in the app marks a filter as a
     * favourite, so the favourites block is empty. NONE starts selected.
     */
    public void init() {
        favouriteItems = new ArrayList<>();
        items = new ArrayList<>();
        items.add(divider());
        items.addAll(favouriteItems);
        items.add(divider());
        for (FilterType type : BaseCameraFragment.supportedFilters) {
            FilterItem item = new FilterItem();
            item.setFilterType(type.getType());
            items.add(item);
        }
        // F + 2 is the first filter after the second divider, index 2 while F is 0.
        selectedPosition = favouriteItems.size() + 2;
        items.get(selectedPosition).setSelected(true);
        currentFilter = 0;
        adapter = new FilterListAdapter(activity, items);
        // The adapter keeps its own index and clears the flag there on the next tap, so it must
        // start on the same item.
        adapter.setLastSelected(selectedPosition);
        adapter.setOnFilterChangeListener(filterChangeListener);
        filterList = (RecyclerView) activity.findViewById(R.id.filter_listView);
        filterList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        filterList.setAdapter(adapter);
    }

    /**
     * Type -1 is what the adapter treats as a divider row, with its own layout and no taps.
     */
    private static FilterItem divider() {
        FilterItem item = new FilterItem();
        item.setFilterType(-1);
        return item;
    }

    /**
     * Shows the strip with the chosen filter in view.
     */
    public void showFavouriteBar() {
        filterList.setVisibility(View.VISIBLE);
        filterList.scrollToPosition(selectedPosition);
    }

    public void hideFavoriteBar() {
        filterList.setVisibility(View.GONE);
    }
}
