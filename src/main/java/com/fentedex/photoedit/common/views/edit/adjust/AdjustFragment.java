package com.fentedex.photoedit.common.views.edit.adjust;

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

import com.fentedex.cfilter.adjust.FilterAdjuster;
import com.fentedex.cfilter.core.EditData;
import com.fentedex.cfilter.core.GetBitmapListener;
import com.fentedex.cfilter.core.effects.multi.MultiAdjustFilter;
import com.fentedex.cfilter.utils.DeviceUtils;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.beauty.activity.BeautyActivity;
import com.fentedex.photoedit.common.views.edit.BaseEditFragment;
import com.fentedex.photoedit.util.ImageSaver;

import java.io.File;
import java.util.Arrays;

/**
 * Adjust panel: one slider (0..100) for each of contrast, brightness, exposure, hue, saturation
 * and sharpness, all applied together through a MultiAdjustFilter shown live on the editor. Done
 * commits it at full size and saves the result as the editor's image.
 */
@SuppressLint("ValidFragment")
public class AdjustFragment extends BaseEditFragment implements View.OnClickListener {
    /** The FilterType adjust codes of the parameters, in the order of the panel's items. */
    private static final int[] PARAMS = {43, 44, 45, 46, 47, 48};
    /**
     * Slider positions that leave the picture as it is: contrast 1, brightness 0, exposure 0,
     * hue 0, saturation 1, sharpness 0.
     */
    private static final int[] NEUTRAL = {25, 50, 50, 0, 50, 50};
    private static final int[] ITEM_IDS = {R.id.adjust_contrast, R.id.adjust_brightness, R.id.adjust_exposure,
            R.id.adjust_hue, R.id.adjust_saturation, R.id.adjust_sharpen};

    MultiAdjustFilter adjustFilter;
    FilterAdjuster adjuster;
    int[] progress;
    int currentParam = 0;
    SeekBar seekBar;
    private View rootView;

    GetBitmapListener bitmapListener = new GetBitmapListener() {
        @Override
        public void onGetBitmapFinish(Bitmap bitmap) {
            saveEditedBitmap(bitmap);
        }
    };

    /**
     * Message 1, sent once the adjusted picture is saved: the dialog goes, the sliders go back to
     * their neutral positions and the panel is hidden.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message message) {
            if (message.what == 1 && !getActivity().isFinishing()) {
                loadingDialog.dismiss();
                resetValues();
                hideListener.onHide();
            }
        }
    };

    public AdjustFragment(Context context, EditData editData) {
        super(context, editData);
    }

    final void saveEditedBitmap(Bitmap bitmap) {
        Uri uri = ImageSaver.savePicture(bitmap, DeviceUtils.encodeTempEditFolder(context) + File.separator
                + "adjust_temp_file.jpeg");
        imageFilter.setmOriginBitmapUri(uri);
        imageFilter.setGetBitmapListener(null);
        messageHandler.sendEmptyMessage(1);
    }

    @Override
    public void done() {
        if (isChanged()) {
            loadingDialog.setLoadingText(getString(R.string.dialog_adjusting));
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
        return !Arrays.equals(progress, NEUTRAL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_image_edit_adjust, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingDialog = ((BeautyActivity) getActivity()).loadingDialog;
        seekBar = (SeekBar) rootView.findViewById(R.id.adjust_seek_bar);
        for (int id : ITEM_IDS) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        resetValues();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // Showing another parameter's value changes nothing.
                if (value == progress[currentParam]) {
                    return;
                }
                progress[currentParam] = value;
                adjuster.adjust(value, PARAMS[currentParam]);
                imageFilter.setFilter(adjustFilter);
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
    public void onClick(View v) {
        for (int i = 0; i < ITEM_IDS.length; i++) {
            if (ITEM_IDS[i] == v.getId()) {
                selectParam(i);
            }
        }
    }

    private void selectParam(int index) {
        currentParam = index;
        for (int i = 0; i < ITEM_IDS.length; i++) {
            rootView.findViewById(ITEM_IDS[i]).setSelected(i == index);
        }
        seekBar.setProgress(progress[index]);
    }

    /** A fresh filter with every parameter neutral, the first parameter chosen. */
    private void resetValues() {
        adjustFilter = new MultiAdjustFilter();
        adjuster = new FilterAdjuster(adjustFilter);
        progress = NEUTRAL.clone();
        selectParam(0);
    }

    @Override
    protected void onHide() {
        if (isChanged()) {
            // As in the other panels, the negative button carries "yes" and applies; the positive
            // one carries "no" and drops the adjustment.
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
        resetValues();
        hideListener.onHide();
    }
}
