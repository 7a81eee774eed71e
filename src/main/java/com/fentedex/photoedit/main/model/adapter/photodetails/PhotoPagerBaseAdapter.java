package com.fentedex.photoedit.main.model.adapter.photodetails;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.fentedex.photoedit.main.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the full-screen photo pagers. It keeps its own copy of the photo list, so clearData
 * leaves the caller's list alone, and resets the zoom of a page when another becomes the primary
 * one. The container must be a GalleryViewPager.
 */
public class PhotoPagerBaseAdapter extends PagerAdapter {
    protected Context context;
    protected List<PhotoInfo> items = new ArrayList<PhotoInfo>();
    private int primaryPosition = -1;

    public PhotoPagerBaseAdapter(Context context, List<PhotoInfo> list) {
        this.context = context;
        setmResources(list);
    }

    /**
     * A null list empties the pager.
     */
    public void setmResources(List<PhotoInfo> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    public void clearData() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (primaryPosition == position) {
            return;
        }
        GalleryViewPager pager = (GalleryViewPager) container;
        if (pager.imageView != null) {
            pager.imageView.resetZoom();
        }
        primaryPosition = position;
    }
}
