/*
 * Callback that receives the whole current text each time it changes.
 */
package com.fentedex.photoedit.common.views.edit.text;

/**
 * 应用属性监听器，当对属性改变后可以发出通知
 */
public interface TextChangeListener {
    void onTextChange(String text);
}
