/*
 * Caches the four child views of one folder row, so FolderAdapter looks them up once per inflated
 * row rather than on every getView; the instance is stored as the row's tag.
 */
package com.fentedex.photoedit.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentedex.photoedit.R;

public class FolderViewHolder {
    final FolderAdapter adapter;
    public SimpleDraweeView coverView;
    public TextView nameView;
    public TextView countView;
    public ImageView selectedMark;
    public FolderViewHolder(FolderAdapter adapter,View root){
        this.adapter=adapter;
        // The casts rely on item_photo_folder supplying these ids with these widget types; a
        // different widget type throws ClassCastException here.
        this.coverView= (SimpleDraweeView) root.findViewById(R.id.sd_cover_photo);
        this.nameView= (TextView) root.findViewById(R.id.tv_folder_name);
        this.countView= (TextView) root.findViewById(R.id.tv_photo_count);
        this.selectedMark= (ImageView) root.findViewById(R.id.iv_selected);
    }
}
