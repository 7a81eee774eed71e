/*
 * Turns manager and fetcher messages into listener calls. Message 1 becomes onPriorityLoaded, and
 * message 2 becomes onPriorityError with the code from arg1. Other messages, and any message that
 * arrives while no listener is set, are dropped.
 */
package com.fentedex.ads;

import android.os.Handler;
import android.os.Message;

class PriorityHandler extends Handler {
    private PriorityListener listener;

    PriorityHandler() {
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (this.listener != null) {
                    this.listener.onPriorityLoaded();
                }
                return;
            case 2:
                if (this.listener != null) {
                    this.listener.onPriorityError(msg.arg1);
                }
                return;
            default:
                return;
        }
    }
}
