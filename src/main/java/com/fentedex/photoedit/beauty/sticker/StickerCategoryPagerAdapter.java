/*
 * Pages through sticker categories. Each category page inflates a layout holding a row of
 * indicator dots and an inner ViewPager of sticker grids, which StickerPagerAdapter builds from up
 * to 12 asset paths per page. The dots are rebuilt, with the selected dot enlarged, when a
 * category page is created and again whenever its inner page changes. The page click listener must
 * be set before pages are instantiated, since each inner adapter copies it when created.
 * Categories listed in highlightedKeys get a light background behind their stickers.
 */
package com.fentedex.photoedit.beauty.sticker;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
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

public class StickerCategoryPagerAdapter extends PagerAdapter {
	private Context context;

	private HashMap<String,List<String>> itemsByCategory;
	
	private String[] categories;
	
	private LayoutInflater inflater;
	
	/**
	 * Category keys whose stickers are drawn on the light rounded background.
	 */
	private final String[] highlightedKeys = new String[]{"sticker_mustache","sticker_tattoo"};
	
	private OnStickerPageItemClickListener listener;
	
	private int indicatorHeight;
	private int indicatorWidth;
	private int indicatorPaddingH;
	private int indicatorPaddingV;


	public StickerCategoryPagerAdapter(Context context, String[] categories, HashMap<String,List<String>> itemsByCategory) {
		this.context = context;
		this.categories = categories;
		this.itemsByCategory  = itemsByCategory;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Each dot is 8 dp wide and 30 dp tall, with 2 dp side padding and 13 dp top and bottom
		// padding, which leaves a 4 by 4 dp image area.
		indicatorHeight = DeviceUtils.dpToPx(context, 30);
		indicatorWidth = DeviceUtils.dpToPx(context, 8);
		indicatorPaddingV = DeviceUtils.dpToPx(context, 13);
		indicatorPaddingH = DeviceUtils.dpToPx(context, 2);
	}
	
	private StickerPagerAdapter createCategoryAdapter(String categoryKey){
		List<List<String>> list = new ArrayList<List<String>>();
		
		// The category must be a key of the map, because a missing key yields null and the loop
		// below then throws.
		List<String> itemsList = itemsByCategory.get(categoryKey);
		
		// 每页最多12个贴纸
		int partition = 12;

		// Splits the list into consecutive 12-item subList views. For example, 30 items give
		// [0,12), [12,24) and [24,30), which is three pages; an empty list gives no pages.
		for (int i = 0; i < itemsList.size(); i = i + partition){
			int end = (i + partition) < itemsList.size() ? (i + partition) : itemsList.size();
			List<String> pageItems = itemsList.subList(i, end);
			
			list.add(pageItems);
		}
		
		StickerPagerAdapter pagerAdapter = new StickerPagerAdapter(context, list);
		// The listener is copied at this point, so a listener set later never reaches this inner
		// adapter.
		pagerAdapter.setOnStickerListItemClickedListener(listener);
			
		return pagerAdapter;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
	}

	@Override
	public int getCount() {
		return categories.length;
	}
	
	/**
	 * Clears the layout and adds count dots, scaling the dot at selectOffset by 1.4 so it stands
	 * out. An out-of-range offset leaves every dot at normal size.
	 */
	public void initIndicatorLayout(int count, int selectOffset, LinearLayout layout){
		layout.removeAllViews();
		Log.d("sticker_dev", "childCount:"+ layout.getChildCount() + ": count:"+count+"");
		for(int i = 0 ; i < count ;i++){
			
			ImageView dot = new ImageView(context);
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
			
			dot.setLayoutParams(lp);
			dot.setPadding(indicatorPaddingH, indicatorPaddingV, indicatorPaddingH, indicatorPaddingV);
			dot.setImageResource(R.drawable.rounded_white_bg);
			if(i == selectOffset){
				dot.setScaleX(1.4f);
				dot.setScaleY(1.4f);
			}else{
				dot.setScaleX(1.0f);
				dot.setScaleY(1.0f);
			}
			layout.addView(dot);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final String categoryKey = categories[position];
		View pagerItem = inflater.inflate(R.layout.sticker_viewpager_item_layout, null);
		
		
		
		final ViewPager viewPager = ((ViewPager) pagerItem.findViewById(R.id.sticker_item_viewpager));
		final LinearLayout layout = (LinearLayout) pagerItem.findViewById(R.id.indicator_layout);
		final StickerPagerAdapter pagerAdapter = createCategoryAdapter(categoryKey);
		pagerAdapter.setIsLightBg(Arrays.asList(highlightedKeys).contains(categoryKey));
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			// The page count is read from the inner adapter on the first selection and reused for
			// every later selection.
			int pageCount = 0;
			
			@Override
			public void onPageSelected(int position) {
				if (pageCount == 0 ) {
					pageCount = pagerAdapter.getCount();
				}
				initIndicatorLayout(pageCount, position, layout);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		viewPager.setAdapter(pagerAdapter);
		container.addView(pagerItem);
		// Draws the first dots with inner page 0 selected, since the page-change listener only
		// redraws when the page changes.
		initIndicatorLayout(pagerAdapter.getCount(), 0, layout);
		return pagerItem;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so an identity check matches it.
		return view == object;
	}

	public void setOnStickerItemClickedListener(OnStickerPageItemClickListener listener) {
		this.listener = listener;
	}
}
