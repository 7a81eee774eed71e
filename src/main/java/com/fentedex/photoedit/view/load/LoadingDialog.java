/*
 * Wraps a styled Dialog holding a loading view and a cancel text, with a simpler layout than the
 * ad version and no ad slots. The constructor inflates the layout and finds the views once; the
 * public methods forward to the dialog or to the loading view. Touches outside the dialog do not
 * cancel it unless setCanceledOnTouchOutside(true) is called.
 */
package com.fentedex.photoedit.view.load;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentedex.photoedit.R;

public class LoadingDialog{
    private Context context;
    private Dialog dialog;
    private View dialogView;
    private LoadingView loadingView;
    private View dialogBgView;
    private TextView cancelText;

    public LoadingDialog(Context context) {
        this.context = context;
        initDialog(null);
    }

    /**
     * The constructor always passes null, so no key listener is attached here.
     */
    private void initDialog(DialogInterface.OnKeyListener onKeyListener) {
        dialog = new Dialog(context, R.style.custom_dialog);

        if(onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }

        dialogView = LayoutInflater.from(context).inflate(R.layout.layout_dialog, null);
        dialogBgView = dialogView.findViewById(R.id.layout_dialog_bg);

        loadingView = (LoadingView) dialogView.findViewById(R.id.loadView);
        dialog.setContentView(dialogView);

        cancelText = (TextView) dialogView.findViewById(R.id.tv_dialog_cancel);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    public void setCanceledOnTouchOutside(boolean flag) {
        dialog.setCanceledOnTouchOutside(flag);
    }

    public void setLoadingText(CharSequence text) {
        // Text handling, including empty text, is left to LoadingView.
        loadingView.setLoadingText(text);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(onDismissListener);
    }

    public void show() {
        dialog.show();
    }
    
}
