/*
 * Abstract LinearLayout base for edit bars that only passes the code and XML-inflation
 * constructors on to LinearLayout; subclasses supply the content.
 */
package com.fentedex.photoedit.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class EditBarBaseView extends LinearLayout {

    protected EditBarBaseView(Context context) {
        super(context);
    }

    protected EditBarBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
