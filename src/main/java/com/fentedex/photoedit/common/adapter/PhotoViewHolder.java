/*
 * Wraps one photo cell and listens for taps on the whole cell. A tap goes to the adapter's
 * selection listener along with the holder's current adapter position.
 */
package com.fentedex.photoedit.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentedex.photoedit.R;

public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    final PhotoAdapter adapter;
    public SimpleDraweeView photoView;

    public PhotoViewHolder(PhotoAdapter adapter,View itemView) {
        super(itemView);
        this.adapter=adapter;
        this.photoView = (SimpleDraweeView) itemView.findViewById(R.id.my_photo);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition accounts for pending adapter changes and returns NO_POSITION (-1) if
        // the item has been removed.
        adapter.selectionListener.onPhotoSelected(view,getAdapterPosition());
    }
}
