/*
 * Binds a list of MagicStyleInfo to style items. Each item shows the style's cover image and name.
 * Only the first item shows its left spacer. Clicks do not pass through the adapter's own code.
 * Each StyleViewHolder reads the package-private listener field and passes on the clicked view and
 * position.
 */
package com.fentedex.photoedit.magic.style2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.magic.MagicStyleInfo;
import com.fentedex.photoedit.main.media.ImageLoader;
import com.fentedex.photoedit.util.CommonUtils;

import java.util.List;

public class StyleAdapter extends RecyclerView.Adapter<StyleViewHolder> {
    /**
     * Package-private so StyleViewHolder can reach it from its click handler.
     */
    StyleClickListener listener;
    private Context context;
    private List<MagicStyleInfo> styles;

    public StyleAdapter(Context context, List<MagicStyleInfo> styles, StyleClickListener listener) {
        this.context = context;
        this.styles = styles;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return styles == null ? 0 : styles.size();
    }

    @Override
    public void onBindViewHolder(StyleViewHolder holder, int position) {
        MagicStyleInfo styleInfo = styles.get(position);
        // Requests the cover at 60dp on both sides, converted to pixels for the screen density.
        ImageLoader.loadImage(holder.image, styleInfo.coverUri, CommonUtils.dpToPx(context, 60), CommonUtils.dpToPx(context, 60));
        holder.nameText.setText(styleInfo.styleName);

        // Both branches are needed because holders are recycled, so a holder that once showed
        // position 0 must have its spacer hidden again.
        if (position == 0) {
            holder.leftMarginView.setVisibility(View.VISIBLE);
        } else {
            holder.leftMarginView.setVisibility(View.GONE);
        }
    }

    @Override
    public StyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_magic_style, null);
        return new StyleViewHolder(this, view);
    }
}
