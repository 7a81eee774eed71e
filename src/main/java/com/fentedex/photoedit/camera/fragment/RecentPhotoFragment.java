/*
 * Builds a horizontal, page-snapping list of the photos passed to newInstance and routes the back
 * button to a RecentBackListener. newInstance stores a copy of the photos in the arguments under
 * "photos". onViewCreated reads that copy back and gives it to a RecentAdapter together with the
 * header and footer views from the layout.
 */
package com.fentedex.photoedit.camera.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.camera.filter.adapter.RecentAdapter;
import com.fentedex.photoedit.main.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of the camera folder, one per page, newest first. A tap on a photo shows or hides
 * the header (with the back button) and the footer.
 */
public class RecentPhotoFragment extends Fragment {
    private RecentBackListener actionListener;

    public static RecentPhotoFragment newInstance(List<PhotoInfo> photos) {
        RecentPhotoFragment fragment = new RecentPhotoFragment();
        Bundle args = new Bundle();
        // The copy is an ArrayList, so it is Serializable whatever list type the caller passed,
        // and later changes to the caller's list don't reach the fragment.
        args.putSerializable("photos", new ArrayList<>(photos));
        fragment.setArguments(args);
        return fragment;
    }

    public void setActionListener(RecentBackListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Without a listener this does nothing.
     */
    public void onBackPress() {
        if (actionListener != null) {
            actionListener.recentBackToCamera();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_camera_recent, container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.recent_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The snap helper makes a fling settle on a single row instead of stopping between rows.
        new PagerSnapHelper().attachToRecyclerView(list);
        // Only newInstance sets the arguments, so a fragment made with the plain constructor gets
        // null from getArguments and throws here.
        RecentAdapter adapter = new RecentAdapter(getActivity(), (List<PhotoInfo>) getArguments().getSerializable("photos"));
        // The adapter's toggle stays inert unless both the header and footer views are found here.
        adapter.setmHeadler(view.findViewById(R.id.header));
        adapter.setmFooter(view.findViewById(R.id.footer));
        list.setAdapter(adapter);
        view.findViewById(R.id.btn_recent_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        });
    }
}
