package com.fentedex.photoedit.common.views.edit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fentedex.cfilter.core.EditData;
import com.fentedex.cfilter.core.GetBitmapListener;
import com.fentedex.cfilter.utils.DeviceUtils;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.beauty.activity.BeautyActivity;
import com.fentedex.photoedit.util.ImageSaver;

import java.io.File;

/**
 * Base for panels that show a filter live on the editor (adjust, retouch). Done commits it at full
 * size and saves the result, as tempFileName in the temp edit folder, as the editor's image;
 * clearPanel puts the panel's controls back to where they change nothing.
 */
public abstract class CommitEditFragment extends BaseEditFragment {
    private final int loadingTextId;
    private final String tempFileName;

    GetBitmapListener bitmapListener = new GetBitmapListener() {
        @Override
        public void onGetBitmapFinish(Bitmap bitmap) {
            saveEditedBitmap(bitmap);
        }
    };

    /**
     * Message 1, sent once the committed picture is saved: the dialog goes, the controls go back
     * to no change and the panel is hidden.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message message) {
            if (message.what == 1 && !getActivity().isFinishing()) {
                loadingDialog.dismiss();
                clearPanel();
                hideListener.onHide();
            }
        }
    };

    public CommitEditFragment(Context context, EditData editData, int loadingTextId, String tempFileName) {
        super(context, editData);
        this.loadingTextId = loadingTextId;
        this.tempFileName = tempFileName;
    }

    protected abstract void clearPanel();

    final void saveEditedBitmap(Bitmap bitmap) {
        Uri uri = ImageSaver.savePicture(bitmap, DeviceUtils.encodeTempEditFolder(context) + File.separator
                + tempFileName);
        imageFilter.setmOriginBitmapUri(uri);
        imageFilter.setGetBitmapListener(null);
        messageHandler.sendEmptyMessage(1);
    }

    @Override
    public void done() {
        if (isChanged()) {
            loadingDialog.setLoadingText(getString(loadingTextId));
            loadingDialog.show();
            // The full-size commit runs off the main thread; the listener saves its result.
            new Thread(new Runnable() {
                public void run() {
                    imageFilter.setGetBitmapListener(bitmapListener);
                    imageFilter.commit();
                }
            }).start();
        } else {
            reset();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingDialog = ((BeautyActivity) getActivity()).loadingDialog;
    }

    @Override
    protected void onHide() {
        if (isChanged()) {
            // As in the other panels, the negative button carries "yes" and applies; the positive
            // one carries "no" and drops the change.
            new AlertDialog.Builder(context).setTitle(getString(R.string.tips))
                    .setMessage(getString(R.string.sure_to_change))
                    .setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            done();
                        }
                    })
                    .setPositiveButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            reset();
                        }
                    }).create().show();
        } else {
            hideListener.onHide();
        }
    }

    @Override
    public void reset() {
        imageFilter.restore();
        clearPanel();
        hideListener.onHide();
    }
}
