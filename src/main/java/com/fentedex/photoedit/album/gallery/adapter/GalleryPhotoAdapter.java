/*
 * Binds PhotoInfo entries into RecyclerView cells that are thumbnailSize high, each built from one
 * layout holding both a photo part and an ad part. Entries whose selected flag is true are ad
 * slots: the cell shows the Facebook NativeAd, the AdMob app-install ad or the AdMob content ad,
 * checked in that order. Other entries show a file thumbnail through ImageLoader. Photo cells
 * carry their position as the view tag, and the adapter listens for clicks and long clicks on
 * every cell, forwarding only tagged cells to the ItemClickListener.
 */
package com.fentedex.photoedit.album.gallery.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.main.model.PhotoInfo;
import com.fentedex.photoedit.main.media.ImageLoader;
import com.fentedex.photoedit.util.CommonUtils;

import java.util.List;

public class GalleryPhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private ItemClickListener itemClickListener;
    /**
     * The AdMob frame from the most recent bindAppInstallAd or bindContentAd call, overwritten on
     * each such bind.
     */
    private FrameLayout ad_root_view;
    private AdChoicesView adChoicesView;
    private List<PhotoInfo> photos;
    /**
     * Pixel size used both as the cell height and as the square decode size for thumbnails.
     */
    private int thumbnailSize;
    Context context;

    public GalleryPhotoAdapter(Context context, List<PhotoInfo> photos, int thumbnailSize) {
        this.context = context;
        this.photos = photos;
        this.thumbnailSize = thumbnailSize;
    }

    /**
     * Assigns the headline, call-to-action and image views to the AdMob view and fills them from
     * the ad, then attaches the ad last, once its asset views are set.
     */
    private void populateAppInstallAd(NativeAppInstallAd appInstallAd, NativeAppInstallAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.nativeAdTitle));
        adView.setCallToActionView(adView.findViewById(R.id.nativeAdCallToAction));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        ((TextView) adView.getHeadlineView()).setText(appInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(appInstallAd.getCallToAction());

        List<com.google.android.gms.ads.formats.NativeAd.Image> image=appInstallAd.getImages();
        // With no images, the image view keeps whatever its freshly inflated layout gives it.
        if (image.size() > 0){

            ((ImageView) adView.getImageView()).setImageDrawable(
                    image.get(0).getDrawable());
        }
        adView.setNativeAd(appInstallAd);
    }

    /**
     * Each bind inflates a new app-install view and replaces the frame's children, so a recycled
     * cell never keeps an earlier AdMob view. The Facebook container is hidden so only this ad
     * shows. Nothing happens if the ad layout has no layout_admob frame.
     */
    private void bindAppInstallAd(NativeAppInstallAd appInstallAd, PhotoViewHolder holder) {
        ad_root_view = (FrameLayout)holder.adLayout.findViewById(R.id.layout_admob);
        if (ad_root_view != null) {
            NativeAppInstallAdView adView = (NativeAppInstallAdView) LayoutInflater.from(context).inflate(R.layout.admob_gallery_appinstall_native_ad, null);
            populateAppInstallAd(appInstallAd, adView);
            ad_root_view.removeAllViews();
            ad_root_view.addView(adView);
            holder.adLayout.findViewById(R.id.nativeAdContainer).setVisibility(View.GONE);
            ad_root_view.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Same steps as populateAppInstallAd, except that the headline goes through Html.fromHtml so
     * markup in it is rendered, and String.valueOf turns a null headline into the text "null".
     */
    private void populateContentAd(NativeContentAd contentAd, NativeContentAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.nativeAdTitle));
        adView.setImageView(adView.findViewById(R.id.adcontent_image));
        adView.setCallToActionView(adView.findViewById(R.id.nativeAdCallToAction));

        ((TextView) adView.getHeadlineView()).setText(Html.fromHtml(String.valueOf(contentAd.getHeadline())));
        ((TextView) adView.getCallToActionView()).setText(contentAd.getCallToAction());

        List<com.google.android.gms.ads.formats.NativeAd.Image> image=contentAd.getImages();
        if (image.size() > 0){

            ((ImageView) adView.getImageView()).setImageDrawable(
                    image.get(0).getDrawable());

        }


        adView.setNativeAd(contentAd);
    }

    private void bindContentAd(NativeContentAd contentAd, PhotoViewHolder holder) {
        ad_root_view = (FrameLayout)holder.adLayout.findViewById(R.id.layout_admob);
        if (ad_root_view != null) {
            NativeContentAdView adView = (NativeContentAdView) LayoutInflater.from(context).inflate(R.layout.admob_gallery_content_native_ad, null);
            populateContentAd(contentAd, adView);
            ad_root_view.removeAllViews();
            ad_root_view.addView(adView);

            holder.adLayout.findViewById(R.id.nativeAdContainer).setVisibility(View.GONE);
            ad_root_view.setVisibility(View.VISIBLE);
        }
    }

    public int getItemCount() {
        return this.photos.size();
    }

    /**
     * Fills the Facebook container that the holder inflated at creation with a title, a
     * call-to-action, a MediaView sized to the cell and an AdChoices icon, then registers the
     * container for the ad's click handling.
     */
    public void inflateAd(NativeAd nativeAd, PhotoViewHolder holder) {
        // The listener returns false, so touches are not consumed and pass on to normal handling.
        nativeAd.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });
        View adView = holder.adLayout.findViewById(R.id.nativeAdContainer);
        adView.setVisibility(View.VISIBLE);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.nativeAdMedia);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.nativeAdCallToAction);
        FrameLayout adChoicesContainer = (FrameLayout) adView.findViewById(R.id.layout_fb_image);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());

        nativeAd.getAdCoverImage();
        // Uses the cell's current laid-out size; before the cell has been laid out, both values
        // are 0.
        int width = holder.itemView.getWidth();
        int height = holder.itemView.getHeight();
        ViewGroup.LayoutParams mediaParams = new FrameLayout.LayoutParams(width,height);
        nativeAdMedia.setLayoutParams(mediaParams);
        nativeAdMedia.setNativeAd(nativeAd);


        adChoicesView = new AdChoicesView(context, nativeAd, true);
        // A 16dp square pinned to the top-right corner of ad_standby.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(CommonUtils.dpToPx(context,16), CommonUtils.dpToPx(context,16));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RelativeLayout ad_standby = (RelativeLayout)adView.findViewById(R.id.ad_standby);

        ad_standby.addView(adChoicesView, lp);
        nativeAd.registerViewForInteraction(adView);

    }

    /**
     * A recycled holder may last have shown the other kind of entry, so each ad branch and the
     * photo path set the visibility of both layouts.
     */
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        PhotoInfo photoInfo = this.photos.get(position);
        // Ad items get no position tag, so taps on them are ignored. If all three ad fields are
        // null, the cell's visibility stays as it was.
        if (photoInfo.selected) {
            holder.itemView.setTag(null);
            if (photoInfo.fbAd != null) {
                holder.adLayout.setVisibility(View.VISIBLE);
                holder.photoLayout.setVisibility(View.GONE);
                // Hides the AdMob frame that an earlier AdMob bind on this holder may have made
                // visible.
                holder.adLayout.findViewById(R.id.layout_admob).setVisibility(View.GONE);
                inflateAd(photoInfo.fbAd, holder);
            } else if (photoInfo.adMobInstallAd != null) {
                holder.adLayout.setVisibility(View.VISIBLE);
                holder.photoLayout.setVisibility(View.GONE);
                bindAppInstallAd(photoInfo.adMobInstallAd, holder);
            } else if (photoInfo.adMobContentAd != null) {
                holder.adLayout.setVisibility(View.VISIBLE);
                holder.photoLayout.setVisibility(View.GONE);
                bindContentAd(photoInfo.adMobContentAd, holder);
            }

            return;
        }

        // The photo path also restores the scale and hides the checked overlay, since a recycled
        // holder may carry either from earlier use.
        holder.adLayout.setVisibility(View.GONE);
        holder.photoLayout.setVisibility(View.VISIBLE);
        // With a null path no image is loaded, so the holder keeps whatever image it last showed.
        if (photoInfo.photoPath != null) {
            // Builds a file-scheme Uri from the path and decodes it at thumbnailSize square.
            Uri uri = new Uri.Builder().scheme("file").path(photoInfo.photoPath).build();
            ImageLoader.loadImage(holder.photoImage, uri, this.thumbnailSize, this.thumbnailSize);
        }
        holder.photoImage.setScaleY(1.0f);
        holder.photoImage.setScaleX(1.0f);
        holder.checkedLayout.setVisibility(View.GONE);
        // The tag marks the cell as a clickable photo and carries its position for onClick and
        // onLongClick.
        holder.itemView.setTag(position);
    }

    /**
     * rowType is ignored: all entries share one layout, stretched to the parent's width and fixed
     * at thumbnailSize high.
     */
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int rowType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.adapter_gallery_photo_item, parent, false);
        itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.thumbnailSize));
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        return new PhotoViewHolder(this, itemView);
    }

    /**
     * Always returns true, so the long press is consumed even when no listener is told of it.
     */
    public boolean onLongClick(View view) {
        if (this.itemClickListener == null || view.getTag() == null) {
            return true;
        }
        this.itemClickListener.onItemLongClick(view, (Integer) view.getTag());
        return true;
    }

    /**
     * Forwards only when a listener is set and the cell has a position tag, so ad cells, and every
     * cell while no listener is set, are ignored.
     */
    public void onClick(View view) {
        if (this.itemClickListener != null && view.getTag() != null) {
            this.itemClickListener.onItemClick(view, (Integer) view.getTag());
        }

    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
