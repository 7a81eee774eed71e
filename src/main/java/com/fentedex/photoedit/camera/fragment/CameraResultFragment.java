/*
 * Displays one photo file and hands the back button to a ResultBackListener. The path given to
 * setPhotoPath is loaded when the view is first created and again each time the fragment is
 * unhidden, so one instance can be kept hidden and reused for later photos.
 */
package com.fentedex.photoedit.camera.fragment;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentedex.photoedit.R;

import java.io.File;

/**
 * Shows the photo just taken; back returns to the camera.
 */
public class CameraResultFragment extends Fragment {
    /**
     * Null until the host calls setActionListener; until then the back button does nothing.
     */
    private ResultBackListener actionListener;
    private String photoPath;

    public void setActionListener(ResultBackListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The photo to show, from the next time the fragment is shown.
     */
    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void onBackPress() {
        if (actionListener != null) {
            actionListener.resultBackToCamera();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_camera_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_result_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        });
        // photoPath must be set before the view is created, since new File(null) throws a
        // NullPointerException.
        showPhoto();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only unhiding reloads the image, picking up any path set while hidden; hiding leaves the
        // last image in place.
        if (!hidden) {
            showPhoto();
        }
    }

    /**
     * Needs getView(), so it only works once onViewCreated has run.
     */
    private void showPhoto() {
        ((SimpleDraweeView) getView().findViewById(R.id.result_photo)).setImageURI(Uri.fromFile(new File(photoPath)));
    }
}
