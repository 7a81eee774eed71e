/*
 * Holds the views of one style item and reports a click anywhere on the item to the owning
 * adapter's listener. The item's current position is passed along with the click.
 */
package com.fentedex.photoedit.magic.style2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentedex.photoedit.R;

public class StyleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final StyleAdapter adapter;
    public SimpleDraweeView image;
    public TextView nameText;
    public View leftMarginView, rightMarginView;

    public StyleViewHolder(StyleAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        image = (SimpleDraweeView) view.findViewById(R.id.style_img);
        leftMarginView = view.findViewById(R.id.left_margin_view);
        rightMarginView = view.findViewById(R.id.right_margin_view);
        nameText = (TextView) view.findViewById(R.id.style_name);
        // The whole item view is the click target, so taps on the image, the name or the spacers
        // all count.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition returns the item's current position and can be
        // RecyclerView.NO_POSITION (-1) while the item is being removed. The listener receives
        // that value unchanged.
        adapter.listener.onItemClicked(view, getAdapterPosition());
    }
}
