/*
 * Shows a titled list from which the user picks one entry. Tapping a row records its index, marks
 * it in the adapter and closes the dialog, while the cancel button closes without changing the
 * choice. The arrays are copied into lists in the constructor, but the adapter and list view are
 * built only in onCreate. Callers read the result through getCheckedIndex.
 */
package com.fentedex.photoedit.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.util.ListViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceDialog extends Dialog {

    int checkedIndex;
    private Context context;
    private List<CharSequence> items;
    private List<CharSequence> subItems;
    private String title;
    ChoiceAdapter adapter;
    /**
     * checkedIndex is updated before dismiss, so it is current once the dialog closes, and the
     * adapter keeps the mark if the dialog is shown again.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
            checkedIndex = index;
            adapter.setCheckedIndex(checkedIndex);
            adapter.notifyDataSetChanged();
            dismiss();
        }
    };
    private ListViewUtils listHelper;

    public SingleChoiceDialog(Context context, CharSequence[] itemArray, CharSequence[] subItemArray, int checkedIndex, String title) {
        super(context, R.style.ProcessCleanDialog);
        // Transparent window background, so only the layout's own background shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.context = context;
        items = new ArrayList<>();

        // itemArray must not be null; subItemArray may be, which gives an empty sub-item list and
        // hides every second line.
        int size = itemArray.length;
        for (int i = 0; i < size; i++) {
            items.add(itemArray[i]);
        }
        subItems = new ArrayList<>();
        if (subItemArray != null) {
            size = subItemArray.length;
            for (int i = 0; i < size; i++) {
                subItems.add(subItemArray[i]);
            }
        }

        this.title = title;
        this.checkedIndex = checkedIndex;
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listHelper = new ListViewUtils();

        setContentView(R.layout.dialog_layout);//自定义对话框的布局

        ListView listView = (ListView) findViewById(R.id.dialog_list);
        adapter = new ChoiceAdapter(context, items, subItems,
                checkedIndex);
        listView.setAdapter(adapter);

        TextView tvTitle = (TextView) findViewById(R.id.dialog_title);
        tvTitle.setText(title);

        listView.setOnItemClickListener(itemClickListener);

        // Passes 8 to ListViewUtils to set the list height from its rows.
        listHelper.setListViewHeightBasedOnChildrenNumber(listView, 8);

        findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }

}
