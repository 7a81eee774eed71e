/*
 * Receiving side of the IMagicPhotoService binder: a concrete subclass implements the four calls,
 * and onTransact turns each incoming transaction code into a call of the matching method.
 * asInterface hands back the local object when the binder lives in the same process and otherwise
 * wraps the binder in MagicPhotoServiceProxy.
 */
package com.fentedex.photoedit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MagicPhotoServiceStub extends Binder
  implements IMagicPhotoService
{
  public MagicPhotoServiceStub()
  {
    // Registers this object under the descriptor, so queryLocalInterface in asInterface finds it
    // within the same process.
    attachInterface(this, "com.fentedex.photoedit.IMagicPhotoService");
  }

  public static IMagicPhotoService asInterface(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface localInterface = binder.queryLocalInterface("com.fentedex.photoedit.IMagicPhotoService");
    if ((localInterface != null) && ((localInterface instanceof IMagicPhotoService)))
      return (IMagicPhotoService)localInterface;
    return new MagicPhotoServiceProxy(binder);
  }

  public IBinder asBinder()
  {
    return this;
  }

  /**
   * Each numbered case checks the caller's descriptor, reads its argument, calls the method and
   * writes an empty success reply; other codes go to Binder's own handling.
   */
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    boolean handled = true;
    switch (code)
    {
    default:
      handled = super.onTransact(code, data, reply, flags);
      break;
    // The reply carries only the descriptor.
    case IBinder.INTERFACE_TRANSACTION:
      reply.writeString("com.fentedex.photoedit.IMagicPhotoService");
      break;
    case 1:
      data.enforceInterface("com.fentedex.photoedit.IMagicPhotoService");
      updateVideoThumbnail(data.readString());
      reply.writeNoException();
      break;
    case 2:
      data.enforceInterface("com.fentedex.photoedit.IMagicPhotoService");
      // A boolean arrives as an int; any nonzero value means true.
      setNotificationSwitcher(data.readInt() != 0);
      reply.writeNoException();
      break;
    case 3:
      data.enforceInterface("com.fentedex.photoedit.IMagicPhotoService");
      notificationRefresh();
      reply.writeNoException();
      break;
    case 4:
      data.enforceInterface("com.fentedex.photoedit.IMagicPhotoService");
      updateLanguage(data.readString());
      reply.writeNoException();
    }
    return handled;
  }
}
