package com.fentedex.photoedit.grid.activity;

import android.graphics.Bitmap;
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

    public GridHandler(GridActivity paramGridActivity)
    {
        this.activityRef = new WeakReference(paramGridActivity);
    }

    @Override
    public void handleMessage(Message paramMessage)
    {
        super.handleMessage(paramMessage);
        GridActivity localGridActivity = (GridActivity)this.activityRef.get();
        if (localGridActivity != null)
        {
            if (paramMessage.what == 2)
            {
                // Stencil lists are ready. The current stencil (none when the lists are empty) is
                // applied first, then the three pages are refilled in order: list, history, backup.
                if (localGridActivity.gridPath != null)
                    localGridActivity.showGridPath(localGridActivity.gridPath);
                ((StencilFragment)localGridActivity.fragments.get(0)).setPathInfos(localGridActivity.gridPathList);
                ((StencilFragment)localGridActivity.fragments.get(1)).setPathInfos(localGridActivity.gridPathHistory);
                ((StencilFragment)localGridActivity.fragments.get(2)).setPathInfos(localGridActivity.gridPathBackup);
                localGridActivity.pagerAdapter.notifyDataSetChanged();
                localGridActivity.loadingDialog.dismiss();
            }
            else if (paramMessage.what == 3)
            {
                ((PinchImageView)localGridActivity.pinchViews.get(localGridActivity.jigsawView.getCurrentShape())).setViewBitmap((Bitmap)localGridActivity.bitmaps.get(localGridActivity.jigsawView.getCurrentShape()));
                // The current shape's view already has its new bitmap, so the jigsaw view is reset
                // before the drawer closes.
                localGridActivity.jigsawView.reset();
                localGridActivity.loadingDialog.dismiss();
                localGridActivity.animaDrawerDown(null, null);
            }
            else if (paramMessage.what == 4)
            {
                // Only the stencil is reapplied; the page lists stay as they are.
                localGridActivity.showGridPath(localGridActivity.gridPath);
                localGridActivity.loadingDialog.dismiss();
            }
        }
    }
}
