/*
 * Holds one gallery cell's views for GalleryAdapter. A header holder wraps the adapter's header
 * view and leaves every field null. Any other holder looks up the photo, GIF badge and ad
 * container, and inflates the Facebook ad layout into nativeAdContainer once, so inflateAd later
 * only fills it in.
 */
package com.fentedex.photoedit.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentedex.photoedit.R;

class GalleryViewHolder extends RecyclerView.ViewHolder {
    final GalleryAdapter gallery;
    public SimpleDraweeView photoView;
    public ImageView gifSign;
    public View adContainer;

    public GalleryViewHolder(GalleryAdapter gallery, View itemView) {
        super(itemView);
        this.gallery = gallery;
        // Identity comparison: only the exact header view the adapter holds skips the lookups.
        if (itemView == gallery.headerView) {
            return;
        }
        this.photoView = (SimpleDraweeView) itemView.findViewById(R.id.blank_SimpleDraweeView);
        this.gifSign = (ImageView) itemView.findViewById(R.id.img_gif_sign);
        this.adContainer = itemView.findViewById(R.id.gallery_ad_layout);
        LinearLayout nativeAdContainer = (LinearLayout) adContainer.findViewById(R.id.nativeAdContainer);
        LayoutInflater inflater = LayoutInflater.from(gallery.context);
        inflater.inflate(R.layout.facebook_gallery_native_ads, nativeAdContainer);
    }
}
