/*
 * Binds a RecyclerView to the caller's list of recent photos. Positions 0 to size-1 show
 * thumbnails loaded from file paths, and position size is the extra "more" cell. Each holder sets
 * itself as its row's click listener and reads the adapter's listener and photos through its back
 * reference. Because of that, a click resolves against the list as it is when the tap happens, not
 * as it was when the row was bound.
 */
package com.fentedex.photoedit.main.model.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.main.media.ImageLoader;
import com.fentedex.photoedit.main.model.PhotoInfo;

import java.util.List;

/**
 * The Home tab's strip of recent photos, followed by one "more" cell. With no photos the strip is
 * empty, the "more" cell included.
 */
public class RecentPhotoAdapter extends RecyclerView.Adapter<RecentPhotoAdapter.RecentPhotoHolder> {
    /**
     * View type of a thumbnail cell; TYPE_MORE marks the trailing "more" cell.
     */
    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_MORE = 1;

    private Activity activity;
    private List<PhotoInfo> photos;
    OnRecentPhotoClickListener listener;
    /**
     * Edge length in pixels, read once from recent_photo_size; every thumbnail is requested at
     * this square size.
     */
    private int itemSize;

    /**
     * photos is shown as it is, so the caller refills this same list and notifies the adapter.
     */
    public RecentPhotoAdapter(Activity activity, List<PhotoInfo> photos, OnRecentPhotoClickListener listener) {
        this.activity = activity;
        this.photos = photos;
        this.listener = listener;
        this.itemSize = activity.getResources().getDimensionPixelSize(R.dimen.recent_photo_size);
    }

    @Override
    public int getItemCount() {
        // Example: 4 photos give 5 items, positions 0-3 for photos and 4 for the "more" cell. A
        // null or empty list gives 0, so the "more" cell never shows alone.
        return photos == null || photos.isEmpty() ? 0 : photos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just after the last photo is the "more" cell. The list is non-null
        // here, because with a null list the count is 0 and no position is asked about.
        return position == photos.size() ? TYPE_MORE : TYPE_PHOTO;
    }

    @Override
    public RecentPhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_MORE ? R.layout.item_recent_more : R.layout.item_recent_photo;
        View view = LayoutInflater.from(activity).inflate(layout, parent, false);
        return new RecentPhotoHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecentPhotoHolder holder, int position) {
        if (getItemViewType(position) == TYPE_PHOTO) {
            // The path is wrapped as a file-scheme Uri for the loader; the "more" cell needs no
            // binding.
            Uri uri = new Uri.Builder().scheme("file").path(photos.get(position).photoPath).build();
            ImageLoader.loadImage((SimpleDraweeView) holder.itemView, uri, itemSize, itemSize);
        }
    }

    /**
     * A photo cell reports its photo, the "more" cell its position.
     */
    static class RecentPhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final RecentPhotoAdapter adapter;

        RecentPhotoHolder(RecentPhotoAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION while the item is being removed or the
            // adapter's changes await layout, so such a tap is dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (getItemViewType() == TYPE_MORE) {
                adapter.listener.onMoreItemsClick(position);
            } else {
                // The photo is looked up by its current position, so a refilled list is seen here.
                adapter.listener.onClickItem(adapter.photos.get(position));
            }
        }
    }
}
