package com.fentedex.photoedit.main.model.adapter.photodetails;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentedex.photoedit.view.detailstouchview.TouchImageView;

/**
 * Photo pager. The adapter tells it the current page's zoom view (or that a GIF is shown): a drag
 * goes to a zoomed image until the image reaches its edge in that direction, and only then pages.
 */
public class GalleryViewPager extends ViewPager {
    public TouchImageView imageView;
    public SimpleDraweeView gifView;
    public boolean showingGif;

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ViewPager asks this before it starts a drag; true leaves the drag to the page.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (!showingGif && imageView != null) {
            return imageView.canScrollHorizontally(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
