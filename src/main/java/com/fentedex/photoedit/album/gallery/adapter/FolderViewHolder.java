/*
 * Holds one folder row's views: the cover image, the name and count texts, and a photo layout and
 * an ad layout that the adapter can swap between.
 */
package com.fentedex.photoedit.album.gallery.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentedex.photoedit.R;

class FolderViewHolder extends RecyclerView.ViewHolder {
    final FolderAdapter adapter;
    SimpleDraweeView coverImage;
    TextView nameText;
    TextView countText;
    public View photoLayout;
    public View adLayout;

    public FolderViewHolder(final FolderAdapter adapter, final View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.coverImage = (SimpleDraweeView) itemView.findViewById(R.id.gallery_folder_cover);
        this.nameText = (TextView) itemView.findViewById(R.id.gallery_folder_name);
        this.countText = (TextView) itemView.findViewById(R.id.gallery_folder_image_count);
        this.photoLayout = itemView.findViewById(R.id.photo_layout);
        this.adLayout = itemView.findViewById(R.id.gallery_ad_layout);
        // The layout must contain gallery_ad_layout with a nativeAdContainer inside it. The native
        // ad layout is inflated into that container once per holder, using the adapter's context,
        // so later binds only fill it in.
        LinearLayout nativeAdContainer = (LinearLayout) adLayout.findViewById(R.id.nativeAdContainer);
        LayoutInflater.from(adapter.context).inflate(R.layout.facebook_gallery_native_ads, nativeAdContainer);
    }
}
