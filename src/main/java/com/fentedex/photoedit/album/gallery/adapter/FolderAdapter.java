/*
 * Binds a list of PhotoFolderInfo to a RecyclerView grid. The list passed in is kept rather than
 * copied, so the adapter shows whatever that list holds. Each cell gets a fixed height of cellSize
 * and this adapter as its click listener. Binding switches the cell between its photo and ad
 * layouts and sets the view tag, which onClick reads to hand the folder to FolderClickListener.
 */
package com.fentedex.photoedit.album.gallery.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.main.media.ImageLoader;
import com.fentedex.photoedit.main.model.PhotoFolderInfo;

import java.util.List;

/**
 * Gallery folder grid: square cells with the cover, name and photo count. An item with selected
 * set is drawn as an ad cell, like GalleryPhotoAdapter does; only real folders are clickable.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder> implements View.OnClickListener {
    /**
     * Used for inflating cells and formatting the photo count.
     */
    Context context;
    private List<PhotoFolderInfo> folders;
    /**
     * Cell height in pixels, and also the width and height requested for each cover image.
     */
    private int cellSize;
    private FolderClickListener folderClickListener;

    public FolderAdapter(Context context, List<PhotoFolderInfo> folders, int cellSize) {
        this.context = context;
        this.folders = folders;
        this.cellSize = cellSize;
    }

    public void setFolderClickListener(FolderClickListener folderClickListener) {
        this.folderClickListener = folderClickListener;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_gallery_folder_item, parent, false);
        // Height is fixed at cellSize whatever the content, and width fills the column.
        itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
        // One listener serves every cell; the folder to open comes from the view's tag, not from
        // the adapter position.
        itemView.setOnClickListener(this);
        return new FolderViewHolder(this, itemView);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        PhotoFolderInfo folder = folders.get(position);
        // The tag is null on ad cells, so onClick ignores them.
        holder.itemView.setTag(folder.selected ? null : folder);
        // Both layouts' visibility is set on every bind because a recycled holder may last have
        // shown the other kind of item.
        if (folder.selected) {
            holder.adLayout.setVisibility(View.VISIBLE);
            holder.photoLayout.setVisibility(View.GONE);
            bindAd(folder, holder);
            return;
        }
        holder.adLayout.setVisibility(View.GONE);
        holder.photoLayout.setVisibility(View.VISIBLE);
        if (folder.coverPhoto != null) {
            // The cover path becomes a file URI for ImageLoader, which is asked for a cellSize by
            // cellSize image.
            Uri uri = new Uri.Builder().scheme("file").path(folder.coverPhoto.photoPath).build();
            ImageLoader.loadImage(holder.coverImage, uri, cellSize, cellSize);
        }
        holder.nameText.setText(folder.folderName);
        // The count is photoList's size, formatted through the photo_number_in_folder string.
        holder.countText.setText(context.getString(R.string.photo_number_in_folder, folder.photoList.size()));
    }

    /**
     * Facebook ads fill the layout the holder inflated into nativeAdContainer; AdMob ads get a new
     * view in layout_admob.
     */
    private void bindAd(PhotoFolderInfo folder, FolderViewHolder holder) {
        View fbView = holder.adLayout.findViewById(R.id.nativeAdContainer);
        FrameLayout admobView = (FrameLayout) holder.adLayout.findViewById(R.id.layout_admob);
        // The checks run in order, so a Facebook ad wins over both AdMob kinds; an item with none
        // of the three leaves the ad layout as it was.
        if (folder.fbAd != null) {
            NativeAd ad = folder.fbAd;
            fbView.setVisibility(View.VISIBLE);
            admobView.setVisibility(View.GONE);
            ((TextView) fbView.findViewById(R.id.nativeAdTitle)).setText(ad.getAdTitle());
            ((Button) fbView.findViewById(R.id.nativeAdCallToAction)).setText(ad.getAdCallToAction());
            ((MediaView) fbView.findViewById(R.id.nativeAdMedia)).setNativeAd(ad);
            // Registers the whole container, so clicks anywhere on it reach the Facebook ad.
            ad.registerViewForInteraction(fbView);
        } else if (folder.adMobInstallAd != null) {
            // Inflated without attaching; showAdmobView adds it to the frame after clearing it.
            NativeAppInstallAdView adView = (NativeAppInstallAdView) LayoutInflater.from(context).inflate(R.layout.admob_gallery_appinstall_native_ad, admobView, false);
            adView.setHeadlineView(adView.findViewById(R.id.nativeAdTitle));
            adView.setCallToActionView(adView.findViewById(R.id.nativeAdCallToAction));
            ((TextView) adView.getHeadlineView()).setText(folder.adMobInstallAd.getHeadline());
            ((Button) adView.getCallToActionView()).setText(folder.adMobInstallAd.getCallToAction());
            // Only the first image is shown, and only when the ad has at least one.
            if (folder.adMobInstallAd.getImages().size() > 0) {
                ((ImageView) adView.findViewById(R.id.appinstall_image)).setImageDrawable(folder.adMobInstallAd.getImages().get(0).getDrawable());
            }
            // Called after the headline and call-to-action views are registered, so the ad is
            // bound to a filled view.
            adView.setNativeAd(folder.adMobInstallAd);
            showAdmobView(fbView, admobView, adView);
        } else if (folder.adMobContentAd != null) {
            NativeContentAdView adView = (NativeContentAdView) LayoutInflater.from(context).inflate(R.layout.admob_gallery_content_native_ad, admobView, false);
            adView.setHeadlineView(adView.findViewById(R.id.nativeAdTitle));
            adView.setCallToActionView(adView.findViewById(R.id.nativeAdCallToAction));
            ((TextView) adView.getHeadlineView()).setText(folder.adMobContentAd.getHeadline());
            ((Button) adView.getCallToActionView()).setText(folder.adMobContentAd.getCallToAction());
            if (folder.adMobContentAd.getImages().size() > 0) {
                ((ImageView) adView.findViewById(R.id.adcontent_image)).setImageDrawable(folder.adMobContentAd.getImages().get(0).getDrawable());
            }
            adView.setNativeAd(folder.adMobContentAd);
            showAdmobView(fbView, admobView, adView);
        }
    }

    private void showAdmobView(View fbView, FrameLayout admobView, View adView) {
        // Clearing first leaves a single AdMob view in a recycled cell.
        admobView.removeAllViews();
        admobView.addView(adView);
        admobView.setVisibility(View.VISIBLE);
        fbView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Taps do nothing until a listener is set; ad cells have a null tag and are skipped.
        if (folderClickListener != null && view.getTag() != null) {
            folderClickListener.onFolderClick((PhotoFolderInfo) view.getTag());
        }
    }
}
