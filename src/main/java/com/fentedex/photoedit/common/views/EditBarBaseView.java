package com.fentedex.photoedit.common.views;

import android.widget.LinearLayout;

/**
 * Base type for edit bars. It is a LinearLayout and cannot be created directly.
 */
public abstract class EditBarBaseView extends LinearLayout {

    protected EditBarBaseView() {
        super(null);
    }

}
