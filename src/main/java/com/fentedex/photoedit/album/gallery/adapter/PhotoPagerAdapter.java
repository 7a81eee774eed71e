/*
 * Supplies full-screen pages for a ViewPager over a PhotoInfo list, with items and context coming
 * from PhotoPagerBaseAdapter. GIFs get a SimpleDraweeView that autoplays at screen size, and other
 * photos get a FileTouchImageView; both are given the top and bottom bar views so a tap can show
 * or hide them. Each page stores its position in its tag, and getItemPosition compares that tag
 * with the value passed to setCurrentPosi, so setCurrentPosi should be called before
 * notifyDataSetChanged. setPrimaryItem tells the GalleryViewPager which view is showing.
 */
package com.fentedex.photoedit.album.gallery.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentedex.photoedit.main.model.PhotoInfo;
import com.fentedex.photoedit.main.model.adapter.photodetails.GalleryViewPager;
import com.fentedex.photoedit.main.model.adapter.photodetails.PhotoPagerBaseAdapter;
import com.fentedex.photoedit.main.media.ImageLoader;
import com.fentedex.photoedit.util.ViewAnimUtils;
import com.fentedex.photoedit.view.detailstouchview.FileTouchImageView;

import java.util.List;

public class PhotoPagerAdapter extends PhotoPagerBaseAdapter {
    private int currentPosition;
    private DisplayMetrics displayMetrics;
    /**
     * Bars that taps on a page show or hide.
     */
    View topView,bottomView;

    public PhotoPagerAdapter(Context context, List<PhotoInfo> list, DisplayMetrics displayMetrics,View topView,View bottomView) {
        super(context, list);
        this.displayMetrics = displayMetrics;
        this.topView=topView;
        this.bottomView=bottomView;
    }

    // POSITION_NONE for pages at or after the current position, POSITION_UNCHANGED otherwise
    public int getItemPosition(Object object) {
        // Example: with currentPosition 3, the page tagged 5 is dropped and rebuilt, while the
        // page tagged 2 is kept. The cast needs the Integer tag set in instantiateItem.
        if (this.currentPosition <= (Integer) ((View) object).getTag()) {
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        PhotoInfo photoInfo = this.items.get(position);
        // Both page types use photoPath, but only the GIF branch uses this Uri.
        Uri uri = new Uri.Builder().scheme("file").path(photoInfo.photoPath).build();
        View imageView;
        if (photoInfo.isGif()) {
            SimpleDraweeView draweeView = new SimpleDraweeView(this.context);
            imageView = draweeView;
            draweeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoader.loadImageAutoPlayGif(draweeView, uri, this.displayMetrics.widthPixels, this.displayMetrics.heightPixels, ScalingUtils.ScaleType.FIT_CENTER);
            draweeView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // If both bars are hidden, show both; otherwise hide both, so a state with
                    // only one bar showing is resolved by hiding.
                    if (topView.getVisibility() == View.GONE && bottomView.getVisibility() == View.GONE) {
                        ViewAnimUtils.showTitleSetAnimation(topView);
                        ViewAnimUtils.showBottomSetAnimation(bottomView);
                    } else {
                        ViewAnimUtils.hiddenTitleSetAnimation(topView);
                        ViewAnimUtils.hiddenBottomSetAnimation(bottomView);
                    }
                }
            });
        }else{
            imageView = new FileTouchImageView(this.context, topView, bottomView);
            ((FileTouchImageView) imageView).setUrl(photoInfo.photoPath);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        container.addView(imageView, 0);
        // The tag is read back by getItemPosition.
        imageView.setTag(position);
        return imageView;
    }

    /**
     * Sets the position that getItemPosition compares against. It starts at 0, so before any call
     * every page counts as at or after it.
     */
    public void setCurrentPosi(int position) {
        this.currentPosition = position;
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The container must be a GalleryViewPager. object is the page built in instantiateItem: a
        // SimpleDraweeView for a GIF, else a FileTouchImageView.
        if (this.items.get(position).isGif()) {
            ((GalleryViewPager) container).gifView = (SimpleDraweeView) object;
            ((GalleryViewPager) container).showingGif = true;
            // GIF pages stop here, while image pages instead hand the pager the touch view's inner
            // image view.
            return;
        }
        ((GalleryViewPager) container).imageView = ((FileTouchImageView) object).getImageView();
        ((GalleryViewPager) container).showingGif = false;
    }

}
