/*
 * Keeps the name TextView of one style row, so StyleListAdapter can rebind a recycled row without
 * looking the view up again.
 */
package com.fentedex.photoedit.common.adapter;

import android.view.View;
import android.widget.TextView;

import com.fentedex.photoedit.R;

class StyleItemHolder {
    final StyleListAdapter adapter;
    TextView nameView;

    public StyleItemHolder(StyleListAdapter adapter, View view) {
        this.adapter = adapter;
        nameView = (TextView) view.findViewById(R.id.text_textstyle_text);
    }
}
