/*
 * Single shared instance that returns an ad network priority list for a key, dropping facebook
 * entries when FacebookHelper says Facebook ads should not show.
 */
package com.fentedex.photoedit.common.utils;

import android.content.Context;

import com.fentedex.photoedit.MagicPhotoApplication;

import java.util.ArrayList;
import java.util.List;

public class PriorityListManager {

    private static PriorityListManager instance = null;

    private PriorityListManager(Context context, MagicPhotoApplication application) {
    }

    /**
     * The first call creates the instance and later calls return it; the check is unsynchronized
     * and the constructor ignores its arguments.
     */
    public static PriorityListManager initInstance(Context context, MagicPhotoApplication application) {
        if (null != instance) {
            return instance;
        }
        instance = new PriorityListManager(context, application);
        return instance;
    }

    public List<String> getPriorityList(Context context, String key) {
        List<String> priorityList = com.fentedex.ads.AdPriorityManager.getInstance(context).getPriorityList(key);
        List<String> result = new ArrayList<String>();

        // Matching ignores case, so [admob, Facebook, x] becomes [admob, x]. When Facebook may
        // show, the list is returned as obtained.
        if (!FacebookHelper.isShowFB(context)) {
            for (int i = 0; i < priorityList.size(); i++) {
                if (!"facebook".equalsIgnoreCase(priorityList.get(i))) {
                    result.add(priorityList.get(i));
                }
            }
            return result;

        }

        return priorityList;
    }
}
