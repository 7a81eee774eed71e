/*
 * Facebook login callback for the Mine tab; every outcome, success included, is ignored here.
 */
package com.fentedex.photoedit.main.home;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

class MineLoginCallback implements FacebookCallback {
    final MineFragment fragment;

    MineLoginCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {

    }
}
