package com.fentedex.photoedit.common.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentedex.photoedit.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TextEffectAdapter extends RecyclerView.Adapter<TextEffectViewHolder> {
    private List<String> effectNames = new ArrayList<>();
    private Context context;
    private AssetManager assets;

    TextEffectClickListener itemClickListener;
    private boolean isLightBg;

    public TextEffectAdapter(Context context, List<String> effectNames) {
        this.context = context;
        this.effectNames = effectNames;
        this.assets = context.getAssets();
    }

    @Override
    public TextEffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the item layout's own size params are dropped.
        View itemView = inflater.inflate(R.layout.texteffect_item_layout, null);

        TextEffectViewHolder holder = new TextEffectViewHolder(this, itemView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return effectNames == null ? 0 : effectNames.size();
    }

    @Override
    public void onBindViewHolder(TextEffectViewHolder holder, final int position) {
        String dirName = effectNames.get(position);
        try {
            // At position 0 the marker names are not special: "null" there goes to the asset
            // branch and, if no such asset exists, ends up blank through the catch.
            if (position != 0 && "null".equals(dirName)) {
                holder.thumbView.setImageBitmap(null);
                holder.thumbView.setBackground(null);
                // Markers clear the image and background so a recycled cell shows nothing, and
                // clicks are turned off.
                holder.thumbView.setClickable(false);
            } else if (position != 0 && "separator".equals(dirName)) {
                holder.thumbView.setImageBitmap(null);
                holder.thumbView.setBackground(null);
                holder.thumbView.setClickable(false);
            } else {
                // The stream is opened only to check the asset exists. A missing asset throws, is
                // caught below, and leaves the cell blank.
                InputStream ins = assets.open(dirName);
                holder.thumbView.setImageURI(Uri.parse("asset:///" + dirName));
                ins.close();

                // Light backgrounds get the rounded white drawable behind the thumbnail; otherwise
                // the background is set to null, which also resets a recycled cell.
                Drawable selectBackground = isLightBg ? context.getResources().getDrawable(R.drawable
                        .rounded_white_20_bg) : null;

                holder.thumbView.setBackground(selectBackground);

                // setOnClickListener makes the view clickable again, undoing any
                // setClickable(false) left on a recycled marker cell.
                holder.thumbView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the position captured at bind time, not the holder's current
                        // one.
                        itemClickListener.onClick(position);
                    }
                });
            }

        } catch (Exception e) {
            // Any exception during the bind blanks and disables the cell instead of propagating.
            e.printStackTrace();
            holder.thumbView.setImageBitmap(null);
            holder.thumbView.setBackground(null);
            holder.thumbView.setClickable(false);
        }
    }

    public void setOnTextEffectListItemClickedListener(TextEffectClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Affects only cells bound afterwards, because the list is not redrawn here.
     */
    public void setIsLightBg(boolean isLightBg) {
        this.isLightBg = isLightBg;
    }

}
