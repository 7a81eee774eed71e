package com.fentedex.photoedit.camera.filter.adapter;

import android.view.View;

import com.fentedex.photoedit.camera.filter.model.FilterItem;

class FilterListAdapter$1
  implements View.OnClickListener
{
  final FilterListAdapter adapter;
  final int position;
  
  FilterListAdapter$1(FilterListAdapter paramFilterListAdapter, int paramInt)
  {
    this.adapter = paramFilterListAdapter;
    this.position = paramInt;
  }
  
  public void onClick(View paramView)
  {
    // Ignore the tap when no listener is set, when the entry's type is -1, or when the entry is
    // already the selected one.
    if ((this.adapter.listener != null) && (((FilterItem)this.adapter.filterItems.get(this.position)).getFilterType() != -1) && (this.position != this.adapter.selectedPosition)
        && (!((FilterItem)this.adapter.filterItems.get(this.position)).isSelected()))
    {
      ((FilterItem)this.adapter.filterItems.get(this.adapter.selectedPosition)).setSelected(false);
      ((FilterItem)this.adapter.filterItems.get(this.position)).setSelected(true);
      // Both the old and new rows are redrawn. selectedPosition must change only after this call,
      // since the call needs the old index.
      this.adapter.notifyItemChanged(this.adapter.selectedPosition);
      this.adapter.notifyItemChanged(this.position);
      this.adapter.selectedPosition = this.position;
      // The listener receives the filter type first and the list position second.
      this.adapter.listener.onFilterChanged(((FilterItem)this.adapter.filterItems.get(this.position)).getFilterType(), this.position);
    }
  }
}
