/*
 * Binds PhotoBucketInfo videos to grid rows. Each row loads the image at thumbPath as a file URI
 * and shows the path and albumName fields in its two text views, and taps reach selectListener
 * through VideoItemHolder.
 */
package com.fentedex.photoedit.common.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.main.media.ImageLoader;
import com.fentedex.photoedit.main.model.PhotoBucketInfo;
import com.fentedex.photoedit.util.CommonUtils;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoItemHolder> {
    private Context          context;
    public List<PhotoBucketInfo>           videos;
    OnVideoSelectedListener  selectListener;
    private int              containerWidth;
    private int              itemSize;

    public VideoListAdapter(Context context, List<PhotoBucketInfo> videos, int containerWidth, OnVideoSelectedListener listener) {
        this.context = context;
        this.videos = videos;
        this.containerWidth = containerWidth;
        // itemSize is the decode size passed to ImageLoader: the container width minus 4 dp, split
        // three ways. If 4 dp is 12 px, a width of 1080 px gives (1080 - 12) / 3 = 356.
        this.itemSize = (this.containerWidth - CommonUtils.dpToPx(context, 4)) / 3;
        this.selectListener = listener;
    }

    private void setItemSize(View view) {
        // The row height is a third of the width minus 8 raw pixels, so 1080 px gives 352, and the
        // row fills its column's width.
        int rowHeight = containerWidth / 3 - 8;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight);
        view.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public void onBindViewHolder(VideoItemHolder holder, int position) {
        PhotoBucketInfo video = videos.get(position);
        // thumbPath is filled in by the activity's thumbnail pass, after which that row is rebound
        // through notifyItemChanged.
        Uri uri = new Uri.Builder().scheme("file").path(video.thumbPath).build();
        ImageLoader.loadImage(holder.thumbnailView, uri, itemSize, itemSize);
        holder.dateView.setText(video.path);
        holder.timeView.setText(video.albumName);
    }

    @Override
    public VideoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row is inflated without a parent, so the layout params from setItemSize are the only
        // ones it receives.
        View view = inflater.inflate(R.layout.item_video, null);
        setItemSize(view);
        return new VideoItemHolder(this, view);
    }
}
