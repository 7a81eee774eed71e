package com.fentedex.photoedit;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calling side of IMagicPhotoService for a binder in another process. Each call is a blocking
 * transaction with the code MagicPhotoServiceStub.onTransact expects: 1 thumbnail, 2 switcher,
 * 3 refresh, 4 language. An exception the service wrote into the reply is thrown here.
 */
class MagicPhotoServiceProxy
  implements IMagicPhotoService
{
  private static final String DESCRIPTOR = "com.fentedex.photoedit.IMagicPhotoService";
  private IBinder remote;

  MagicPhotoServiceProxy(IBinder paramIBinder)
  {
    this.remote = paramIBinder;
  }

  public IBinder asBinder()
  {
    return this.remote;
  }

  public void notificationRefresh()
    throws RemoteException
  {
    transact(3, request());
  }

  public void setNotificationSwitcher(boolean paramBoolean)
    throws RemoteException
  {
    Parcel localParcel = request();
    // The boolean travels as an int, 1 for true.
    localParcel.writeInt(paramBoolean ? 1 : 0);
    transact(2, localParcel);
  }

  public void updateLanguage(String paramString)
    throws RemoteException
  {
    Parcel localParcel = request();
    localParcel.writeString(paramString);
    transact(4, localParcel);
  }

  public void updateVideoThumbnail(String paramString)
    throws RemoteException
  {
    Parcel localParcel = request();
    localParcel.writeString(paramString);
    transact(1, localParcel);
  }

  /**
   * A new request parcel that starts with the interface token.
   */
  private static Parcel request()
  {
    Parcel localParcel = Parcel.obtain();
    localParcel.writeInterfaceToken(DESCRIPTOR);
    return localParcel;
  }

  /**
   * Sends the request with the code and waits for the reply; both parcels are recycled.
   */
  private void transact(int paramInt, Parcel paramParcel)
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    try
    {
      this.remote.transact(paramInt, paramParcel, localParcel, 0);
      localParcel.readException();
    }
    finally
    {
      localParcel.recycle();
      paramParcel.recycle();
    }
  }
}
