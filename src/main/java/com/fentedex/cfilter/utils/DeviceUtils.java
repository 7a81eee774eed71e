/*
 * Static helpers that read screen heights and navigation and status bar details from the Android
 * window manager and resources. They also convert dp to pixels, create folders under the app's
 * private files directory and build a device name string. getBottomStatusHeight combines two of
 * them: it takes the real display height, found by reflection, and subtracts the height reported
 * by getMetrics. No state is kept between calls.
 */
package com.fentedex.cfilter.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Method;

public class DeviceUtils {

    /**
     * Uses getMetrics on the default display. getRealScreenHeight reads getRealMetrics instead,
     * and the two can differ.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getRealScreenHeight(Context context) {
        int realHeight = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            // Looks up Display.getRealMetrics by reflection and calls it. Any failure is printed
            // and the result stays 0.
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            realHeight = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realHeight;
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        //通过判断设备是否有返回键、菜单键(不是虚拟键,是手机屏幕外的按键)来确定是否有navigation bar
        Resources resources = context.getResources();
        // Starts from the framework flag config_showNavigationBar. The result stays false when
        // that resource id is not found.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = false;
        if (id > 0) {
            hasNavigationBar = resources.getBoolean(id);
        }
        try {
            // Reads the qemu.hw.mainkeys system property through reflection. "1" forces the result
            // to false and "0" forces it to true. Any other value, or any reflection error, which
            // is swallowed, keeps the resource value.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {

                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }


    /**
     * Full height minus usable height. If getRealScreenHeight fails it returns 0, which makes this
     * result negative.
     */
    public static int getBottomStatusHeight(Context context) {
        int totalHeight = getRealScreenHeight(context);
        int contentHeight = getScreenHeight(context);
        return totalHeight - contentHeight;
    }

    public static int getStatusBarHeight(Resources resources) {
        int statusBarHeight = 0;
        // Reads the framework status_bar_height dimension as pixels. It returns 0 when the
        // resource is not found.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static DisplayMetrics getScreenPix(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Calls getRealMetrics directly, without reflection, so it gives the full display size.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics;
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For
        // example, 3 dp at density 2.625 gives 7.875 + 0.5 = 8.375, which becomes 8.
        return (int) (dp * density + 0.5f);
    }

    public static String getFilesDir(Context context) {
        return context.getFilesDir()
                .getAbsolutePath();
    }

    public static String encodePrivateFolder(Context context, String folderName) {
        // Builds filesDir/folderName and creates that one directory if it is missing. mkdir makes
        // no parent directories, and the path is returned whether or not it succeeded.
        String path = getFilesDir(context) + File.separator + folderName;
        File file = new File(path);
        if (!file.exists())
            file.mkdir();
        return path;
    }

    public static String encodeTempEditFolder(Context context) {
        return encodePrivateFolder(context, "temp_edit_folder");
    }

    /**
     * 获取设备名称
     * <p>
     * 这里通过Build.MODEL 和 Build.MANUFACTURER来获得手机的版本和制造商信息
     *
     * @return 手机制造商 + " " + 手机版本
     */
    public static String getDeviceModel() {
        String model = android.os.Build.MODEL;
        String manufacturer = android.os.Build.MANUFACTURER;

        // An empty manufacturer falls back to the brand, and an empty brand falls back to
        // "UNKNOWN".
        if (null != manufacturer && manufacturer.isEmpty()) {
            manufacturer = android.os.Build.BRAND;
            if (null != manufacturer && manufacturer.isEmpty())
                manufacturer = "UNKNOWN";
        }

        // Removes a leading manufacturer name from the model, ignoring case, along with one space,
        // underscore or dash after it. For example, manufacturer "Abc" with model "abc_Z5" gives
        // "Z5", so the result is "Abc Z5".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase() + " ") ||
                model.toLowerCase().startsWith(manufacturer.toLowerCase() + "_") ||
                model.toLowerCase().startsWith(manufacturer.toLowerCase() + "-")) {
            model = model.substring(manufacturer.length() + 1);
        } else if (model.toLowerCase().startsWith(manufacturer.toLowerCase()))
            model = model.substring(manufacturer.length());

        return manufacturer + " " + model;
    }
}
