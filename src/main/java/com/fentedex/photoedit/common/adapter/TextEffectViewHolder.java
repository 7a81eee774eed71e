/*
 * Holds the single thumbnail view of a text effect cell; TextEffectAdapter fills it and sets its
 * click handling on each bind.
 */
package com.fentedex.photoedit.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentedex.photoedit.R;

public class TextEffectViewHolder extends RecyclerView.ViewHolder {
    final TextEffectAdapter adapter;
    SimpleDraweeView thumbView;

    public TextEffectViewHolder(TextEffectAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.thumbView= (SimpleDraweeView) itemView.findViewById(R.id.tf_item_iv);
    }
}
