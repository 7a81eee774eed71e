/*
 * A GLSurfaceView that forwards every touch event to CameraController and, on a finger down, asks
 * for focus at the touch point and shows an animated focus indicator there. The indicator is
 * inflated lazily on the first down and added to the parent by a posted runnable, which then sets
 * safeToTouchFocus. Until that runnable has run, taps still request focus but draw nothing. The
 * screen size and margin read in setup feed both the focus request and the indicator's placement.
 */
package com.fentedex.cfilter.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.fentedex.cfilter.CameraResIds;
import com.fentedex.cfilter.TouchFocusResIds;
import com.fentedex.cfilter.camera.CameraController;
import com.fentedex.cfilter.utils.DeviceUtils;

public class LionCameraSurface extends GLSurfaceView {
    View focusView;
    protected ScaleType scaleType = ScaleType.FIT_XY;
    private int focusMargin;
    /**
     * Created on the thread that constructs the view; both posted runnables run on that thread's
     * looper.
     */
    private Handler handler = new Handler();
    private int screenWidth;
    private int screenHeight;

    private float touchX, touchY;

    public LionCameraSurface(Context context) {
        super(context, null);
        setup(context);
    }

    public LionCameraSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        getHolder().addCallback(this);
        scaleType = ScaleType.CENTER_CROP;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Real metrics give the full display size, including system bar areas; the result is
        // passed to touchFocus and used for the right and bottom margins.
        display.getRealMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // 32 dp in pixels, for example 96 px at density 3. It is subtracted from the touch point
        // to get the indicator's left and top margins.
        focusMargin = DeviceUtils.dpToPx(context, 32);
    }

    /**
     * Inflates with a null root, so the view has no layout params until the parent adds it. The
     * add is posted and requires the parent to be a ViewGroup.
     */
    public synchronized void initFocusView() {
        focusView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(TouchFocusResIds.touch_focus_view, null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                int childIndex = ((ViewGroup) getParent()).indexOfChild(focusView);
                Log.d("jdoe", "touchFocus: childIndex:" + childIndex);
                if (childIndex == -1) {
                    ((ViewGroup) getParent()).addView(focusView);
                    // Set only after addView, so onTouchEvent never builds params from a view that
                    // has none yet.
                    safeToTouchFocus = true;
                }
            }
        });
    }

    boolean safeToTouchFocus = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action, not only down, reaches postScaleEvent before the switch.
        CameraController.postScaleEvent(getContext(), event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (focusView == null) {
                    initFocusView();
                }
                touchX = event.getX();
                touchY = event.getY();
                CameraController.touchFocus((int) touchX, (int) touchY, screenWidth, screenHeight);

                // On the very first tap the posted add has not run yet, so that tap focuses
                // without showing the indicator.
                if (focusView == null || !safeToTouchFocus) {
                    break;
                }
                int marginRight = 0;
                int marginRightPre = screenWidth - (int) touchX - focusMargin;
                // Near the right edge the right margin goes negative. With screenWidth 1080,
                // focusMargin 96 and touchX 1050, pre is -66 and marginRight is -162; elsewhere it
                // stays 0.
                if (marginRightPre < focusMargin) {
                    marginRight = marginRightPre - focusMargin;
                }

                int marginBottom = 0;
                int marginBottomPre = screenHeight - (int) touchY - focusMargin;
                if (marginBottomPre < focusMargin) {
                    marginBottom = marginBottomPre - focusMargin;
                }
                // Copies the params the parent assigned on addView into RelativeLayout params.
                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(focusView.getLayoutParams());
                layoutParams.setMargins((int) touchX - focusMargin, (int) touchY - focusMargin, marginRight, marginBottom);
                focusView.setLayoutParams(layoutParams);
                focusView.setVisibility(View.VISIBLE);

                // Shrinks to 75% about its own centre over 800 ms; the end listener hides the
                // indicator again.
                final ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.75f, 1, 0.75f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        focusView.setVisibility(View.INVISIBLE);
                    }
                });
                scaleAnimation.setDuration(800);
                // Posted, so the animation starts after this touch dispatch returns.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        focusView.findViewById(CameraResIds.camera_foucs_op).startAnimation(scaleAnimation);
                    }
                });
                break;
        }
        // Returns true for every action so the view keeps receiving the rest of the gesture.
        return true;
    }

    public void setSafeToTouchFocus(boolean safeToTouchFocus) {
        this.safeToTouchFocus = safeToTouchFocus;
    }
}
