/*
 * Shows the photos passed to setData in a three-column staggered grid, or a "no image" text view
 * when there are none. setData must run before the view is created, because onViewCreated chooses
 * between the two views once and builds the adapter only when there are photos.
 */
package com.fentedex.photoedit.album.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentedex.cfilter.utils.DeviceUtils;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.album.gallery.adapter.SimplePhotoAdapter;
import com.fentedex.photoedit.main.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class VaultImageFragment extends Fragment {

    private RecyclerView recyclerView;
    private final int columnCount = 3;
    private List<PhotoInfo> photos;
    /**
     * This is 1dp in pixels, set in onViewCreated. VaultSpacingDecoration uses it as the inset on
     * each side of every cell.
     */
    int spacing;
    private SimplePhotoAdapter adapter;

    public VaultImageFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vault_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.vault_image_recycler);
        // A null list (setData never called) and an empty one both count as no images, and the
        // grid is left unconfigured.
        if(photos == null || photos.size() < 1){
            recyclerView.setVisibility(View.GONE);
            view.findViewById(R.id.txt_no_image).setVisibility(View.VISIBLE);
        }else{
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // getRealMetrics reports the full display size, system decorations included.
            getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

            // spacing is set before the decoration is attached, so the first layout reads the real
            // inset.
            spacing = DeviceUtils.dpToPx(getActivity(), 1);

            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new VaultSpacingDecoration(this));
            recyclerView.setPadding(spacing, spacing, spacing, spacing);
            // Cell width is (screen width − 8·spacing)/3. The eight spacings are the grid padding
            // on both edges plus the left and right inset of each of three cells. For example,
            // 1080 px with spacing 3 gives (1080 − 24)/3 = 352.
            adapter = new SimplePhotoAdapter(getActivity(), photos, (displayMetrics.widthPixels - spacing * 8) / 3);
            recyclerView.setAdapter(adapter);
        }

    }

    public VaultImageFragment setData(List<PhotoInfo> afterFilterList){
        // Clears and refills the same list object, or creates it on the first call. Returns this
        // so the call can be chained.
        if(photos == null){
            photos = new ArrayList<PhotoInfo>();
        }else{
            photos.clear();
        }
        photos.addAll(afterFilterList);
        return this;
    }
}
