/*
 * Shows a horizontal RecyclerView of filter entries and applies the one the user picks to a
 * FilterRenderer. Call setParams before init: init builds the layout manager and adapter from the
 * stored context, and the adapter's change listener calls into the stored renderer. The listener
 * records the picked position in selectedIndex and the picked type in filterType, which
 * getFilterType reports.
 */
package com.fentedex.photoedit.common.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentedex.cfilter.core.FilterRenderer;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.adapter.FilterAdapter;
import com.fentedex.photoedit.common.adapter.FilterChangeListener;
import com.fentedex.photoedit.common.bean.FilterItem;
import com.fentedex.photoedit.common.views.edit.filter.FilterEditFragment;

import java.util.ArrayList;
import java.util.List;

public class FilterPanel {

    List<FilterItem> filterInfos;
    FilterRenderer filterProcessor;
    /**
     * List position of the last pick; initFilterInfos does not touch it, so it keeps its value
     * across a second init while filterType goes back to 0.
     */
    int selectedIndex;
    int filterType = 0;
    private FilterAdapter adapter;
    private Context context;
    private FilterEditFragment editCallback;

    /**
     * Rebuilds the list on every call. Entry 0 is type 0 and starts selected, and so does the
     * chosen type. Positions match types only up to 39; from there on index 40 holds type 41, so
     * the list has 41 entries.
     */
    private void initFilterInfos() {
        filterType = 0;
        filterInfos = new ArrayList<FilterItem>();

        FilterItem originalInfo = new FilterItem();
        originalInfo.setFilterType(0);
        originalInfo.setSelected(true);
        filterInfos.add(originalInfo);

        // filter types 1..41, type 40 is left out
        for (int i = 1; i < 42; ++i) {
            FilterItem info = new FilterItem();
            if (i != 40) {
                info.setFilterType(i);
                filterInfos.add(info);
            }
        }
    }

    public int getFilterType() {
        return filterType;
    }

    /**
     * Gets both the filter type and the list position because the two differ from position 40 on;
     * the renderer is given the type, not the position.
     */
    private FilterChangeListener filterChangeListener = new FilterChangeListener() {

        @Override
        public void onFilterChanged(int type, int index) {
            filterInfos.get(index).getFilterType();
            selectedIndex = index;
            filterProcessor.setFilter(type);
            filterType = type;

        }
    };

    public FilterPanel() {
        super();
    }

    /**
     * Each call rebuilds the list and hands it to a new adapter, resetting filterType to 0; init
     * makes no renderer call, so the renderer is not reset along with it.
     */
    public void init(View rootView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView listView = (RecyclerView) rootView.findViewById(R.id.filter_listView);
        listView.setLayoutManager(layoutManager);
        adapter = new FilterAdapter(context);
        listView.setAdapter(adapter);
        initFilterInfos();
        adapter.setFilterInfos(filterInfos);
        adapter.setOnFilterChangeListener(filterChangeListener);
    }

    public void setParams(FilterEditFragment editCallback, Context context, FilterRenderer filterProcessor) {
        this.context = context;

        this.filterProcessor = filterProcessor;

        this.editCallback = editCallback;
    }

}
