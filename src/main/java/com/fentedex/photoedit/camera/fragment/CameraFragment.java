/*
 * Runs the live filtered camera preview. onViewCreated builds a CameraEngine on a GL surface sized
 * from ScreenSize, wires every button to one click listener, and loads the newest camera-album
 * photo as a thumbnail. The engine is paused and resumed from onPause, onResume and
 * onHiddenChanged, since the activity hides and shows this fragment rather than removing it. The
 * shutter passes the remembered orientation to the engine. Turning beauty on schedules a handler
 * message that opens a retouch-level dialog, and the chosen level goes to CameraController and to
 * the engine. The filter tab slides in and out across the screen width.
 */
package com.fentedex.photoedit.camera.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentedex.cfilter.engine.CameraEngine;
import com.fentedex.cfilter.engine.DisplayCallback;
import com.fentedex.cfilter.camera.CameraController;
import com.fentedex.cfilter.widget.LionCameraSurface;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.camera.filter.FilterController;
import com.fentedex.photoedit.camera.filter.util.ScreenSize;
import com.fentedex.photoedit.main.media.MediaStoreHelper;
import com.fentedex.photoedit.main.model.PhotoInfo;
import com.fentedex.photoedit.view.dialog.SingleChoiceDialog;

public class CameraFragment extends BaseCameraFragment implements Handler.Callback {
    FilterController filterPanel;
    CameraEngine cameraEngine;
    LinearLayout filterTab;
    LionCameraSurface cameraSurface;
    ImageView flashButton;
    /**
     * Set when the retouch message is handled and cleared by the shutter. While it is set, turning
     * beauty on posts no new message.
     */
    boolean messageReceived;
    SimpleDraweeView recentPhotoView;
    View blankView;
    /**
     * The what value of the retouch message; being a constant, it is also the case label in
     * handleMessage.
     */
    private final int retouchMessageWhat = 16;
    boolean hideHandled = false;
    /**
     * Bound to the looper of the thread that creates the fragment, with this fragment handling its
     * messages.
     */
    Handler handler = new Handler(this);
    /**
     * Assigned by the host activity right after creating the fragment, from its intent's clip
     * data.
     */
    public Uri photoUri = null;
    /**
     * Ignores every key and value the engine reports; initCameraSurface sets it on the engine.
     */
    private DisplayCallback displayCallback = new EmptyDisplayCallback();
    private View.OnClickListener clickListener = new ButtonClickListener();

    class EmptyDisplayCallback implements DisplayCallback {
        EmptyDisplayCallback() {
        }

        public void receive(String key, String value) {
        }
    }

