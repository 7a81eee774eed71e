/*
 * Perspective correction screen with a horizontal and a vertical BubbleSeekBar, each treating
 * max/2 as its neutral centre. Moving a bar turns its progress into a signed offset in
 * verticalOffset or horizontalOffset. The preview is then redrawn from
 * imageProcessor.cropAfterLadderChange with its last argument false. done() and the confirming
 * dialog button call it with true instead, save the resulting bitmap to a temp PNG on a worker
 * thread, and point imageProcessor at that file. resultHandler then closes the loading dialog,
 * calls hideListener and recentres both bars. The two offset fields are shared by the seek
 * listeners, isChanged and every apply path. Two tabs switch between the horizontal and vertical
 * panels.
 */
package com.fentedex.photoedit.common.views.edit.ladder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fentedex.cfilter.core.EditData;
import com.fentedex.cfilter.utils.DeviceUtils;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.beauty.activity.BeautyActivity;
import com.fentedex.photoedit.common.views.edit.BaseEditFragment;
import com.fentedex.photoedit.util.ImageSaver;
import com.fentedex.photoedit.widget.BubbleSeekBar;
import com.fentedex.photoedit.widget.OnBubbleSeekBarChangeListener;

import java.io.File;

public class LadderEditFragment extends BaseEditFragment implements View.OnClickListener {
    BubbleSeekBar horizontalSeek;
    TextView horizontalValue;
    ImageView imageView;
    /**
     * Same EditData that is passed to the base class; kept here for the ladder-specific calls.
     */
    EditData imageProcessor;
    BubbleSeekBar verticalSeek;
    TextView verticalValue;
    /**
     * Receives message 1 from both save threads and ignores every other value. It runs the
     * close-and-recentre steps once the PNG is written.
     */
    Handler resultHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                default:
                    return;
                case 1:
            }
            // the corrected bitmap has been saved
            loadingDialog.dismiss();
            hideListener.onHide();
            // A bar at max/2 maps to offset 0 in the seek listeners, e.g. max 100 and progress 50
            // give 50 - 50 = 0.
            verticalSeek.setProgress(verticalSeek.getMax() / 2);
            horizontalSeek.setProgress(horizontalSeek.getMax() / 2);
        }
    };
    /**
     * Offsets are measured from the bar centre and are positive when the thumb is left of centre.
     */
    int verticalOffset = 0;
    int horizontalOffset = 0;
    private LinearLayout verticalLayout;
    private LinearLayout horizontalLayout;
    private TextView horizontalTab;
    private TextView verticalTab;
    private View rootView;

    /**
     * Leaves imageProcessor unset; only the two-argument constructor assigns it.
     */
    public LadderEditFragment() {
    }

    @SuppressLint("ValidFragment")
    public LadderEditFragment(Context context, EditData editData) {
        super(context, editData);
        this.imageProcessor = editData;
        // The context is cast to BeautyActivity to borrow its loadingDialog, so any other Context
        // throws ClassCastException here.
        this.loadingDialog = ((BeautyActivity) context).loadingDialog;
    }

    final Uri saveLadderBitmap(Bitmap bitmap) {
        // Called on worker threads; each call writes to the same PNG name in the temp edit folder.
        return ImageSaver.savePicture(bitmap, DeviceUtils.encodeTempEditFolder(getActivity()) + File.separator
                + "ladder_change_temp_file.png");
    }

    public void done() {
        // The true call runs on the UI thread before the worker thread saves
        // imageProcessor.getBitmap(), so the saved bitmap follows it.
        this.imageProcessor.cropAfterLadderChange(this.verticalOffset, this.horizontalOffset, true);
        this.loadingDialog.show();
        new Thread(new Runnable() {
            public void run() {
                imageProcessor.setmOriginBitmapUri(saveLadderBitmap(imageProcessor.getBitmap()));
                resultHandler.sendEmptyMessage(1);
            }
        }).start();
    }

    // changed unless both offsets are zero
    protected boolean isChanged() {
        return this.verticalOffset != 0 || this.horizontalOffset != 0;
    }

    /**
     * ll_select_h returns inside the switch. ll_select_v falls out of it to the code below, which
     * shows the vertical panel.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
            case R.id.ll_select_h:
                this.horizontalLayout.setVisibility(View.VISIBLE);
                this.verticalLayout.setVisibility(View.GONE);
                // The active tab is drawn in violet and the other in white; the vertical branch
                // below mirrors this.
                this.horizontalTab.setTextColor(getResources().getColor(R.color.violet));
                this.verticalTab.setTextColor(getResources().getColor(R.color.white_100));
                return;
            case R.id.ll_select_v:
        }
        this.horizontalLayout.setVisibility(View.GONE);
        this.verticalLayout.setVisibility(View.VISIBLE);
        this.horizontalTab.setTextColor(getResources().getColor(R.color.white_100));
        this.verticalTab.setTextColor(getResources().getColor(R.color.violet));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because onViewCreated looks up every child view through rootView.
        this.rootView = inflater.inflate(R.layout.fragment_image_edit_ladder, container, false);
        return this.rootView;
    }

    protected void onHide() {
        if (isChanged()) {
            // "Yes" applies both offsets, zeroes them, and saves the bitmap on a worker thread
            // like done(). "No" zeroes the offsets without applying them and hides right away.
            new AlertDialog.Builder(this.context).setTitle(getActivity().getString(R.string.tips))
                    .setMessage(getActivity().getString(R.string.sure_to_change))
                    .setNegativeButton(getActivity().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            onDialogButtonClick(dialog);
                            imageProcessor.cropAfterLadderChange(verticalOffset, horizontalOffset, true);
                            verticalOffset = 0;
                            horizontalOffset = 0;
                            loadingDialog.show();
                            new Thread(new Runnable() {
                                public void run() {
                                    imageProcessor.setmOriginBitmapUri(saveLadderBitmap(imageProcessor.getBitmap()));
                                    resultHandler.sendEmptyMessage(1);
                                }
                            }).start();
                        }
                    })
                    .setPositiveButton(getActivity().getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            onDialogButtonClick(dialog);
                            verticalOffset = 0;
                            horizontalOffset = 0;
                            // Hands imageProcessor its own current bitmap, as reset() does,
                            // without applying the offsets.
                            imageProcessor.setImageBitmap(imageProcessor.getBitmap());
                            hideListener.onHide();
                            // The bars and their labels go back to the centre with the offsets.
                            verticalSeek.setProgress(verticalSeek.getMax() / 2);
                            horizontalSeek.setProgress(horizontalSeek.getMax() / 2);
                        }
                    }).create().show();
        } else {
            // Nothing to apply, so the panel hides at once and the bars are recentred for the next
            // visit.
            hideListener.onHide();
            this.verticalSeek.setProgress(this.verticalSeek.getMax() / 2);
            this.horizontalSeek.setProgress(this.horizontalSeek.getMax() / 2);
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.imageView = ((ImageView) this.rootView.findViewById(R.id.gov_ladder));
        // The preview starts from imageProcessor's current bitmap before any offset is applied.
        this.imageView.setImageBitmap(this.imageProcessor.getBitmap());
        this.horizontalValue = ((TextView) this.rootView.findViewById(R.id.tv_ladder_horizontal));
        this.verticalValue = ((TextView) this.rootView.findViewById(R.id.tv_ladder_vertical));
        this.horizontalTab = ((TextView) this.rootView.findViewById(R.id.tv_perspective_horizontal));
        // Starts on the horizontal panel with its tab highlighted, the same state onClick sets for
        // ll_select_h.
        this.horizontalTab.setTextColor(getResources().getColor(R.color.violet));
        this.verticalTab = ((TextView) this.rootView.findViewById(R.id.tv_perspective_vertical));
        this.verticalTab.setTextColor(getResources().getColor(R.color.white_100));
        this.verticalLayout = ((LinearLayout) this.rootView.findViewById(R.id.ll_ladder_vertical));
        this.verticalLayout.setVisibility(View.GONE);
        this.horizontalLayout = ((LinearLayout) this.rootView.findViewById(R.id.ll_ladder_horizontal));
        this.horizontalLayout.setVisibility(View.VISIBLE);
        this.rootView.findViewById(R.id.ll_select_h).setOnClickListener(this);
        this.rootView.findViewById(R.id.ll_select_v).setOnClickListener(this);
        this.horizontalSeek = ((BubbleSeekBar) this.rootView.findViewById(R.id.ladder_horizontal_seek));
        this.horizontalSeek.setShowBubbleIndicator(false);
        this.horizontalSeek.setOnBubbleSeekBarChangeListener(new OnBubbleSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label and the offset are opposite in sign: with max 100 and progress 70, the
                // label shows "20" and horizontalOffset becomes 50 - 70 = -20. An odd max such as
                // 101 still centres at 50 through integer division.
                horizontalValue.setText(progress - seekBar.getMax() / 2 + "");
                horizontalOffset = (seekBar.getMax() / 2 - progress);
                // Each change recomputes the preview from both current offsets with false, and the
                // returned bitmap is shown. Only the apply paths call it with true.
                imageView.setImageBitmap(imageProcessor.cropAfterLadderChange(verticalOffset, horizontalOffset, false));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.verticalSeek = ((BubbleSeekBar) this.rootView.findViewById(R.id.ladder_vertical_seek));
        this.verticalSeek.setShowBubbleIndicator(false);
        this.verticalSeek.setOnBubbleSeekBarChangeListener(new OnBubbleSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                verticalValue.setText(progress - seekBar.getMax() / 2 + "");
                verticalOffset = (seekBar.getMax() / 2 - progress);
                imageView.setImageBitmap(imageProcessor.cropAfterLadderChange(verticalOffset, horizontalOffset, false));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // Recomputes verticalOffset from the final thumb position using the same
                // centre-minus-progress formula.
                verticalOffset = (seekBar.getMax() / 2 - seekBar.getProgress());
            }
        });
    }

    public void reset() {
        // Discards the preview the same way the dialog's "no" button does, but leaves the offset
        // fields for the recentred bars' listeners.
        this.imageProcessor.setImageBitmap(this.imageProcessor.getBitmap());
        this.hideListener.onHide();
        this.verticalSeek.setProgress(this.verticalSeek.getMax() / 2);
        this.horizontalSeek.setProgress(this.horizontalSeek.getMax() / 2);
    }

    public void resetBitmap() {
        // imageView is assigned only in onViewCreated, so this does nothing before the view
        // exists.
        if (this.imageView != null) {
            this.imageView.setImageBitmap(this.imageProcessor.getBitmap());
        }
    }
}
