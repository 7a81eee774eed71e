/*
 * Shows one page of stencils in a four-column grid and passes a tapped stencil to GridActivity.
 * The list given to the adapter lives as long as the fragment, and setPathInfos refills it in
 * place. Data set before the view exists therefore still appears once the adapter is built, and
 * later calls refresh the grid. A tap stores the stencil's PathInfo in the activity's gridPath and
 * then calls outsideChangeStencil, in that order.
 */
package com.fentedex.photoedit.grid.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentedex.liongrids.svg.model.PathInfo;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.grid.adapter.stencil.OnStencilClickListener;
import com.fentedex.photoedit.grid.adapter.stencil.StencilAdapter;
import com.fentedex.photoedit.grid.activity.GridActivity;
import com.fentedex.photoedit.grid.views.GridStencilView;

import java.util.ArrayList;

public class StencilFragment extends Fragment {
    @InjectView(R.id.rv)
    public RecyclerView rv;
    private StencilAdapter adapter;
    /**
     * This same list object goes to the adapter, so it must be changed in place and never
     * replaced.
     */
    private ArrayList<PathInfo> stencils = new ArrayList();
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_stencil, container, false);
        // Binds rv, which onViewCreated needs before it sets the layout manager.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        this.rv.setLayoutManager(layoutManager);
        // The clicked view is cast to GridStencilView, so the adapter's item views must be of that
        // type.
        this.adapter = new StencilAdapter(this.stencils, getActivity(), new OnStencilClickListener() {
            @Override
            public void onClick(View stencilView) {
                // A detached fragment or one hosted by another activity ignores taps, because a
                // null or other activity fails the instanceof check.
                if ((StencilFragment.this.getActivity() instanceof GridActivity)) {
                    ((GridActivity) StencilFragment.this.getActivity()).gridPath = ((GridStencilView) stencilView).getPathInfo();
                    ((GridActivity) StencilFragment.this.getActivity()).outsideChangeStencil();
                }
            }
        });
        this.rv.setAdapter(this.adapter);
    }

    public void setPathInfos(ArrayList<PathInfo> pathInfos) {
        this.stencils.clear();
        this.stencils.addAll(pathInfos);
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();
    }
}
