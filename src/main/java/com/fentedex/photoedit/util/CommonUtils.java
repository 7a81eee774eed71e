/*
 * Static, stateless helpers used across the app: dp and pixel conversion, readable file sizes and
 * video durations, date strings, MD5 hex digests of a string or of content behind a Uri, package
 * lookups and an app store link. Each method works alone. The methods that catch exceptions print
 * the stack trace and return an empty string, null, false or nothing instead of rethrowing.
 */
package com.fentedex.photoedit.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CommonUtils
{
    /**
     * Picks the unit by thresholds of 1024, 1024² and 1024³ and keeps two decimals: 1536 gives
     * 1.50KB, 3145728 gives 3.00MB.
     */
    public static String FormetFileSize(long fileSize)
    {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString;
        if (fileSize < 1024L) {
            fileSizeString = df.format((double) fileSize) + "Byte";
        } else {
            if (fileSize < 1048576L) {
                fileSizeString = df.format(fileSize / 1024.0D) + "KB";
            } else {
                if (fileSize < 1048576L * 1024L) {
                    fileSizeString = df.format(fileSize / 1048576.0D) + "MB";
                } else {
                    // From 1 GiB upward the suffix is G, with no larger unit.
                    fileSizeString = df.format(fileSize/(1024.0*1024.0*1024.0)) + "G";
                }
            }
        }
        return fileSizeString;
    }

    /**
     * Returns the MD5 of the string's bytes in the default charset as 32 lowercase hex digits, or
     * null when MD5 is unavailable.
     */
    public static String MD5Encode(final String pwd) {
        String hex = null;
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            final byte[] bs = messageDigest.digest(pwd.getBytes());
            final StringBuffer stringBuffer = new StringBuffer();
            byte[] array;
            for (int length = (array = bs).length, i = 0; i < length; ++i) {
                // Masking lifts a negative byte into 0–255, so byte -1 becomes 255 and prints as
                // ff, not as a sign-extended int.
                final int b = array[i] & 0xFF;
                String s;
                // A value below 16 gives one digit, e.g. 10 gives a, padded to 0a so each byte
                // keeps two digits.
                if ((s = Integer.toHexString(b)).length() == 1) {
                    stringBuffer.append(0);
                }
                stringBuffer.append(s);
            }
            hex = stringBuffer.toString();
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hex;
    }

    /**
     * 将dp转化为像素
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dpToPx(final Context context, final int dpValue)
    {
        // Adding 0.5 before the cast rounds to nearest for non-negative results: 10dp at density
        // 2.75 gives 28, at 1.5 gives 15.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((dpValue) * scale + 0.5f);
    }

    public static float dpToPx(final Context context, final float dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        return ((dpValue) * scale + 0.5f);
    }

    /**
     * 格式化视频时间
     *
     * @param time
     * @return
     */
    public static String formatVideoTime(final int time)
    {
        final StringBuffer videoDuration = new StringBuffer("");
        // Splits milliseconds into hours, minutes and seconds: 3725000 gives 1:02:05, while 65000
        // has no hour part and gives 01:05.
        final int second = time / 1000 % 60;
        final int minute = time / 1000 / 60 % 60;
        final int hour = time / 1000 / 60 / 60;
        if (hour > 0)
        {
            videoDuration.append(hour).append(":");
        }
        // Minutes and seconds are padded to two digits; hours are not.
        if (minute > 9)
        {
            videoDuration.append(minute).append(":");
        }
        else
        {
            videoDuration.append("0").append(minute).append(":");
        }
        if (second > 9)
        {
            videoDuration.append(second);
        }
        else
        {
            videoDuration.append("0").append(second);
        }
        return videoDuration.toString();
    }

    /**
     * 获得指定包名app的version name
     *
     * @param context
     * @return
     */
    public static String getAppVersionName(final Context context, String packageName)
    {
        // A null or empty package name returns an empty string without asking the PackageManager.
        if (TextUtils.isEmpty(packageName)) return "";
        try
        {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_CONFIGURATIONS);
            return packageInfo == null ? "" : packageInfo.versionName;
        }
        catch (final PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // Reached when no package has that name.
        return "";
    }

    public static String getDateStringFromLong2(final long time) {
        // Formats as month-day-year in the device's default time zone.
        return new SimpleDateFormat("MM-dd-yyyy", Locale.ENGLISH).format(new Date(time));
    }

    /**
     * 取得uri文件的md5
     * @param context
     * @param uri
     * @return
     */
    public static String getFileMD5(Context context, Uri uri) {

        // Stays empty on any failure, so an empty string, not null, means no digest.
        String MD5result = "";
        InputStream in = null;
        byte[] buffer = new byte[1024];
        try {
            in = context.getContentResolver().openInputStream(uri);

            MessageDigest _md5 = MessageDigest.getInstance("MD5");
            int len = 0;

            // Reads 1 KB at a time, so large files are hashed without loading them whole into
            // memory.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                _md5.update(buffer, 0, len);
            }

            in.close();
            BigInteger bi = new BigInteger(1, _md5.digest());
            // Padded to 32 hex digits, since BigInteger drops leading zeros.
            return String.format("%032x", bi);//如果生成数字未满32位，需要前面补0
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return MD5result;
    }

    public static DisplayMetrics getScreenPix(final Activity context)
    {
        final DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm;
    }

    public static String getStringResourceByResourceName(Context context, String name) {
        int resId = 0;
        String result = "";
        try{
            String packageName = context.getPackageName();
            Resources resources = context.getResources();
            // getIdentifier returns 0 for an unknown name; getString then throws and the catch
            // leaves the empty result.
            resId = resources.getIdentifier(name, "string", packageName);
            result = context.getResources().getString(resId);
            Log.d("devlog", "PackageName:" + context.getPackageName() + "; id:" + resId + "; result:" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getTimeString(final long timemills)
    {
        // 24-hour time in the device's default time zone.
        SimpleDateFormat sSimpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm", Locale.ENGLISH);
        return sSimpleDateFormat.format(new Date(timemills));
    }

    /**
     * 获取gmt+8下的现在是年度的哪一天
     *
     * @return
     */
    public static int getTodayDayInYear()
    {
        final Calendar milliTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        milliTime.setTimeInMillis(System.currentTimeMillis());
        return milliTime.get(Calendar.DAY_OF_YEAR);// 是在年度的哪一天
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context != null) {
            PackageInfo pi = null;
            try {
                // NameNotFoundException leaves pi null, so a missing package yields false; a null
                // context also yields false.
                pi =  context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return pi != null;
        }
        return false;
    }

    /**
     * Opens the app store's page of the package. Without a store app nothing opens.
     */
    public static void startAppMarket(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            // Needed because the context may be an Application or Service, which can start an
            // activity only in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static int pxToDp(final Context context, final float px)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dpToPx with the same rounding: 27px at density 2 gives 14.
        return (int) (px / scale + 0.5f);
    }
}
