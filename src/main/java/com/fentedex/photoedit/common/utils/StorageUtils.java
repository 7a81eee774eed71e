/*
 * Makes sure a hidden .thumbnail folder exists under a folder named by the app_name string at the
 * root of external storage.
 */
package com.fentedex.photoedit.common.utils;

import android.content.Context;
import android.os.Environment;

import com.fentedex.photoedit.R;

import java.io.File;

public class StorageUtils {


    public static boolean createThumbnailDirectory(Context context) {

        String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String createdAppNameDirPath = externalStorageDir + File.separator
                + context.getString(R.string.app_name) + File.separator
                + ".thumbnail";
        //make thumb dir

        File f = new File(createdAppNameDirPath);
        // Returns true when the path already exists; otherwise mkdirs also creates the app-named
        // parent, and false means creation failed.
        return f.exists() ? true : f.mkdirs();

    }

}
