/*
 * Full-screen, transparent, undimmed dialog with one text field whose every edit goes to a
 * TextChangeListener, so the caller can update its target live. setText stores the text that
 * onStart puts into the field, with the cursor at its end. The ok and close buttons both hide the
 * keyboard, dismiss and fire the done listener. The back key and onPause hide and dismiss without
 * firing it.
 */
package com.fentedex.photoedit.common.views.edit.text;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fentedex.photoedit.R;

@SuppressLint("ValidFragment")
public class TextInputDialog extends DialogFragment{

    private Context context;
    private View dialogView;
    EditText inputField;
    private View okButton;
    private TextView closeButton;

    TextChangeListener textChangeListener;
    TextInputDoneListener inputDoneListener;
    String text;

    public TextInputDialog(Context context, TextChangeListener listener, TextInputDoneListener inputDoneListener ) {
        super();
        this.context = context;
        this.textChangeListener = listener;
        this.inputDoneListener = inputDoneListener;
    }

    private void bindViews(){
        closeButton = (TextView)dialogView.findViewById(R.id.close);
        inputField = (EditText)dialogView.findViewById(R.id.input_layout);
        okButton = dialogView.findViewById(R.id.input_ok_btn);

        // Focus and the keyboard are requested as soon as the views are bound.
        popInputMethod(inputField,inputField.getContext());

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanInputFromWindow();
                dismiss();
                inputDoneListener.onclick();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                cleanInputFromWindow();
                dismiss();
                inputDoneListener.onclick();
            }
        });

        // afterTextChanged sends the whole text on each edit. The setText in onStart fires it too,
        // so the caller receives the seeded text again.
        inputField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                textChangeListener.onTextChange(s.toString());
            }
        });
    }

    /**
     * Needs the dialog to exist, which onCreateView guarantees. It removes padding and background
     * and fills the window with no dim.
     */
    private void setupWindow(){
        Window w = getDialog().getWindow();
        w.getDecorView().setPadding(0, 0, 0, 0);
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0.0f;
        w.setAttributes(lp);
    }

    public void cleanInputFromWindow() {
        // The field is null before onCreateView has bound it, and there is then no keyboard to
        // hide.
        if (inputField != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Requested before the content is inflated, since a window feature cannot be requested
        // after content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Only a short back press on key down is consumed; other keys and the key up pass
                // on.
                if (event.getAction()== KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK
                        &&!event.isLongPress()){

                    cleanInputFromWindow();
                    dismiss();
                    return true; // don't propagate

                }
                return  false;
            }
        });
        dialogView = inflater.inflate(R.layout.dialog_textinput_fragment, container);
        setupWindow();
        bindViews();
        return dialogView;
    }

    @Override
    public void onPause() {
        super.onPause();
        cleanInputFromWindow();
        // The dialog never stays open across a pause.
        dismiss();
    }


    @Override
    public void onStart() {
        super.onStart();
        inputField.setText(text);
        // Null or blank text puts the cursor at 0, otherwise at the end; for example "Hi" gives 2.
        if (text == null || "".equals(text.trim())) {
            inputField.setSelection(0);
        } else {
            inputField.setSelection(text.length());
        }
    }

    public void popInputMethod(EditText editText, Context mContext) {
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard directly and also through toggleSoftInput with the same forced flag.
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
    public void setText(String text) {
        // Only stored; it reaches the field at the next onStart.
        this.text = text;
    }
}
