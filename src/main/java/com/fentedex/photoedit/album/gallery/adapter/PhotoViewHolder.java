/*
 * Holds one gallery cell's views: the thumbnail, the checked overlay, and the photo and ad layouts
 * that GalleryPhotoAdapter shows one at a time.
 */
package com.fentedex.photoedit.album.gallery.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentedex.photoedit.R;

class PhotoViewHolder extends RecyclerView.ViewHolder {
    final GalleryPhotoAdapter adapter;
    SimpleDraweeView photoImage;
    View checkedLayout;
    public View photoLayout;
    public View adLayout;

    public PhotoViewHolder(GalleryPhotoAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.photoImage = (SimpleDraweeView) itemView.findViewById(R.id.gallery_photo);
        this.checkedLayout = itemView.findViewById(R.id.checked_ly);
        this.photoLayout = itemView.findViewById(R.id.photo_layout);
        this.adLayout = itemView.findViewById(R.id.gallery_ad_layout);
        // The Facebook ad layout is inflated into nativeAdContainer once here, using the adapter's
        // context; GalleryPhotoAdapter.inflateAd later fills in its title, media and
        // call-to-action views.
        LinearLayout nativeAdContainer = (LinearLayout) adLayout.findViewById(R.id.nativeAdContainer);
        LayoutInflater.from(adapter.context).inflate(R.layout.facebook_gallery_native_ads, nativeAdContainer);

    }
}
