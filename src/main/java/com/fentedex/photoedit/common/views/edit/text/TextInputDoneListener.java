/*
 * No-argument callback that TextInputDialog fires when its ok or close button dismisses it.
 */
package com.fentedex.photoedit.common.views.edit.text;

public interface TextInputDoneListener {
    void onclick();
}
