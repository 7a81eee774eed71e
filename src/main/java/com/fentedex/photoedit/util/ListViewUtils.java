package com.fentedex.photoedit.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {
    /**
     * Sets the list height to the summed heights of at most num items, plus the dividers between
     * them: with 10 items, num 3 and 2px dividers, 4px is added.
     */
    public  void setListViewHeightBasedOnChildrenNumber(final ListView listView, final int num) {
        ListAdapter listViewAdapter = listView.getAdapter(); // 得到ListView对应的Adapter
        if (listViewAdapter != null) {
            int numberOfContent = listViewAdapter.getCount();
            int totalHeight = 0;
            for (int i = 0; i < numberOfContent && i < num; i++) {
                View listItem = listViewAdapter.getView(i, null, listView); // 在这里调用你的getView函数，主要为了测量子项的高度
                // Both specs are 0 (UNSPECIFIED), so each item reports its natural size.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度（包括listview中只显示一个后加在后面的子项）
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();// listView.getLayoutParams()得到ListView当前的布局参数
            params.height = totalHeight + listView.getDividerHeight() * (Math.min(numberOfContent, num) - 1); // 重新设置ListView的高度
            listView.setLayoutParams(params);
        }
    }
}
