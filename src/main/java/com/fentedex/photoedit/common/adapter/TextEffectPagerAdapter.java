/*
 * An outer pager with one page per effect category; each page holds a nested ViewPager of effect
 * grids and a row of indicator dots. For a name from effectNames, createEffectPage splits that
 * category's effects into lists of at most 12 and gives them to a TextEffectGridPagerAdapter with
 * the shared click listener. The light-background flag is set when the category appears in
 * lightBgEffects. initIndicatorLayout rebuilds the dots for page 0 and again on each page change,
 * enlarging the current dot. Set the click listener before pages are instantiated, because each
 * inner adapter copies it at creation.
 */
package com.fentedex.photoedit.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentedex.cfilter.utils.DeviceUtils;
import com.fentedex.photoedit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TextEffectPagerAdapter extends PagerAdapter {
    private HashMap<String, List<String>> effectsByCategory;
    private Context                       context;
    private String[]                      effectNames;
    private OnTextEffectClickListener     effectClickListener;
    private int                           indicatorHeight;
    private int                           indicatorWidth;
    private int                           indicatorVerticalPadding;
    private int                           indicatorHorizontalPadding;
    private LayoutInflater                inflater;
    /**
     * Categories named here get the light-background flag on their inner grids.
     */
    private final String[]                lightBgEffects = {"texteffect_stripe",};

    public TextEffectPagerAdapter(Context context, String[] effectNames, HashMap<String, List<String>> effectsByCategory) {
        this.context = context;
        this.effectNames = effectNames;
        this.effectsByCategory = effectsByCategory;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Converted from dp once: each dot view is 8 by 30 dp, with 13 dp vertical and 2 dp
        // horizontal padding around its drawable.
        indicatorHeight = DeviceUtils.dpToPx(context, 30);
        indicatorWidth = DeviceUtils.dpToPx(context, 8);
        indicatorVerticalPadding = DeviceUtils.dpToPx(context, 13);
        indicatorHorizontalPadding = DeviceUtils.dpToPx(context, 2);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return effectNames.length;
    }

    private TextEffectGridPagerAdapter createEffectPage(String category) {
        List<List<String>> pages = new ArrayList<List<String>>();
        List<String> effectList = effectsByCategory.get(category);
        // Split the category's effects into pages of 12 items
        for (int i = 0; i < effectList.size();) {
            int end = i + 12;
            // The last page takes the remainder: 30 effects give ranges 0–12, 12–24 and 24–30,
            // that is 12, 12 and 6 items, and an empty list gives no pages. subList returns views
            // backed by the category list, not copies.
            if (end >= effectList.size()) {
                end = effectList.size();
            }
            pages.add(effectList.subList(i, end));
            i = end;
        }
        TextEffectGridPagerAdapter adapter = new TextEffectGridPagerAdapter(context, pages);
        // The listener is copied now, so a later call to setOnTextEffectItemClickedListener does
        // not reach pages that are already built.
        adapter.setOnTextEffectItemClickedListener(effectClickListener);
        return adapter;
    }

    /**
     * Clears the layout, then adds count dots, scaling the dot at current to 1.4 and the rest to
     * 1.0; count 3 with current 1 gives small, large, small.
     */
    public void initIndicatorLayout(int count, int current, LinearLayout indicatorLayout) {
        indicatorLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);

            iv.setLayoutParams(params);
            iv.setPadding(indicatorHorizontalPadding, indicatorVerticalPadding, indicatorHorizontalPadding, indicatorVerticalPadding);
            iv.setImageResource(R.drawable.rounded_white_bg);

            if (i == current) {
                iv.setScaleX(1.4f);
                iv.setScaleY(1.4f);
            } else {
                iv.setScaleX(1.0f);
                iv.setScaleY(1.0f);
            }

            indicatorLayout.addView(iv);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String category = effectNames[position];
        View child = inflater.inflate(R.layout.texteffect_viewpager_item_layout, null);
        ViewPager vp = (ViewPager) child.findViewById(R.id.tf_item_viewpager);
        final LinearLayout indicatorLayout = (LinearLayout) child.findViewById(R.id.tf_indicator_layout);
        final TextEffectGridPagerAdapter adapter = createEffectPage(category);
        // Matches the category name exactly against lightBgEffects.
        adapter.setIsLightBg(Arrays.asList(lightBgEffects).contains(category));
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int pageCount;

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The page count is cached on the first selection; the inner adapter's pages list
                // is built once in createEffectPage and never replaced.
                if (pageCount == 0) {
                    pageCount = adapter.getCount();
                }
                initIndicatorLayout(pageCount, position, indicatorLayout);
            }
        });
        vp.setAdapter(adapter);
        container.addView(child);
        // The dots are drawn for page 0 here because ViewPager does not call onPageSelected for
        // the initial page.
        initIndicatorLayout(adapter.getCount(), 0, indicatorLayout);
        return child;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setOnTextEffectItemClickedListener(OnTextEffectClickListener listener) {
        this.effectClickListener = listener;
    }

}
