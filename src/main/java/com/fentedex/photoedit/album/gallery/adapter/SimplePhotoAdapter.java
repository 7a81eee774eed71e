/*
 * Shows PhotoInfo entries as RecyclerView thumbnails, with no ads, selection or click forwarding.
 * Each cell reuses the gallery item layout at full width and thumbnailSize high, and each bind
 * loads the entry's file through ImageLoader at thumbnailSize square.
 */
package com.fentedex.photoedit.album.gallery.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.main.model.PhotoInfo;
import com.fentedex.photoedit.main.media.ImageLoader;

import java.util.List;

public class SimplePhotoAdapter extends RecyclerView.Adapter<SimpleViewHolder> {
    private Context context;
    private List<PhotoInfo> items;
    private int thumbnailSize;

    public SimplePhotoAdapter(Context context, List<PhotoInfo> fileItems, int thumbnailSize) {
        this.context = context;
        this.items = fileItems;
        this.thumbnailSize = thumbnailSize;
    }

    public int getItemCount() {
        return this.items.size();
    }

    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        PhotoInfo item = this.items.get(position);

        // A null path loads nothing, so a recycled holder keeps its last image.
        if (item.photoPath != null) {
            Uri uri = new Uri.Builder().scheme("file").path(item.photoPath).build();
            ImageLoader.loadImage(holder.photoImage, uri, this.thumbnailSize, this.thumbnailSize);
        }
        holder.photoImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
    }

    /**
     * rowType is ignored, and only the photo view is looked up, so the layout's ad part stays as
     * inflated.
     */
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int rowType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.adapter_gallery_photo_item, parent, false);
        itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.thumbnailSize));
        return new SimpleViewHolder(this, itemView);
    }
}
