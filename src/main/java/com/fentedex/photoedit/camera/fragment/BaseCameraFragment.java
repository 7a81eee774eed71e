/*
 * Base class for camera screens. It owns an orientation listener that is created on attach,
 * enabled once the view exists and on start, and disabled on stop. getPhotoRotation combines the
 * remembered device angle with the current camera's mounting angle. supportedFilters is a fixed
 * public list of filter types, with NONE at index 0.
 */
package com.fentedex.photoedit.camera.fragment;

import android.app.Fragment;
import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentedex.cfilter.filter.adjust.FilterType;
import com.fentedex.cfilter.camera.CameraController;

public class BaseCameraFragment extends Fragment {
    protected CameraOrientationListener orientationListener;
    public static final FilterType[] supportedFilters = new FilterType[]{FilterType.NONE, FilterType.FAIRYTALE, FilterType.SUNRISE, FilterType.SUNSET, FilterType.WHITECAT, FilterType.BLACKCAT, FilterType.SKINWHITEN, FilterType.HEALTHY, FilterType.SWEETS, FilterType.ROMANCE, FilterType.SAKURA, FilterType.WARM, FilterType.ANTIQUE, FilterType.NOSTALGIA, FilterType.CALM, FilterType.LATTE, FilterType.TENDER, FilterType.COOL, FilterType.EMERALD, FilterType.EVERGREEN, FilterType.CRAYON, FilterType.SKETCH, FilterType.AMARO, FilterType.BRANNAN, FilterType.BROOKLYN, FilterType.EARLYBIRD, FilterType.FREUD, FilterType.HEFE, FilterType.HUDSON, FilterType.INKWELL, FilterType.KEVIN, FilterType.LOMO, FilterType.N1977, FilterType.NASHVILLE, FilterType.PIXAR, FilterType.RISE, FilterType.SIERRA, FilterType.SUTRO, FilterType.TOASTER2, FilterType.VALENCIA, FilterType.WALDEN, FilterType.XPROII};

    /**
     * Rotation for a captured photo, from the sensor's mounting angle and the remembered device
     * orientation (0 when there is no listener). Front subtracts: sensor 90, device 270 gives
     * (90 - 270 + 360) % 360 = 180. Otherwise it adds: 90 + 90 gives 180.
     */
    protected int getPhotoRotation() {
        int normalOrientation;
        int rotation;
        // Null only before onAttach, since onAttach is the only place that assigns a listener.
        if (orientationListener == null) {
            normalOrientation = 0;
        } else {
            // This call also copies the latest snapped angle into the remembered value, so the
            // result reflects this moment.
            normalOrientation = orientationListener.getRememberedNormalOrientation();
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Reads whichever camera id the shared CameraController holds as current, so switching
        // cameras changes the result.
        Camera.getCameraInfo(CameraController.getmCameraID(), info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = ((info.orientation - normalOrientation) + 360) % 360;
        } else {
            rotation = (info.orientation + normalOrientation) % 360;
        }
        return rotation;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new listener is made on each attach. onViewCreated enables it.
        this.orientationListener = new CameraOrientationListener(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Enabled again when the screen is shown after onStop.
        if (this.orientationListener != null) {
            this.orientationListener.enable();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disabled on stop so orientation events stop while the screen is not shown; onStart
        // enables it again.
        if (this.orientationListener != null) {
            this.orientationListener.disable();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onStart also enables the listener right after this. enable does nothing when the
        // listener is already enabled, so no second registration occurs.
        if (this.orientationListener != null) {
            this.orientationListener.enable();
        }
    }
}