    /**
     * One listener serves all the buttons and the thumbnail, dispatching on view id; each branch
     * returns as soon as it is done.
     */
    class ButtonClickListener implements View.OnClickListener {
        ButtonClickListener() {
        }

        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_camera_beauty:
                    view.setActivated(!view.isActivated());
                    CameraFragment.this.cameraEngine.setRetouchEnable(view.isActivated());
                    // Turning beauty on posts message 16 after 600 ms, which sets messageReceived
                    // and asks for the retouch level. The shutter clears the flag, so the next
                    // activation posts again.
                    if (view.isActivated() && !CameraFragment.this.messageReceived) {
                        Message message = new Message();
                        message.what = CameraFragment.this.retouchMessageWhat;
                        CameraFragment.this.handler.sendMessageDelayed(message, 600);
                        return;
                    }
                    return;
                case R.id.btn_camera_shutter:
                    CameraFragment.this.messageReceived = false;
                    CameraFragment.this.hideSystemUi();
                    // orientationListener is set in onAttach, so it exists once the view can be
                    // clicked. The angle is snapshotted at the moment of the press.
                    CameraFragment.this.cameraEngine.takePhoto(CameraFragment.this.orientationListener.getRememberedNormalOrientation());
                    return;
                case R.id.btn_switch_cam:
                    // The engine is paused before the switch and resumed 200 ms later, unless the
                    // fragment has been paused meanwhile (its onResume resumes the engine then).
                    // The flash icon is refreshed then, and skipped if the fragment has been
                    // detached.
                    CameraFragment.this.cameraEngine.onPause();
                    CameraFragment.this.cameraEngine.switchCamera();
                    Handler handler = new Handler();
                    final ImageView imageView = (ImageView) view;
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // The switch button's activated state flips only after the delay,
                            // together with the flash icon refresh.
                            imageView.setActivated(!imageView.isActivated());
                            if (CameraFragment.this.getActivity() != null) {
                                CameraFragment.this.updateFlashIcon(CameraFragment.this.flashButton);
                            }
                            if (CameraFragment.this.isResumed()) {
                                CameraFragment.this.cameraEngine.onResume();
                            }
                        }
                    }, 200);
                    return;
                case R.id.btn_flash:
                    CameraFragment.this.toggleFlash();
                    return;
                case R.id.btn_filter:
                    // The activated state tracks whether the tab is out: when activated the tab
                    // slides in, otherwise it slides out.
                    view.setActivated(!view.isActivated());
                    if (view.isActivated()) {
                        CameraFragment.this.slideFilterTabIn(view);
                        return;
                    } else {
                        CameraFragment.this.slideFilterTabOut(view);
                        return;
                    }
                case R.id.recent_photo:
                    // The tap is forwarded only if the host activity implements
                    // RecentClickListener, as CameraActivity does.
                    if (CameraFragment.this.getActivity() instanceof RecentClickListener) {
                        ((RecentClickListener) CameraFragment.this.getActivity()).onRecentClick();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    class RetouchDialogDismissListener implements DialogInterface.OnDismissListener {
        RetouchDialogDismissListener() {
        }

        public void onDismiss(DialogInterface dialog) {
            // Stores the dialog's choice and pushes it to the engine whenever the dialog closes; a
            // cancel keeps the preselected level.
            CameraController.retouchLevel = ((SingleChoiceDialog) dialog).getCheckedIndex();
            CameraFragment.this.cameraEngine.sendData("retouch", Integer.toString(CameraController.retouchLevel), "brush", "0");
            CameraFragment.this.hideSystemUi();
        }
    }

    class SlideInListener extends AnimatorListenerAdapter {
        SlideInListener() {
        }

        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // The favourite bar is shown at the start of the slide-in and again at its end.
            CameraFragment.this.filterPanel.showFavouriteBar();
        }

        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            CameraFragment.this.filterTab.setVisibility(View.VISIBLE);
            CameraFragment.this.filterPanel.showFavouriteBar();
            CameraFragment.this.getView()
                    .findViewById(R.id.blank_view)
                    .setVisibility(View.VISIBLE);
        }
    }

    class SlideOutListener extends AnimatorListenerAdapter {
        SlideOutListener() {
        }

        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // The slide-out can end after the fragment has left its activity, so the views are
            // touched only while it is attached.
            if (CameraFragment.this.getActivity() != null) {
                CameraFragment.this.getView().findViewById(R.id.blank_view).setVisibility(View.GONE);
                CameraFragment.this.filterTab.setVisibility(View.GONE);
                CameraFragment.this.filterPanel.hideFavoriteBar();
            }
        }
    }

    final void showRetouchLevelDialog() {
        // Offers levels 0 to 5 with the level stored in CameraController preselected; the checked
        // index is used directly as the level.
        SingleChoiceDialog scd = new SingleChoiceDialog(getActivity(), new String[]{"0", "1", "2", "3", "4", "5"}, null, CameraController.retouchLevel, getActivity().getResources().getString(R.string.retouch_level_text));
        scd.setCancelable(true);
        scd.setOnDismissListener(new RetouchDialogDismissListener());
        scd.show();
    }

    private void slideFilterTabIn(View anchorView) {
        // Starts one screen width to the right and moves to 0 over 200 ms; on a 1080-pixel-wide
        // screen, translationX goes from 1080 to 0.
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(this.filterTab, "translationX", ScreenSize.width, 0.0f);
        slideIn.setDuration(200);
        slideIn.addListener(new SlideInListener());
        slideIn.start();
    }

    private void updateFlashIcon(ImageView imageView) {
        // Any other mode, including null, leaves the icon unchanged, because equalsIgnoreCase
        // returns false for it.
        String flashMode = CameraController.getFlashMode();
        Log.d("camdebug", "flashMode:" + flashMode);
        if ("auto".equalsIgnoreCase(flashMode)) {
            imageView.setImageResource(R.drawable.flash_auto);
        } else if ("on".equalsIgnoreCase(flashMode)) {
            imageView.setImageResource(R.drawable.flash_on);
        } else if ("off".equalsIgnoreCase(flashMode)) {
            imageView.setImageResource(R.drawable.flash_off);
        }
    }

    private void initFilterViews() {
        getView().findViewById(R.id.btn_filter).setOnClickListener(this.clickListener);
        getView().findViewById(R.id.btn_camera_shutter).setOnClickListener(this.clickListener);
        getView().findViewById(R.id.btn_camera_beauty).setOnClickListener(this.clickListener);
        getView().findViewById(R.id.btn_switch_cam).setOnClickListener(this.clickListener);
        this.flashButton = (ImageView) getView().findViewById(R.id.btn_flash);
        this.flashButton.setOnClickListener(this.clickListener);
        this.filterTab = (LinearLayout) getView().findViewById(R.id.layout_filter_tab);
        this.filterPanel = new FilterController(getActivity(), this.cameraEngine);
        this.filterPanel.init();
    }

    final void slideFilterTabOut(View anchorView) {
        // The reverse of slideFilterTabIn: 0 to one screen width, after which the listener hides
        // the tab.
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(this.filterTab, "translationX", 0.0f, ScreenSize.width);
        slideOut.setDuration(200);
        slideOut.addListener(new SlideOutListener());
        slideOut.start();
    }

    private void initCameraSurface() {
        this.cameraSurface = (LionCameraSurface) getView().findViewById(R.id.glsurfaceview_camera);
        // The surface is forced to the full real display size stored by the activity, system bars
        // included.
        this.cameraSurface.setLayoutParams(new RelativeLayout.LayoutParams(ScreenSize.width, ScreenSize.height));
        this.cameraEngine = new CameraEngine(getActivity(), this.cameraSurface);
        this.cameraEngine.setDisplayCallback(this.displayCallback);
    }

    final void toggleFlash() {
        // The controller changes the mode, and the icon is then read back from it rather than
        // tracked here.
        CameraController.switchFlashMode();
        updateFlashIcon(this.flashButton);
    }

    final void hideSystemUi() {
        // Any exception is swallowed, for example when getActivity returns null after detaching.
        try {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(5894);
        } catch (Exception e) {
        }
    }

    private void updateRecentPhoto() {
        // Only the single newest photo in the camera album is used. With none, the thumbnail and
        // the blank view are both hidden.
        PhotoInfo photoInfo = MediaStoreHelper.getLatestPhotoByAlbum(getActivity(), getResources().getString(R.string.camera_folder));
        if (photoInfo != null) {
            this.recentPhotoView.setVisibility(View.VISIBLE);
            this.blankView.setVisibility(View.VISIBLE);
            // The stored path becomes a file-scheme URI for the image view.
            this.recentPhotoView.setImageURI(new Uri.Builder().scheme("file")
                    .path(photoInfo.photoPath)
                    .build());
            return;
        }
        this.recentPhotoView.setVisibility(View.GONE);
        this.blankView.setVisibility(View.GONE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case retouchMessageWhat:
                // The flag is set even when the fragment is hidden and no dialog opens. Every
                // message is reported as handled.
                this.messageReceived = true;
                if (isVisible()) {
                    showRetouchLevelDialog();
                }
                break;
        }
        return true;
    }

    public void onBackPress() {
        try {
            // Back from the camera goes to the activity's onBackPressed, not to another fragment.
            // Errors are printed.
            getActivity().onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the activity having filled ScreenSize before this fragment is created.
        CameraController.setMetricsWidth(ScreenSize.width);
        CameraController.setMetricsHeight(ScreenSize.height);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lion_camera, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.cameraEngine != null) {
            this.cameraEngine.onDestroy();
        }
        // After the engine is destroyed, the shared camera id is reset to 0, so the next camera
        // fragment starts on camera 0.
        CameraController.setmCameraID(0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            hideSystemUi();
            this.hideHandled = false;
            // Each time the fragment is shown, the tab is put back one screen width to the right,
            // out of view.
            this.filterTab.setTranslationX(ScreenSize.width);
            if (this.cameraEngine != null) {
                this.cameraEngine.onResume();
            }
            updateFlashIcon(this.flashButton);
            updateRecentPhoto();
        } else if (this.cameraEngine != null) {
            this.cameraEngine.onPause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.cameraEngine != null) {
            this.cameraEngine.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (this.cameraEngine!=null) {
                this.cameraEngine.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before initFilterViews, because that method hands the engine created here to
        // the FilterController.
        initCameraSurface();
        initFilterViews();
        this.blankView = view.findViewById(R.id.blank_view);
        this.recentPhotoView = (SimpleDraweeView) view.findViewById(R.id.recent_photo);
        this.recentPhotoView.setOnClickListener(this.clickListener);
        updateRecentPhoto();
    }
}
