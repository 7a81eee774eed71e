package com.fentedex.photoedit.grid.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.fentedex.photoedit.MagicPhotoApplication;
import com.fentedex.photoedit.grid.fragment.StencilFragment;
import com.fentedex.photoedit.grid.views.PinchImageView;
import com.fentedex.photoedit.main.activity.ResultShareActivity;

import java.lang.ref.WeakReference;

/**
 * Runs save, stencil-load and shape-replace results on the handler's thread. The activity is held
 * weakly so queued messages don't keep a finished activity alive. Messages that arrive after it is
 * collected are dropped.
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
            // What 1 carries the saved image Uri in obj.
            if (paramMessage.what == 1)
            {
                // The share screen opens only once at least five seconds have passed; otherwise check again in a second
                if (System.currentTimeMillis() - localGridActivity.saveStartTime > 5000L)
                {
                    localGridActivity.loadingDialog.dismiss();
                    MagicPhotoApplication localMagicPhotoApplication = (MagicPhotoApplication)localGridActivity.getApplication();
                    // Only one interstitial is handed to the application. Facebook wins when both
                    // have loaded.
                    if (localGridActivity.fbInterstitialLoaded)
                        localMagicPhotoApplication.setFbInterstitialAd(localGridActivity.fbInterstitialAd);
                    else if (localGridActivity.admobInterstitialLoaded)
                        localMagicPhotoApplication.setAdmobInterstitialAd(localGridActivity.admobInterstitialAd);
                    Uri localUri = (Uri)paramMessage.obj;
                    Intent localIntent = new Intent(localGridActivity, ResultShareActivity.class);
                    localIntent.putExtra("image_uri", localUri).putExtra("from", "grid");
                    localGridActivity.startActivity(localIntent);
                    localGridActivity.finish();
                }
                else
                {
                    // A new Message is built because the incoming one is recycled after handling.
                    // The Uri is carried over in obj.
                    Message localMessage = new Message();
                    localMessage.what = 1;
                    localMessage.obj = paramMessage.obj;
                    sendMessageDelayed(localMessage, 1000L);
                }
            }
            else if (paramMessage.what == 2)
            {
                // Stencil lists are ready. The current stencil is applied first, then the three
                // pages are refilled in order: list, history, backup.
                localGridActivity.changeStencil(localGridActivity.gridPath);
                ((StencilFragment)localGridActivity.stencilFragments.get(0)).setPathInfos(localGridActivity.gridPathList);
                ((StencilFragment)localGridActivity.stencilFragments.get(1)).setPathInfos(localGridActivity.gridPathHistory);
                ((StencilFragment)localGridActivity.stencilFragments.get(2)).setPathInfos(localGridActivity.gridPathBackup);
                localGridActivity.pagerAdapter.notifyDataSetChanged();
                localGridActivity.loadingDialog.dismiss();
            }
            else if (paramMessage.what == 3)
            {
                ((PinchImageView)localGridActivity.pinchImageViews.get(localGridActivity.jigsawView.getCurrentShape())).setViewBitmap((Bitmap)localGridActivity.shapeBitmaps.get(localGridActivity.jigsawView.getCurrentShape()));
                // The current shape's view already has its new bitmap, so the jigsaw view is reset
                // before the drawer closes.
                localGridActivity.jigsawView.reset();
                localGridActivity.loadingDialog.dismiss();
                localGridActivity.animaDrawerDown(null, null);
            }
            else if (paramMessage.what == 4)
            {
                // Only the stencil is reapplied; the page lists stay as they are.
                localGridActivity.changeStencil(localGridActivity.gridPath);
                localGridActivity.loadingDialog.dismiss();
            }
        }
    }
}
