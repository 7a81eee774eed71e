package com.fentedex.photoedit.camera.filter;

import com.fentedex.photoedit.camera.filter.adapter.FilterChangeListener;
import com.fentedex.photoedit.camera.filter.model.FilterItem;

/**
 * Keeps the selection flags of the favourites block and the main list in step when a filter is
 * picked in either one. Favourites sit at indices 1..favouriteItems.size(), and the main list
 * starts at favouriteItems.size() + 2.
 */
class FilterController$1 implements FilterChangeListener {
    final FilterController this$0;

    FilterController$1(FilterController this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onFilterChanged(int filterType, int position) {
        int i;
        // The type is read at the clicked position before selectedPosition may be moved to the
        // matching main-list entry.
        int targetType = ((FilterItem) this.this$0.items.get(position)).getFilterType();
        this.this$0.selectedPosition = position;
        this.this$0.filterView.setFilter(filterType);
        this.this$0.currentFilter = filterType;
        // A click at or before the last favourite also selects the matching main-list entry and
        // moves selectedPosition there. Clicks in the main list skip this loop.
        if (position <= this.this$0.favouriteItems.size()) {
            i = this.this$0.favouriteItems.size() + 2;
            while (i < this.this$0.items.size()) {
                if (((FilterItem) this.this$0.items.get(i)).getFilterType() == targetType) {
                    ((FilterItem) this.this$0.items.get(i)).setSelected(true);
                    this.this$0.adapter.setLastSelected(i);
                    this.this$0.selectedPosition = i;
                    this.this$0.adapter.notifyItemChanged(i);
                } else if (((FilterItem) this.this$0.items.get(i)).isSelected()) {
                    ((FilterItem) this.this$0.items.get(i)).setSelected(false);
                    this.this$0.adapter.notifyItemChanged(i);
                }
                i++;
            }
        }
        // The favourites are always resynced, whichever block was clicked. This reads items up to
        // index favouriteItems.size(), so items must hold at least that many entries.
        i = 1;
        while (i < this.this$0.favouriteItems.size() + 1) {
            if (((FilterItem) this.this$0.items.get(i)).getFilterType() == targetType) {
                ((FilterItem) this.this$0.items.get(i)).setSelected(true);
                this.this$0.adapter.notifyItemChanged(i);
            } else if (((FilterItem) this.this$0.items.get(i)).isSelected()) {
                ((FilterItem) this.this$0.items.get(i)).setSelected(false);
                this.this$0.adapter.notifyItemChanged(i);
            }
            i++;
        }
    }
}
