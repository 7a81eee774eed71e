/*
 * Pages through groups of sticker paths, each page a six-column vertical staggered grid backed by
 * a StickerItemAdapter. A tap inside a grid arrives as a position, is turned into the path at that
 * position in the page's group, and is passed to the page listener. setIsLightBg must be called
 * before pages are built, since each grid copies the flag when it is created. The listener, by
 * contrast, is read at tap time.
 */
package com.fentedex.photoedit.beauty.sticker;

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

public class StickerPagerAdapter extends PagerAdapter {
	private Context context;

	private List<List<String>> groups;
	
	private LayoutInflater inflater;
	
	private boolean lightBg;

	public StickerPagerAdapter(Context context, List<List<String>> groups) {
		this.context = context;
		this.groups = groups;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
	}

	@Override
	public int getCount() {
		return groups.size() ;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final List<String> list = groups.get(position);
		View pagerItem = inflater.inflate(R.layout.item_recycler, null);
		final StickerItemAdapter adapter = new StickerItemAdapter(context, list);
		adapter.setIsLightBg(this.lightBg);
		adapter.setOnStickerListItemClickedListener(new OnStickerItemClickListener() {
			@Override
			public void onClick(int listPos) {
				listener.onClick(listPos, list.get(listPos));
			}
		});
		
		RecyclerView recyclerView = (RecyclerView) pagerItem.findViewById(R.id.item_recyclerview);
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL));
		// 2 dp of padding plus a 2 dp offset on every side of each cell gives 4 dp between
		// neighbouring cells and 4 dp from the edges.
		final int spacing = DeviceUtils.dpToPx(context, 2);
		recyclerView.setPadding(spacing, spacing, spacing, spacing);
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
		            @Override
		            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,    RecyclerView.State state) {

		             	outRect.set(spacing, spacing, spacing, spacing);
		            	
		            }
		});
		recyclerView.setAdapter(adapter);
		container.addView(pagerItem);
		
		return pagerItem;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void setIsLightBg(boolean isLightBg) {
		this.lightBg = isLightBg;
	}
	
	OnStickerPageItemClickListener listener;

	public void setOnStickerListItemClickedListener(OnStickerPageItemClickListener listener) {
		this.listener = listener;
	}
}
