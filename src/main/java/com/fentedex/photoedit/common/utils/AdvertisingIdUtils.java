package com.fentedex.photoedit.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.IOException;

/**
 * Reads the Google advertising id by binding to the Play services id service directly. Without
 * the Play Store or Play services on the device every call throws, and callers send no id.
 */
public final class AdvertisingIdUtils
{
	private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

	/**
	 * Blocks until the service answers, so it must not run on the main thread.
	 *
	 * @exception Exception
	 *                NameNotFoundException without the Play Store, IOException when the bind fails,
	 *                IllegalStateException on the main thread.
	 */
	public static AdvertisingIdInfo getAdvertisingIdInfo(Context context) throws Exception
	{
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			throw new IllegalStateException("Cannot be called from the main thread");
		}
		context.getPackageManager().getPackageInfo("com.android.vending", 0);

		ServiceBinderConnection connection = new ServiceBinderConnection();
		Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
		intent.setPackage("com.google.android.gms");
		if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE))
		{
			try
			{
				IBinder binder = connection.getBinder();
				return new AdvertisingIdInfo(getId(binder), isLimitAdTrackingEnabled(binder));
			} finally
			{
				context.unbindService(connection);
			}
		}
		throw new IOException("Google Play connection failed");
	}

	// Transaction 1 of the id service: getId()
	private static String getId(IBinder binder) throws Exception
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken(DESCRIPTOR);
			binder.transact(1, data, reply, 0);
			reply.readException();
			return reply.readString();
		} finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	// Transaction 2 of the id service: isLimitAdTrackingEnabled(true)
	private static boolean isLimitAdTrackingEnabled(IBinder binder) throws Exception
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(1);
			binder.transact(2, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0;
		} finally
		{
			reply.recycle();
			data.recycle();
		}
	}
}
