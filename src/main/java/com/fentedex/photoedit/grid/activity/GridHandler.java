package com.fentedex.photoedit.grid.activity;

import android.os.Handler;
import android.os.Message;

import com.fentedex.photoedit.grid.fragment.StencilFragment;
import com.fentedex.photoedit.grid.views.PinchImageView;

import java.lang.ref.WeakReference;

/**
 * Runs stencil-load (2), shape-replace (3) and stencil-change (4) results on the handler's thread.
 * The activity is held weakly so queued messages don't keep a finished activity alive. Messages
 * that arrive after it is collected are dropped.
 */
class GridHandler extends Handler
{
    private WeakReference<GridActivity> activityRef;

    public GridHandler(GridActivity activity)
    {
        this.activityRef = new WeakReference<GridActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        GridActivity activity = this.activityRef.get();
        if (activity != null)
        {
            if (msg.what == 2)
            {
                // Stencil lists are ready. The current stencil (none when the lists are empty) is
                // applied first, then the three pages are refilled in order: 1:1, 4:3, 16:9.
                if (activity.gridPath != null)
                    activity.showGridPath(activity.gridPath);
                ((StencilFragment)activity.fragments.get(0)).setPathInfos(activity.gridPaths1_1);
                ((StencilFragment)activity.fragments.get(1)).setPathInfos(activity.gridPaths4_3);
                ((StencilFragment)activity.fragments.get(2)).setPathInfos(activity.gridPaths16_9);
                activity.pagerAdapter.notifyDataSetChanged();
                activity.loadingDialog.dismiss();
            }
            else if (msg.what == 3)
            {
                ((PinchImageView)activity.pinchViews.get(activity.jigsawView.getCurrentShape())).setViewBitmap(activity.bitmaps.get(activity.jigsawView.getCurrentShape()));
                // The current shape's view already has its new bitmap, so the jigsaw view is reset
                // before the drawer closes.
                activity.jigsawView.reset();
                activity.loadingDialog.dismiss();
                activity.animaDrawerDown(null, null);
            }
            else if (msg.what == 4)
            {
                // Only the stencil is reapplied; the page lists stay as they are.
                activity.showGridPath(activity.gridPath);
                activity.loadingDialog.dismiss();
            }
        }
    }
}
