/*
 * Row holder for a filter list that keeps a reference to its adapter. Its five view fields start
 * null because the constructor assigns only the adapter, so they must be filled elsewhere before
 * use.
 */
package com.fentedex.photoedit.camera.filter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class FilterViewHolder
  extends RecyclerView.ViewHolder
{
  ImageView thumbView;
  TextView titleView;
  FrameLayout thumbFrame;
  FrameLayout selectedFrame;
  View selectedOverlay;
  final FilterListAdapter adapter;
  
  public FilterViewHolder(FilterListAdapter adapter, View itemView)
  {
    super(itemView);
    this.adapter = adapter;
  }
}
