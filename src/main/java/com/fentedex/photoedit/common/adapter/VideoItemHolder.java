/*
 * Holds the thumbnail, date and time views of one video row and passes taps on the whole row to
 * the owning VideoListAdapter's selectListener. The position comes from getAdapterPosition at tap
 * time, so it reflects the row's current place in the adapter rather than its place when bound.
 */
package com.fentedex.photoedit.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentedex.photoedit.R;

public class VideoItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    SimpleDraweeView   thumbnailView;
    TextView     dateView;
    TextView     timeView;
    final VideoListAdapter adapter;
    public VideoItemHolder(VideoListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        thumbnailView = (SimpleDraweeView) itemView.findViewById(R.id.video_img);
        dateView = (TextView) itemView.findViewById(R.id.video_date);
        timeView = (TextView) itemView.findViewById(R.id.video_time);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        adapter.selectListener.onVideoSelected(v, this.getAdapterPosition());
    }
}
