/*
 * Rotates and flips the photo in an EditData while counting taps in two mod-4 counters, rotation
 * (at rest 3) and flip (at rest 0), which isChanged compares with those rest values. Saving writes
 * the current bitmap to a temp JPEG on a worker thread. The handler then dismisses the loading
 * dialog and hides the panel. Declining the save, or calling reset, runs applyTransform instead,
 * which issues extra rotate and flip calls worked out from the counters.
 */
package com.fentedex.photoedit.common.views.edit.rotateflip;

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

import com.fentedex.cfilter.core.EditData;
import com.fentedex.cfilter.utils.DeviceUtils;
import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.views.edit.BaseEditFragment;
import com.fentedex.photoedit.beauty.activity.BeautyActivity;
import com.fentedex.photoedit.util.ImageSaver;

import java.io.File;

@SuppressLint("ValidFragment")
public class RotateFlipFragment extends BaseEditFragment implements View.OnClickListener{

    private View contentView;
    //看看界面顺时针翻转了多少次90度
    private int rotation =3;
    private int flip =0;
    private EditData imageEditor;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. The save worker reaches the dialog and hide listener only through
     * it.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                // 1: the edited image has been saved
                case 1:
                    loadingDialog.dismiss();
                    hideListener.onHide();
                    break;
            }
        }
    };

    public RotateFlipFragment(Context c, EditData editData){
        super(c,editData);
        imageEditor=editData;
    }

    /**
     * Uses a fixed file name in the temp edit folder, the same path TextEditFragment.saveEdit
     * writes.
     */
    private Uri saveTempBitmap(Bitmap bitmap) {
        String path = DeviceUtils.encodeTempEditFolder( getActivity() ) + File.separator +"sticker_temp_file.jpeg";
        return ImageSaver.savePicture(bitmap,path);
    }


    /**
     * 处理界面上多出来的旋转、反转操作
     */
     final void applyTransform(){
        // Example: one clockwise tap leaves rotation 0 and flip 1, so the image turns 90 degrees
        // and rotation becomes (0+4-1)%4 = 3. One anticlockwise tap leaves 2 and 3, which gives
        // 270 degrees and (2+1)%4 = 3.
        if(flip != 0){
            imageEditor.rotateByAngel(90F * flip,false);
            rotation = (rotation + (4-flip))%4;
        }
        // Checked after the step above has adjusted rotation. Example: one horizontal flip from
        // rest leaves rotation 1 and flip 0, so there is no turn, but 1 != 3 adds a horizontal
        // flip.
        if(rotation != 3){
            imageEditor.horizontalFlip(false);
        }

         imageEditor.refreshDisplay();
        hideListener.onHide();
        resetState();
    }

     /**
      * With no changes it only hides. Otherwise the dialog is shown on the calling thread and
      * onSaveFinished runs on a new thread.
      */
     final void saveInBackground(){
        if(isChanged()){
            loadingDialog.setLoadingText(getString(R.string.loading_title));
            loadingDialog.show();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    onSaveFinished();
                }
            }).start();
        }else{
            hideListener.onHide();
        }
    }

    /**
     * Runs on the worker thread. The origin Uri is updated and the counters cleared before message
     * 1 is posted, so the dialog closes only after the save.
     */
    final void onSaveFinished() {
        imageEditor.setmOriginBitmapUri(saveTempBitmap(imageEditor.getBitmap()));

        resetState();
        handler.sendEmptyMessage(1);
    }

    private void resetState(){
        flip = 0;
        rotation = 3;
    }

    @Override
    public void done() {
        saveInBackground();
    }

    @Override
    protected boolean isChanged() {
        // Two horizontal flips from rest move rotation 3 to 1 and back to 3, so they count as
        // unchanged.
        return rotation != 3 || flip != 0;
    }

    @Override
    public void onClick(View v) {
        // Rotations step both counters by -1 or +1 mod 4 (adding 3 or 5). Flips add 2 mod 4 to one
        // counter chosen by parity: of rotation for horizontal, of flip for vertical. Example:
        // clockwise from rest gives 0 and 1, then a vertical flip sees an odd flip and moves
        // rotation to 2.
        switch(v.getId()){
            case R.id.rl_anti_rotate:
                imageEditor.antiRotate90();
                rotation = (rotation + 3) % 4;
                flip = (flip + 3)%4;
                break;
            case R.id.rl_horizontal_flip:
                imageEditor.horizontalFlip();
                if(rotation % 2 == 0){
                    flip = (flip + 6) % 4;

                }else{
                    rotation = (rotation + 6)%4;
                }
                break;
            case R.id.rl_vertical_flip:
                imageEditor.verticalFlip();
                if(flip % 2 == 0){
                    flip = (flip + 6) % 4;
                }else{
                    rotation = (rotation + 6)%4;

                }
                break;
            case R.id.rl_cw_rotate:
                imageEditor.CWRotate90();
                rotation = (rotation + 5) % 4;
                flip = (flip + 5)%4;
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_image_edit_rotate_flip, container, false);
        return contentView;
    }

    @Override
    public void onDialogButtonClick(DialogInterface dialog) {

    }


    /**
     * The negative button carries the yes label and saves; the positive carries no and runs
     * applyTransform without saving.
     */
    @Override
    public void onHide() {
        if(isChanged()){
            new AlertDialog.Builder(context)
                    .setTitle(getString(R.string.tips))
                    .setMessage(getString(R.string.sure_to_change))
                    .setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            saveInBackground();
                        }
                    })
                    .setPositiveButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onDialogButtonClick(dialog);
                            applyTransform();
                        }
                    }).create().show();
        }else{
            hideListener.onHide();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView.findViewById(R.id.rl_vertical_flip).setOnClickListener(this);
        contentView.findViewById(R.id.rl_horizontal_flip).setOnClickListener(this);
        contentView.findViewById(R.id.rl_cw_rotate).setOnClickListener(this);
        contentView.findViewById(R.id.rl_anti_rotate).setOnClickListener(this);
        // The host must be a BeautyActivity, whose loading dialog is shared here.
        loadingDialog = ((BeautyActivity)getActivity()).loadingDialog;
    }

    @Override
    public void reset() {
        applyTransform();
    }

}
