/*
 * Row holder for the recent-photo list that looks up its drawee view once at construction, so each
 * bind reuses it instead of searching the row again.
 */
package com.fentedex.photoedit.camera.filter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentedex.photoedit.R;

public class RecentViewHolder
  extends RecyclerView.ViewHolder
{
  final RecentAdapter adapter;
  SimpleDraweeView thumbnail;
  
  public RecentViewHolder(RecentAdapter adapter, View itemView)
  {
    super(itemView);
    this.adapter = adapter;
    this.thumbnail = ((SimpleDraweeView)itemView.findViewById(R.id.recent_item_drawee));
  }
}
