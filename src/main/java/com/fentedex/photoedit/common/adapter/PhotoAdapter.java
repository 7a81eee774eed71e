/*
 * Shows a grid of local photos, each loaded from its file path at a third of the grid width less 4
 * dp. Taps are handled by PhotoViewHolder, which reports the adapter position to the
 * PhotoSelectionListener kept here. The photo list is used as given, and a null list shows as
 * empty.
 */
package com.fentedex.photoedit.common.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.main.media.ImageLoader;
import com.fentedex.photoedit.main.model.PhotoInfo;
import com.fentedex.photoedit.util.CommonUtils;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder> {

    private Context context;
    private List<PhotoInfo> photos;
    PhotoSelectionListener selectionListener;
    private int itemSize;
    private int gridWidth;

    public PhotoAdapter(Context context,List<PhotoInfo> photos,int gridWidth,
                        PhotoSelectionListener selectionListener){
        this.context=context;
        this.photos=photos;
        this.gridWidth=gridWidth;
        // For example, 1080 px where dpToPx(4) returns 12 gives (1080 - 12) / 3 = 356 px.
        this.itemSize = (gridWidth - CommonUtils.dpToPx(context, 4)) / 3;
        this.selectionListener=selectionListener;
    }


    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout's own root params are dropped; applyItemLayout
        // then sets the width and height.
        View  root=inflater.inflate(R.layout.item_photo,null);
        applyItemLayout(root);
        PhotoViewHolder holder=new PhotoViewHolder(this,root);
        return holder;
    }

    private void applyItemLayout(View view) {
        // Row height is a third of the grid width less 8 px; a 1080 px grid gives 360 - 8 = 352
        // px.
        int rowHeight=gridWidth/3-8;
        AbsListView.LayoutParams params=new AbsListView.LayoutParams(GridLayoutManager
                .LayoutParams.MATCH_PARENT, rowHeight);
        view.setLayoutParams(params);
    }


    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // Each bind loads the image for its position, replacing what the recycled view last
        // showed.
        PhotoInfo info=photos.get(position);
        Uri uri=new Uri.Builder().scheme("file").path(info.photoPath).build();
        ImageLoader.loadImage(holder.photoView,uri,itemSize,itemSize);
    }

    @Override
    public int getItemCount(){
        // A null list counts as empty.
        return photos==null?0:photos.size();
    }
}
