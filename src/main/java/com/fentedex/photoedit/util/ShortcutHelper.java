/*
 * Creates, removes and checks home-screen shortcuts through launcher broadcasts and the launcher's
 * favorites content provider. Creating or removing one only sends an INSTALL_SHORTCUT or
 * UNINSTALL_SHORTCUT broadcast carrying the name and a launch intent. To test whether one exists,
 * it first searches installed providers for one guarded by the stock launcher's READ_SETTINGS
 * permission, then for one guarded by the current home app's. It then builds that provider's
 * favorites Uri and queries it by title. Whether a shortcut was ever created is read from the
 * local stats preferences under a caller's key; rotatePicture is a separate bitmap helper.
 */
package com.fentedex.photoedit.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.fentedex.photoedit.R;
import com.fentedex.photoedit.common.utils.SharedPrefsProvider;
import com.fentedex.photoedit.main.activity.MainActivity;

import java.util.List;

public class ShortcutHelper {
    /**
     * Holds the result of the last getAuthorityFromPermissionDefault call, empty when no provider
     * matched.
     */
    private static String cachedAuthority = null;

    private static Uri getFavoritesUri(Context context)
    {
        StringBuilder uriStr = new StringBuilder();
        String authority = getAuthorityFromPermissionDefault(context);
        Log.d("devlog", "check== authority-1:" + authority);
        if ((authority == null) || (authority.trim().equals("")))
        {
            // Falls back to the home app's own permission, e.g. package p gives
            // p.permission.READ_SETTINGS; with no resolvable launcher this becomes
            // .permission.READ_SETTINGS.
            String permissionStr = getCurrentLauncherPackageName(context) + ".permission.READ_SETTINGS";
            authority = getAuthorityFromPermission(context, permissionStr);
        }
        Log.d("devlog", "check== authority-2:" + authority);
        if (TextUtils.isEmpty(authority)) {
            uriStr.append("content://");
            return Uri.parse(uriStr.toString());
        } else {
            uriStr.append("content://");
            uriStr.append(authority);
            uriStr.append("/favorites?notify=true");
        }

        return Uri.parse(uriStr.toString());
    }
    /**
     * Reads a flag stored under key, which this class never writes; false when it was never
     * written.
     */
    public static boolean checkShortcutEverCreated(Context mContext, String key) {
        return SharedPrefsProvider.getLocalStatShared(mContext).getBoolean(key, false);
    }
    /**
     * Scans every installed package's providers and returns the authority of the first whose read
     * or write permission equals permission; empty for an empty permission, no match or any
     * exception.
     */
    public static String getAuthorityFromPermission(Context context, String permission)
    {
        if (TextUtils.isEmpty(permission))
            return "";
        try
        {
            // Without GET_PROVIDERS packageInfo.providers would not be filled.
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
            if (packages == null)
                return "";
            for (PackageInfo packageInfo : packages)
            {
                ProviderInfo[] providers = packageInfo.providers;
                if (providers != null)
                {
                    for (ProviderInfo provider : providers)
                    {
                        if (permission.equals(provider.readPermission) || permission.equals(provider.writePermission))
                            return provider.authority;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAuthorityFromPermissionDefault(Context context)
    {
        String authority = getAuthorityFromPermission(context, "com.android.launcher.permission.READ_SETTINGS");
        cachedAuthority = authority;
        return authority;
    }
    public static String getCurrentLauncherPackageName(Context context)
    {
        String packname = "";
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        if ((resolveInfo != null) && (resolveInfo.activityInfo != null))
        {
            Log.d("devlog",  "check== launcher: " +resolveInfo.activityInfo.packageName + "; " + resolveInfo.activityInfo.toString());
            packname = resolveInfo.activityInfo.packageName;
            // The package is android when no default home is chosen and the system chooser
            // resolves, so that case counts as no launcher.
            if (resolveInfo.activityInfo.packageName.equals("android"))
                packname = "";
        }
        return packname;
    }

    public static Intent getShortCutIntent(Context mContext , int resIconId, int resNameId, Class<?> mActivity,String from) {
        return getShortCutIntent(mContext , resIconId, mContext.getString(resNameId), mActivity,from);
    }
    /**
     * Builds the install broadcast: shortcut name, icon resource and the launch intent the
     * launcher stores.
     */
    public static Intent getShortCutIntent(Context mContext , int resIconId, String pName, Class<?> mActivity,String from) {
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra(
                Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(mContext ,
                        resIconId));
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, pName);
        // Asks the launcher not to add a shortcut whose name is already present.
        shortcutIntent.putExtra("duplicate", false);
        Intent intent = new Intent(mContext , mActivity);
        // Marks which shortcut opened the activity, e.g. gallery_shortcut.
        intent.putExtra("from", from);
        intent.setAction(Intent.ACTION_MAIN);
        // setFlags comes first because it replaces all flags; the two adds then clear any existing
        // task, which CLEAR_TASK does only together with NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT",
                intent);
        return shortcutIntent;
    }

    /**
     * True when the favorites provider returns at least one row titled with the string resource; a
     * null cursor gives false.
     */
    public static boolean isShortCutExist(Context context, int idProgramName) throws ShortcutException
    {
        boolean result = false;
        try
        {
            String name = context.getResources().getString(idProgramName);
            ContentResolver resolver = context.getContentResolver();
            Uri uri = getFavoritesUri(context);
            Log.d("devlog", "check== uri:" + uri.toString());
            Cursor cursor = resolver.query(uri, new String[] { "title" }, "title=? ", new String[] { name }, null);
            if ((cursor != null) && (cursor.getCount() > 0))
                result = true;
            if ((cursor != null) && (!cursor.isClosed()))
                cursor.close();
            return result;
        }
        catch (RuntimeException re)
        {
            // Any RuntimeException, such as a SecurityException when the launcher's permission is
            // not held, becomes a checked ShortcutException.
            throw new ShortcutException("Can not judge");
        }
    }
    public static void setUpGalleryShortcut(Context mContext) {
        Intent intent = getShortCutIntent(mContext, R.drawable.shortcut_gallery, R.string.shortcut_gallery , MainActivity.class, "gallery_shortcut");
        // The broadcast only asks; whether a shortcut appears is up to the launcher.
        mContext.sendBroadcast(intent);
    }
    public static void setUpCameraShortCut(Context mContext) {
        Log.d("devlog","tring to create Shortcut of Camera");
        Intent intent = getShortCutIntent(mContext, R.drawable.shortcut_camera, R.string.short_cut_camera , MainActivity.class, "camera_shortcut");
        mContext.sendBroadcast(intent);
    }
    /**
     * Removes by the literal titles Magic Gallery and Magic Camera, whatever the current string
     * resources say.
     */
    public static void removeOldShortcuts(Context context){
        removeShortcut(context, MainActivity.class, "Magic Gallery");
        removeShortcut(context, MainActivity.class, "Magic Camera");
    }
    public static void removeCameraShortcut(Context mContext) {
        removeShortcut(mContext, MainActivity.class, R.string.short_cut_camera);
    }
    public static void removeGalleryShortcut(Context mContext) {
        removeShortcut(mContext, MainActivity.class, R.string.shortcut_gallery);
    }
    public static void removeShortcut(Context mContext, Class<?> mCls,int resId) {
        removeShortcut(mContext, mCls, mContext.getString(resId));
    }
    public static void removeShortcut(Context mContext, Class<?> mCls,String shortName) {
        // The uninstall request carries a launch intent with only the component and ACTION_MAIN.
        Intent intent = new Intent(mContext.getApplicationContext(), mCls);
        intent.setAction(Intent.ACTION_MAIN);
        Intent launcherIntent = new Intent();
        launcherIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        launcherIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortName);
        launcherIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
        mContext.getApplicationContext().sendBroadcast(launcherIntent);
    }
    /**
     * Returns a rotated copy and recycles the input, so the caller must not use the passed bitmap
     * again; 90 degrees turns 400x300 into 300x400, and 0 returns the input untouched.
     */
    public static Bitmap rotatePicture(final int degrees,final Bitmap bitmap)
    {
        if (degrees != 0)
        {
            Matrix m = new Matrix();
            m.setRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
            bitmap.recycle();
            return rotated;
        }
        return bitmap;
    }
}
