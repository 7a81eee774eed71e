/*
 * Shows a titled message with one button that closes the dialog. Title and message are kept from
 * the constructor and applied in onCreate, after the content view exists, because the setters look
 * their views up by id.
 */
package com.fentedex.photoedit.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentedex.photoedit.R;

public class MessageDialog extends Dialog {

    private Context context;
    private String title;
    private String message;

    public MessageDialog(Context context, String title, String message) {
        super(context, R.style.ProcessCleanDialog);
        this.context = context;
        this.title = title;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_message);

        setDialogTitle(title);
        setDialogMessage(message);

        setPositiveButton();
    }

    /**
     * Only works after onCreate: before the layout is set, findViewById returns null and setText
     * fails.
     */
    public MessageDialog setDialogTitle(String text) {

        TextView title = ((TextView) findViewById(R.id.message_dialog_title));
        title.setText(text);
        return this;
    }

    /**
     * Same rule as setDialogTitle: call only after onCreate.
     */
    public MessageDialog setDialogMessage(String text) {
        TextView message = ((TextView) findViewById(R.id.message_dialog_context));
        message.setText(text);
        return this;
    }

    public MessageDialog setPositiveButton() {
        findViewById(R.id.tv_yes).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        return this;
    }


}
