/*
 * Lists photo folders, showing each folder's cover, name, photo count and a mark on the current
 * folder. getView inflates a row only when none is recycled and carries its FolderViewHolder in
 * the view tag. Covers are loaded from file paths at 64 dp square. setSelectFolderId decides which
 * row is marked; with no id, the first row is marked.
 */
package com.fentedex.photoedit.common.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.main.media.ImageLoader;
import com.fentedex.photoedit.main.model.PhotoFolderInfo;
import com.fentedex.photoedit.util.CommonUtils;

import java.util.List;

public class FolderAdapter extends BaseAdapter {
    private Context context;
    private List<PhotoFolderInfo> folders;
    private String selectedFolderId;

    public FolderAdapter(Context context, List<PhotoFolderInfo> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return folders == null ? 0 : folders.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FolderViewHolder holder;
        // A fresh row is inflated and tagged with a new holder; a recycled row already carries its
        // holder in the tag.
        if (view == null) {
            LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            view=inflater.inflate(R.layout.item_photo_folder,null);
            holder=new FolderViewHolder(this,view);
            view.setTag(holder);
        } else {
            holder = (FolderViewHolder) view.getTag();
        }
        PhotoFolderInfo folderInfo = folders.get(i);
        if(folderInfo.coverPhoto!=null){
            Uri coverUri=new Uri.Builder().scheme("file").path(folderInfo.coverPhoto.photoPath).build();
            ImageLoader.loadImage(holder.coverView,coverUri, CommonUtils.dpToPx(context,64),CommonUtils.dpToPx(context,64));
        }
        holder.nameView.setText(folderInfo.folderName);
        // The count text is a format string filled with the size of the folder's photo list.
        holder.countView.setText(context.getString(R.string.photo_number_in_folder,folderInfo.photoList.size()));
        // A null or empty id means no explicit choice, so position 0 is marked; otherwise only the
        // row whose folderId matches is marked. Every branch sets the visibility, which also
        // resets recycled rows.
        if(TextUtils.isEmpty(selectedFolderId)){
            if(i==0){
                holder.selectedMark.setVisibility(View.VISIBLE);
            }else{
                holder.selectedMark.setVisibility(View.GONE);
            }
        }else{
            if(folderInfo.folderId.equals(selectedFolderId)){
                holder.selectedMark.setVisibility(View.VISIBLE);
            }else{
                holder.selectedMark.setVisibility(View.GONE);
            }
        }
        return view;
    }
    /**
     * Does not notify the list; the mark moves only once rows are redrawn.
     */
    public void setSelectFolderId(String id){
        this.selectedFolderId=id;
    }
}
