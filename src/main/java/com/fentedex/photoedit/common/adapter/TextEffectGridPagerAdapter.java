/*
 * Pages through one category's text effects, each page a six-column grid of effect names shown by
 * a TextEffectAdapter. instantiateItem builds the page's RecyclerView, passes on the
 * light-background flag, and wraps clicks so the listener receives the page-local index and the
 * effect name. Both the flag and the listener are read when a page is built, so they must be set
 * before the ViewPager creates pages.
 */
package com.fentedex.photoedit.common.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentedex.cfilter.utils.DeviceUtils;
import com.fentedex.photoedit.R;

import java.util.List;

public class TextEffectGridPagerAdapter extends PagerAdapter {
    private Context                   context;
    private List<List<String>>        pages;
    /**
     * Called on every tap inside a page, so it must be set before any page is tapped.
     */
    OnTextEffectClickListener effectClickListener;
    private LayoutInflater inflater;
    private boolean lightBg;

    public TextEffectGridPagerAdapter(Context context, List<List<String>> pages) {
        this.context = context;
        this.pages = pages;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Final so the click callback can turn a tapped position into the name from this page's
        // list.
        final List<String> list = pages.get(position);
        View child = inflater.inflate(R.layout.tf_item_recycler, null);
        TextEffectAdapter adapter = new TextEffectAdapter(context, list);
        adapter.setIsLightBg(lightBg);
        adapter.setOnTextEffectListItemClickedListener(new TextEffectClickListener() {
            @Override
            public void onClick(int position) {
                // position is the index within this page; tapping the third cell sends (2,
                // list.get(2)).
                effectClickListener.onClick(position, list.get(position));
            }
        });
        RecyclerView lv = (RecyclerView) child.findViewById(R.id.tf_item_recyclerview);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL);
        lv.setLayoutManager(manager);

        // The 2 dp list padding plus a 2 dp offset on each side of every item gives 4 dp between
        // neighbouring cells and 4 dp between a cell and the edge.
        final int padding = DeviceUtils.dpToPx(context, 2);
        lv.setPadding(padding, padding, padding, padding);

        lv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(padding, padding, padding, padding);
            }
        });
        lv.setAdapter(adapter);
        container.addView(child);
        // The page view itself is the key object, which matches the identity check in
        // isViewFromObject and the cast in destroyItem.
        return child;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setIsLightBg(boolean lightBg){
        this.lightBg = lightBg;
    }

    public void setOnTextEffectItemClickedListener(OnTextEffectClickListener listener) {
        this.effectClickListener = listener;
    }

}
