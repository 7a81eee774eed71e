/*
 * Asks the user to rate the app: cancel just closes the dialog, while OK opens the store page for
 * this app's package through a view intent, then closes.
 */
package com.fentedex.photoedit.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.fentedex.photoedit.R;

public class RatingDialog extends Dialog {


    private Context context;
    /**
     * Base store address; the package name is appended to it.
     */
    String url = "https://play.google.com/store/apps/details?id=";

    public RatingDialog(Context context) {
        super(context, R.style.ProcessCleanDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_rating);

        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appName = getContext().getPackageName();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url + appName));
                // If no activity can handle the view intent, startActivity throws and dismiss is
                // not reached.
                getContext().startActivity(intent);

                dismiss();
            }
        });
    }

}
