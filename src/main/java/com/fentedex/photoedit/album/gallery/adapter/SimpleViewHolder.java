/*
 * Holds the thumbnail view of one SimplePhotoAdapter cell, found by id in the shared gallery item
 * layout.
 */
package com.fentedex.photoedit.album.gallery.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentedex.photoedit.R;

class SimpleViewHolder extends RecyclerView.ViewHolder {
    final SimplePhotoAdapter adapter;
    SimpleDraweeView photoImage;

    public SimpleViewHolder(SimplePhotoAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.photoImage = (SimpleDraweeView) itemView.findViewById(R.id.gallery_photo);
    }
}
