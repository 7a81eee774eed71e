/*
 * Binds each position to one PhotoInfo from the list it was given, loading the file at photoPath
 * into a square image view and showing the mark view when the selected list contains that photo.
 * Both lists are held by reference, so the owner edits them and calls notifyItemChanged to redraw
 * a cell. The holder routes each click to the listener.
 */
package com.fentedex.photoedit.grid.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.adapter.PhotoSelectionListener;
import com.fentedex.photoedit.main.media.ImageLoader;
import com.fentedex.photoedit.main.model.PhotoInfo;

import java.util.List;

/**
 * The collage picker's photo grid: square cells of itemSize px; the photos in selected are marked.
 * A tap reaches the listener with the cell and its position.
 */
public class GridPhotoAdapter extends RecyclerView.Adapter<GridPhotoAdapter.GridPhotoHolder> {
    private Context context;
    private List<PhotoInfo> photos;
    private List<PhotoInfo> selected;
    private int itemSize;
    private PhotoSelectionListener listener;

    public GridPhotoAdapter(Context context, List<PhotoInfo> photos, List<PhotoInfo> selected, int itemSize,
                            PhotoSelectionListener listener) {
        this.context = context;
        this.photos = photos;
        this.selected = selected;
        this.itemSize = itemSize;
        this.listener = listener;
    }

    @Override
    public GridPhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_grid_photo, parent, false);
        // Only the height is set; the width comes from the grid span, so cells are square when
        // itemSize equals the column width, as both callers here pass screen width / 4 with 4
        // columns.
        root.getLayoutParams().height = itemSize;
        return new GridPhotoHolder(root);
    }

    @Override
    public void onBindViewHolder(GridPhotoHolder holder, int position) {
        PhotoInfo info = photos.get(position);
        // The path becomes a file scheme uri, and itemSize is requested as both width and height.
        ImageLoader.loadImage(holder.photoView, new Uri.Builder().scheme("file").path(info.photoPath).build(),
                itemSize, itemSize);
        holder.markView.setVisibility(selected.contains(info) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    class GridPhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView photoView;
        View markView;

        GridPhotoHolder(View itemView) {
            super(itemView);
            photoView = (SimpleDraweeView) itemView.findViewById(R.id.grid_photo);
            markView = itemView.findViewById(R.id.grid_photo_mark);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition accounts for pending changes and can be NO_POSITION (-1), which
            // the listener has to handle.
            listener.onPhotoSelected(view, getAdapterPosition());
        }
    }
}
