/*
 * Fresco postprocessor for the Mine tab's avatar: it caches each decoded bitmap under the current
 * Facebook profile id. It skips when the fragment is detached or no profile is signed in, and
 * errors are only printed.
 */
package com.fentedex.photoedit.main.home;

import android.graphics.Bitmap;

import com.facebook.Profile;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.fentedex.photoedit.common.utils.FacebookHelper;

class MineSaveProcessor extends BasePostprocessor {
    final MineFragment fragment;

    MineSaveProcessor(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getName() {
        return "saveprocessor";
    }

    @Override
    public void process(Bitmap bitmap) {
        try {
            if (fragment.getActivity() != null) {
                if (Profile.getCurrentProfile() != null)
                    FacebookHelper.cacheFBPic(fragment.getActivity(), Profile.getCurrentProfile().getId(), bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
