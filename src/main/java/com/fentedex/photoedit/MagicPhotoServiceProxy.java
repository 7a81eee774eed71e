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
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken(DESCRIPTOR);
      this.remote.transact(3, localParcel1, localParcel2, 0);
      localParcel2.readException();
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }

  public void setNotificationSwitcher(boolean paramBoolean)
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken(DESCRIPTOR);
      // The boolean travels as an int, 1 for true.
      localParcel1.writeInt(paramBoolean ? 1 : 0);
      this.remote.transact(2, localParcel1, localParcel2, 0);
      localParcel2.readException();
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }

  public void updateLanguage(String paramString)
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken(DESCRIPTOR);
      localParcel1.writeString(paramString);
      this.remote.transact(4, localParcel1, localParcel2, 0);
      localParcel2.readException();
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }

  public void updateVideoThumbnail(String paramString)
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken(DESCRIPTOR);
      localParcel1.writeString(paramString);
      this.remote.transact(1, localParcel1, localParcel2, 0);
      localParcel2.readException();
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }
}
