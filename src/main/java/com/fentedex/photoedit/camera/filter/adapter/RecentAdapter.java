/*
 * Binds a list of recent photos to rows, loading each image from its file path into a drawee view.
 * Tapping any thumbnail toggles a header and footer owned outside the adapter through slide
 * animations, so both must be passed in with the two setters before a tap has any effect. The list
 * reference can be replaced later. A null list shows zero rows, but the constructor needs a
 * non-null one because it logs the list's size.
 */
package com.fentedex.photoedit.camera.filter.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.util.ViewAnimUtils;
import com.fentedex.photoedit.main.model.PhotoInfo;

import java.util.List;

public class RecentAdapter extends RecyclerView.Adapter<RecentViewHolder> { private View footer;
  private View header;
  private List<PhotoInfo> items;

  public RecentAdapter(Context context, List<PhotoInfo> items) {
    this.context = context;
    this.items = items;
    Log.d("jordanreed", "mList-recent:  " + items.size());
  }

  final void animateHeaderFooter() {
    if ((this.header == null) || (this.footer == null))
      return;
    // Both gone shows both, and any other state hides both. For example, a header that is gone
    // with a visible footer gets both hidden.
    if ((this.header.getVisibility() == View.GONE) && (this.footer.getVisibility() == View.GONE)) {
      ViewAnimUtils.showTitleSetAnimation(this.header);
      ViewAnimUtils.showBottomSetAnimation(this.footer);
      return;
    }
    ViewAnimUtils.hiddenTitleSetAnimation(this.header);
    ViewAnimUtils.hiddenBottomSetAnimation(this.footer);
  }

  public int getItemCount() {
      if (this.items == null)
      return 0;
    return this.items.size();
  }

  public void onBindViewHolder(RecentViewHolder holder, int position)
  {
    // The stored path becomes the path of a URI with the file scheme, so the drawee reads straight
    // from local storage.
    holder.thumbnail.setImageURI(new Uri.Builder().scheme("file").path(this.items.get(position).photoPath).build());
    holder.thumbnail.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // Every thumbnail shares one toggle, so a tap on any row shows or hides the same header
        // and footer.
        animateHeaderFooter();
      }
    });
  }

  public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(this.context).inflate(R.layout.recent_adapter_view, parent, false);
    return new RecentViewHolder(this, view);
  }

  public void setmFooter(View footer) {
    this.footer = footer;
  }

  public void setmHeadler(View header) {
    this.header = header;
  }

  /**
   * Only replaces the reference; the adapter is not notified here, so the rows refresh only after
   * a separate notify call.
   */
  public void setmList(List<PhotoInfo> items) {
    this.items = items;
  }
/**
 * Set once in the constructor and used to get the inflater for each new row.
 */
private Context context;
}
