/*
 * Fills a photo grid in which some cells show a native ad instead of a photo, with an optional
 * header above. Setting a header shifts every adapter position by one: getItemViewType gives it
 * type 0, getRealPosition maps other positions back into items, and the span lookup added in
 * onAttachedToRecyclerView stretches it across the row. For an item flagged selected,
 * onBindViewHolder shows the first ad it carries, checked in the order Facebook native, AdMob app
 * install, AdMob content. Other items load their photo and pass taps to the ItemClickListener.
 */
package com.fentedex.photoedit.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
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
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.main.media.ImageLoader;
import com.fentedex.photoedit.main.model.PhotoInfo;
import com.fentedex.photoedit.util.CommonUtils;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryViewHolder> {
    /**
     * Photos and ad slots; in this adapter a PhotoInfo with selected set is drawn as an ad cell,
     * not as a photo.
     */
    private List<PhotoInfo> items;
    private int gridWidth;
    /**
     * Decode size for each photo, half the grid width after 20 dp of spacing; a 1080 px grid where
     * dpToPx(20) is 60 gives (1080 - 60) / 2 = 510 px.
     */
    private int itemSize;
    Context context;
    /**
     * Null means no header; when set, it takes adapter position 0 and every item sits one place
     * later.
     */
    View headerView;
    ItemClickListener itemClickListener;
    private FrameLayout admobContainer;
    private AdChoicesView adChoicesView;

    public GalleryAdapter(List<PhotoInfo> items, int gridWidth, Context context, ItemClickListener
            itemClickListener) {
        this.items = items;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.gridWidth = gridWidth;
        this.itemSize = (gridWidth - CommonUtils.dpToPx(context, 20)) / 2;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Announces a new row at position 0 so the grid shifts everything down by one.
        notifyItemInserted(0);
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GalleryViewHolder photoViewHolder;
        // The header View itself becomes the holder's item view and is wrapped, not inflated; type
        // 0 only occurs while a header is set.
        if (headerView != null && viewType == 0) {
            photoViewHolder = new GalleryViewHolder(this, applyHeaderLayout(headerView));
        } else {
            View view = ((Activity) context).getLayoutInflater().inflate(R.layout.item_blank_photo, parent, false);
            photoViewHolder = new GalleryViewHolder(this, applyItemLayout(view));
        }
        return photoViewHolder;
    }

    private View applyItemLayout(View view) {
        // Same formula as itemSize, so each cell's height equals the photo decode size.
        int rowHeight = (gridWidth - CommonUtils.dpToPx(context, 20)) / 2;
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(GridLayoutManager.LayoutParams.MATCH_PARENT,
                rowHeight);
        view.setLayoutParams(layoutParams);
        return view;
    }

    private View applyHeaderLayout(View view) {
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(GridLayoutManager.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public int getItemCount() {
        // The header adds one row on top of the items.
        if (headerView == null) {
            return items.size();
        }

        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return 1;
        } else {
            if (position == 0) {
                return 0;
            }
            return 1;
        }
    }

    /**
     * Takes the layout position and subtracts one when a header is present; with a header, layout
     * position 5 maps to items index 4.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView == null ? position : position - 1;
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Header holders have no photo or ad views.
        if (viewType == 0) {
            return;
        }
        final int realPosition = getRealPosition(holder);
        PhotoInfo photoInfo = items.get(realPosition);
        // Every branch sets adContainer, gifSign and photoView visibility because a recycled
        // holder may last have shown the other kind of cell.
        if (photoInfo.selected) {
            if (photoInfo.fbAd != null) {
                holder.adContainer.setVisibility(View.VISIBLE);
                holder.gifSign.setVisibility(View.GONE);
                holder.photoView.setVisibility(View.GONE);
                // The AdMob slot is hidden here so a recycled AdMob ad does not show beside the
                // Facebook one; the AdMob binders in turn hide nativeAdContainer.
                holder.adContainer.findViewById(R.id.layout_admob).setVisibility(View.GONE);
                inflateAd(photoInfo.fbAd, holder);
            } else if (photoInfo.adMobInstallAd != null) {
                holder.adContainer.setVisibility(View.VISIBLE);
                holder.gifSign.setVisibility(View.GONE);
                holder.photoView.setVisibility(View.GONE);
                bindAppInstallAd(photoInfo.adMobInstallAd, holder);
            } else if (photoInfo.adMobContentAd != null) {
                holder.adContainer.setVisibility(View.VISIBLE);
                holder.gifSign.setVisibility(View.GONE);
                holder.photoView.setVisibility(View.GONE);
                bindContentAd(photoInfo.adMobContentAd, holder);
            } else {
                // No ad loaded yet: the cell stays blank rather than showing a recycled one.
                holder.adContainer.setVisibility(View.GONE);
                holder.gifSign.setVisibility(View.GONE);
                holder.photoView.setVisibility(View.GONE);
            }
        } else {
            holder.adContainer.setVisibility(View.GONE);
            holder.photoView.setVisibility(View.VISIBLE);
            // The handler reads the index back from the tag, so it reports the index from this
            // view's latest bind.
            holder.photoView.setTag(realPosition);
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (Integer) view.getTag();
                    itemClickListener.onClick(position);
                }
            });
            // Photos are local files, loaded at itemSize on both sides.
            Uri uri = new Uri.Builder().scheme("file").path(photoInfo.photoPath).build();
            ImageLoader.loadImage(holder.photoView, uri, itemSize, itemSize);

            // The GIF badge is set on every bind so a recycled cell does not keep the previous
            // item's badge.
            if (photoInfo.isGif()) {
                holder.gifSign.setVisibility(View.VISIBLE);
            } else {
                holder.gifSign.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the Facebook layout that GalleryViewHolder inflated into nativeAdContainer: title and
     * call-to-action text, a media view sized to the cell, and an AdChoices icon 16 dp square at
     * the top right. It then registers the container for the ad's interaction.
     */
    public void inflateAd(com.facebook.ads.NativeAd nativeAd, GalleryViewHolder holder) {
        nativeAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false never consumes a touch, so events continue to the views.
                return false;
            }
        });
        View adStandby = holder.adContainer
                .findViewById(R.id.nativeAdContainer);
        adStandby.setVisibility(View.VISIBLE);

        TextView nativeAdTitle = (TextView) adStandby
                .findViewById(R.id.nativeAdTitle);
        MediaView nativeAdMedia = (MediaView) adStandby
                .findViewById(R.id.nativeAdMedia);
        Button nativeAdCallToAction = (Button) adStandby
                .findViewById(R.id.nativeAdCallToAction);

        FrameLayout nativeAdLayoutFbImg = (FrameLayout) adStandby.findViewById(R.id.layout_fb_image);

        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAd.getAdCoverImage();
        // Reads the cell's current size; before the holder has been laid out both values are 0.
        int innerHeight = holder.itemView.getHeight();
        int innerWidth = holder.itemView.getWidth();
        nativeAdMedia.setLayoutParams(new FrameLayout.LayoutParams(innerWidth, innerHeight));

        nativeAdMedia.setNativeAd(nativeAd);

        // The icon view is kept in adChoicesView and added to the ad_standby layout below.
        adChoicesView = new AdChoicesView(context, nativeAd, true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommonUtils.dpToPx(context, 16), CommonUtils.dpToPx(context, 16));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        RelativeLayout viewRelativeLayout = (RelativeLayout) adStandby
                .findViewById(R.id.ad_standby);

        viewRelativeLayout.addView(adChoicesView, params);

        // Registration comes last, after every child has been filled.
        nativeAd.registerViewForInteraction(adStandby);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager has spans; other managers keep their defaults.
        if (!(layoutManager instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (headerView == null) {
                    return 1;
                } else {
                    if (position == 0) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            }
        });
    }

    /**
     * Inflates a new app-install ad view on each bind, replaces whatever the AdMob slot held, then
     * hides the Facebook container and shows the slot. If the cell layout has no slot, nothing
     * changes.
     */
    private void bindAppInstallAd(com.google.android.gms.ads.formats.NativeAppInstallAd appInstallAd, GalleryViewHolder viewHolder) {
        admobContainer = (FrameLayout) viewHolder.adContainer.findViewById(R.id.layout_admob);
        if (admobContainer != null) {
            NativeAppInstallAdView adView = (NativeAppInstallAdView) LayoutInflater.from(context).inflate(R.layout
                    .admob_gallery_appinstall_native_ad, null);
            populateAppInstallAd(appInstallAd, adView);
            admobContainer.removeAllViews();
            admobContainer.addView(adView);
            viewHolder.adContainer.findViewById(R.id.nativeAdContainer).setVisibility(View.GONE);
            admobContainer.setVisibility(View.VISIBLE);
        }
    }

    private void populateAppInstallAd(com.google.android.gms.ads.formats.NativeAppInstallAd appInstallAd, NativeAppInstallAdView
            adView) {
        // Asset views are registered and filled first, and setNativeAd runs last, once the view
        // shows the ad's content.
        adView.setHeadlineView(adView.findViewById(R.id.nativeAdTitle));
        adView.setCallToActionView(adView.findViewById(R.id.nativeAdCallToAction));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        ((TextView) adView.getHeadlineView()).setText(appInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(appInstallAd.getCallToAction());
        List<com.google.android.gms.ads.formats.NativeAd.Image> images = appInstallAd.getImages();
        // Only the first image is shown; with an empty list the image view is left untouched.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        adView.setNativeAd(appInstallAd);
    }

    // begin content ad---------------------------------
    private void bindContentAd(com.google.android.gms.ads.formats.NativeContentAd contentAd, GalleryViewHolder viewHolder) {
        // Same flow as bindAppInstallAd, but with the content-ad layout and populateContentAd.
        admobContainer = (FrameLayout) viewHolder.adContainer.findViewById(R.id.layout_admob);
        if (admobContainer != null) {
            NativeContentAdView adView = (NativeContentAdView) LayoutInflater.from(context).inflate(R.layout
                    .admob_gallery_content_native_ad, null);
            populateContentAd(contentAd, adView);
            admobContainer.removeAllViews();
            admobContainer.addView(adView);
            viewHolder.adContainer.findViewById(R.id.nativeAdContainer).setVisibility(View.GONE);
            admobContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The content headline is converted to a string and parsed as HTML, so its markup is rendered;
     * the app-install headline is set as plain text.
     */
    private void populateContentAd(com.google.android.gms.ads.formats.NativeContentAd contentAd, NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.nativeAdTitle));
        adView.setImageView(adView.findViewById(R.id.adcontent_image));
        adView.setCallToActionView(adView.findViewById(R.id.nativeAdCallToAction));
        ((TextView) adView.getHeadlineView()).setText(Html.fromHtml(String.valueOf(contentAd
                .getHeadline())));
        ((TextView) adView.getCallToActionView()).setText(contentAd.getCallToAction());
        List<com.google.android.gms.ads.formats.NativeAd.Image> images = contentAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        adView.setNativeAd(contentAd);
    }
}
