/*
 * Static helpers that read device identity from the platform: the telephony device ID, a readable
 * manufacturer-plus-model label, and the OS release string.
 */
package com.fentedex.photoedit.common.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 *
 */
public class DeviceInfo {

	public static String getIMEI(Context context) {
		String imei = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Any failure, such as a missing telephony service or a missing permission, is caught,
			// so callers get an empty string and never null.
			imei = tm.getDeviceId();
			if (imei == null) {
				imei = "";
			}
		} catch (Exception e) {
			imei = "";
		}
		return imei;
	}

	public static String getDeviceModel() {
		String sModl = Build.MODEL;
		String sManufacturer = Build.MANUFACTURER;
		// Falls back to the brand only when the manufacturer is empty, and to "UNKNOWN" when the
		// brand is empty too.
		if (sManufacturer != null && sManufacturer.isEmpty()) {
			sManufacturer = Build.BRAND;
			if (sManufacturer != null && sManufacturer.isEmpty()) {
				sManufacturer = "UNKNOWN";
			}
		}
		// pretty up model number
		if (sModl.toLowerCase().startsWith(sManufacturer.toLowerCase() + " ")
				|| sModl.toLowerCase().startsWith(sManufacturer.toLowerCase() + "_")
				|| sModl.toLowerCase().startsWith(sManufacturer.toLowerCase() + "-")) {
			// Drops a repeated maker prefix: manufacturer "Acme" and model "acme-X1" give "X1", so
			// the label reads "Acme X1".
			sModl = sModl.substring(sManufacturer.length() + 1);
		} else if (sModl.toLowerCase().startsWith(sManufacturer.toLowerCase())) {
			sModl = sModl.substring(sManufacturer.length());
		}
		return sManufacturer + " " + sModl;
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}
}
