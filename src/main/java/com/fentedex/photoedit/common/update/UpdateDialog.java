/*
 * Update prompt with a title, a scrollable description and two buttons: "later" only dismisses,
 * and "update" calls the registered UpdateDialogListener's goDown and then dismisses. Views are
 * bound in onCreate, so setDescription works only after the dialog has been created (for example
 * after show()), and setListener must be called before the update button can be tapped.
 */
package com.fentedex.photoedit.common.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.fentedex.photoedit.R;

public class UpdateDialog extends Dialog {

	private Context context = null;

	private TextView laterButton;
	private TextView updateButton;

	private TextView infoText;
	private TextView titleText;
	
	UpdateDialogListener listener;

	public UpdateDialog(Context context) {
		super(context);
		// Gives the window a transparent background so only the layout's own drawing shows, not
		// the default dialog frame.
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_update);
		laterButton = (TextView) findViewById(R.id.later_button);
		updateButton = (TextView) findViewById(R.id.update_button);
		infoText = (TextView) findViewById(R.id.update_dialog_text_info);
		titleText = (TextView) findViewById(R.id.update_dialog_text_title);

		// Lets descriptions longer than the TextView scroll inside it.
		infoText.setMovementMethod(ScrollingMovementMethod.getInstance());
		laterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateDialog.this.dismiss();
			}
		});

		updateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// goDown runs first and then the dialog closes; a null listener makes this click
				// throw.
				listener.goDown();
				UpdateDialog.this.dismiss();
			}
		});

	}

	public void setDescription(String title, String text) {
		titleText.setText(title);
		infoText.setText(text);
	}

	public void setListener(UpdateDialogListener listener) {
		this.listener = listener;
	}
}
