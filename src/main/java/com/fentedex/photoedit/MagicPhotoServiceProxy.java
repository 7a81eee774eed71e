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

  MagicPhotoServiceProxy(IBinder remote)
  {
    this.remote = remote;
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

  public void setNotificationSwitcher(boolean useable)
    throws RemoteException
  {
    Parcel data = request();
    // The boolean travels as an int, 1 for true.
    data.writeInt(useable ? 1 : 0);
    transact(2, data);
  }

  public void updateLanguage(String language)
    throws RemoteException
  {
    Parcel data = request();
    data.writeString(language);
    transact(4, data);
  }

  public void updateVideoThumbnail(String videoId)
    throws RemoteException
  {
    Parcel data = request();
    data.writeString(videoId);
    transact(1, data);
  }

  /**
   * A new request parcel that starts with the interface token.
   */
  private static Parcel request()
  {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(DESCRIPTOR);
    return data;
  }

  /**
   * Sends the request with the code and waits for the reply; both parcels are recycled.
   */
  private void transact(int code, Parcel data)
    throws RemoteException
  {
    Parcel reply = Parcel.obtain();
    try
    {
      this.remote.transact(code, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
