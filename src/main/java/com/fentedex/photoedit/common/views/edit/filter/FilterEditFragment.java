/*
 * Lets the user pick a filter in a FilterPanel bound to the shared imageFilter, then applies it on
 * a background thread. When imageFilter.commit() reports its result bitmap through bitmapListener,
 * saveEditedBitmap writes that bitmap to a temp JPEG, points imageFilter at the new file's Uri and
 * posts message 1. messageHandler then closes the BeautyActivity loading dialog and calls
 * hideListener. If the filter type is 0, nothing is committed and the image is restored. Leaving
 * with a pending filter first asks whether to keep it.
 */
package com.fentedex.photoedit.common.views.edit.filter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.fentedex.cfilter.core.EditData;
import com.fentedex.cfilter.core.GetBitmapListener;
import com.fentedex.cfilter.utils.DeviceUtils;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.beauty.activity.BeautyActivity;
import com.fentedex.photoedit.common.views.FilterPanel;
import com.fentedex.photoedit.common.views.edit.BaseEditFragment;
import com.fentedex.photoedit.util.ImageSaver;

import java.io.File;
import java.util.HashMap;

@SuppressLint("ValidFragment") public class FilterEditFragment extends BaseEditFragment {
    /**
     * Attached to imageFilter just before each commit and detached again in saveEditedBitmap, so
     * it stays attached no longer than one commit.
     */
    GetBitmapListener bitmapListener = new GetBitmapListener() {
        @Override
        public void onGetBitmapFinish(Bitmap bitmap) {
            saveEditedBitmap(bitmap);
        }
    };
    FilterPanel editor;
    /**
     * saveEditedBitmap posts message 1 here, so the dialog is closed and hideListener is called
     * from this handler rather than from inside the commit callback.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Messages that arrive after the activity has started finishing are dropped, so the
            // dialog and hideListener are left untouched.
            if (!getActivity().isFinishing()) {
                switch (message.what) {
                    case 0:
                        ((BeautyActivity) getActivity()).loadingDialog.setCanceledOnTouchOutside(false);
                        // Message 0 stops outside taps from cancelling the dialog, then schedules
                        // message 1 after 2000 ms.
                        sendEmptyMessageDelayed(1, 2000L);
                        break;
                    case 1:
                        // the edited bitmap has been saved
                        ((BeautyActivity) getActivity()).loadingDialog.dismiss();
                        hideListener.onHide();
                }
            }
        }
    };

    public FilterEditFragment(Context context, EditData editData) {
        super(context, editData);
    }

    final void saveEditedBitmap(Bitmap bitmap) {
        // Uses one fixed file name in the temp edit folder; imageFilter's source Uri is then
        // switched to the saved file.
        Uri uri = ImageSaver.savePicture(bitmap, DeviceUtils.encodeTempEditFolder(context) + File.separator
                + "text_edit_temp_file.jpeg");
        imageFilter.setmOriginBitmapUri(uri);
        imageFilter.setGetBitmapListener(null);
        messageHandler.sendEmptyMessage(1);
    }

    @Override
    public void done() {
        if (isChanged()) {
            ((BeautyActivity) getActivity()).loadingDialog.setLoadingText(getString(R.string.loading_title));
            ((BeautyActivity) getActivity()).loadingDialog.show();
            // The commit and the analytics event run off the UI thread; the dialog shown above
            // stays up until messageHandler gets message 1.
            new Thread(new Runnable() {
                public void run() {
                    imageFilter.setGetBitmapListener(bitmapListener);
                    imageFilter.commit();
                    HashMap eventParams = new HashMap();
                    // The filter type is sent as text, e.g. type 3 is logged as "3".
                    eventParams.put("used", editor.getFilterType() + "");
                    FlurryAgent.logEvent("EditF", eventParams);
                }
            }).start();
        } else {
            // With no filter chosen there is nothing to save, so the image is restored and the
            // panel is hidden at once.
            reset();
        }
    }

    protected boolean isChanged() {
        // Filter type 0 means no filter has been picked.
        return editor.getFilterType() != 0;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_edit_cfilter, container, false);
    }

    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Rebinds the panel to the current view each time the fragment is shown again.
            editor.init(getView());
        }
    }

    protected void onHide() {
        if (isChanged()) {
            // The button labelled "yes" commits exactly as done() does, but logs no analytics
            // event; the button labelled "no" restores imageFilter.
            new AlertDialog.Builder(context).setTitle(getString(R.string.tips))
                    .setMessage(getString(R.string.sure_to_change))
                    .setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int which) {
                            FilterEditFragment.this.onDialogButtonClick(dialog);
                            ((BeautyActivity) getActivity()).loadingDialog.setLoadingText(getString(R.string.loading_title));
                            ((BeautyActivity) getActivity()).loadingDialog.show();
                            new Thread(new Runnable() {
                                public void run() {
                                    imageFilter.setGetBitmapListener(bitmapListener);
                                    imageFilter.commit();
                                }
                            }).start();
                        }
                    })
                    .setPositiveButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            FilterEditFragment.this.onDialogButtonClick(dialog);
                            imageFilter.restore();
                        }
                    }).create().show();
        } else {
            imageFilter.restore();
            hideListener.onHide();
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The panel needs the inflated view for init(getView()), so it is created here rather than
        // in the constructor.
        this.editor = new FilterPanel();
        this.editor.setParams(this, getActivity(), imageFilter);
        this.editor.init(getView());
        super.onViewCreated(view, savedInstanceState);
    }

    public void reset() {
        imageFilter.restore();
        hideListener.onHide();
    }
}
