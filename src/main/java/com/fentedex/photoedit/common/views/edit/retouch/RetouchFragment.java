package com.fentedex.photoedit.common.views.edit.retouch;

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
import android.widget.SeekBar;
import android.widget.TextView;

import com.fentedex.cfilter.core.EditData;
import com.fentedex.cfilter.core.GetBitmapListener;
import com.fentedex.cfilter.core.filters.image.BeautyFilter;
import com.fentedex.cfilter.utils.DeviceUtils;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.beauty.activity.BeautyActivity;
import com.fentedex.photoedit.common.views.edit.BaseEditFragment;
import com.fentedex.photoedit.util.ImageSaver;

import java.io.File;

/**
 * Retouch panel: a smoothing level from 0 (none) to 5, shown live on the editor through a
 * BeautyFilter. Done commits it at full size and saves the result as the editor's image.
 */
@SuppressLint("ValidFragment")
public class RetouchFragment extends BaseEditFragment {

    BeautyFilter beautyFilter = new BeautyFilter();
    int level = 0;
    SeekBar seekBar;
    TextView levelView;
    private View rootView;

    GetBitmapListener bitmapListener = new GetBitmapListener() {
        @Override
        public void onGetBitmapFinish(Bitmap bitmap) {
            saveEditedBitmap(bitmap);
        }
    };

    /**
     * Message 1, sent once the retouched picture is saved: the dialog goes, the level goes back to
     * 0 and the panel is hidden.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message message) {
            if (message.what == 1 && !getActivity().isFinishing()) {
                loadingDialog.dismiss();
                seekBar.setProgress(0);
                hideListener.onHide();
            }
        }
    };

    public RetouchFragment(Context context, EditData editData) {
        super(context, editData);
    }

    final void saveEditedBitmap(Bitmap bitmap) {
        Uri uri = ImageSaver.savePicture(bitmap, DeviceUtils.encodeTempEditFolder(context) + File.separator
                + "retouch_temp_file.jpeg");
        imageFilter.setmOriginBitmapUri(uri);
        imageFilter.setGetBitmapListener(null);
        messageHandler.sendEmptyMessage(1);
    }

    @Override
    public void done() {
        if (isChanged()) {
            loadingDialog.setLoadingText(getString(R.string.loading_title));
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
    protected boolean isChanged() {
        return level != 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_image_edit_retouch, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingDialog = ((BeautyActivity) getActivity()).loadingDialog;
        levelView = (TextView) rootView.findViewById(R.id.retouch_level_value);
        seekBar = (SeekBar) rootView.findViewById(R.id.retouch_seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                levelView.setText(String.valueOf(progress));
                if (progress == level) {
                    return;
                }
                level = progress;
                beautyFilter.setBeautyLevel(progress);
                // Level 0 shows the picture as it is.
                imageFilter.setFilter(progress == 0 ? null : beautyFilter);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected void onHide() {
        if (isChanged()) {
            // As in the other panels, the negative button carries "yes" and applies; the positive
            // one carries "no" and drops the retouch.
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
        seekBar.setProgress(0);
        hideListener.onHide();
    }
}
