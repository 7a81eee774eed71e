package com.fentedex.photoedit.grid.adapter.stencil;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fentedex.liongrids.svg.model.PathInfo;
import com.fentedex.photoedit.grid.views.GridStencilView;
import com.fentedex.photoedit.util.CommonUtils;

import java.util.ArrayList;

/**
 * One GridStencilView per stencil of the list, which is held, not copied. A tap hands the tapped
 * view to the listener.
 */
public class StencilAdapter extends RecyclerView.Adapter<StencilAdapter.StencilHolder> {
    private ArrayList<PathInfo> stencils;
    private Context context;
    private OnStencilClickListener listener;

    public StencilAdapter(ArrayList<PathInfo> stencils, Context context, OnStencilClickListener listener) {
        this.stencils = stencils;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public StencilHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GridStencilView view = new GridStencilView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtils.dpToPx(context, 48)));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        return new StencilHolder(view);
    }

    @Override
    public void onBindViewHolder(StencilHolder holder, int position) {
        ((GridStencilView) holder.itemView).setPathInfo(stencils.get(position));
        holder.itemView.invalidate();
    }

    @Override
    public int getItemCount() {
        return stencils.size();
    }

    static class StencilHolder extends RecyclerView.ViewHolder {
        StencilHolder(View itemView) {
            super(itemView);
        }
    }
}
