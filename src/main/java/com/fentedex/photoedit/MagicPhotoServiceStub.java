package com.fentedex.photoedit;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of IMagicPhotoService. Subclasses implement the four methods, and onTransact maps
 * transaction codes 1 to 4 onto them.
 */
public abstract class MagicPhotoServiceStub extends Binder
  implements IMagicPhotoService
{
  public MagicPhotoServiceStub()
  {
    attachInterface(this, "com.fentedex.photoedit.IMagicPhotoService");
  }

  /**
   * A null binder gives null. A binder from this process is returned as the local object, and one
   * from another process is wrapped in a proxy.
   */
  public static IMagicPhotoService asInterface(IBinder paramIBinder)
  {
    if (paramIBinder == null)
      return null;
    IInterface localIInterface = paramIBinder.queryLocalInterface("com.fentedex.photoedit.IMagicPhotoService");
    if ((localIInterface != null) && ((localIInterface instanceof IMagicPhotoService)))
      return (IMagicPhotoService)localIInterface;
    return new MagicPhotoServiceProxy(paramIBinder);
  }

  public IBinder asBinder()
  {
    return this;
  }

  public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
    throws RemoteException
  {
    boolean bool = true;
    switch (paramInt1)
    {
    default:
      bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
      break;
    // This value equals IBinder.INTERFACE_TRANSACTION; the reply carries only the descriptor.
    case 1598968902:
      paramParcel2.writeString("com.fentedex.photoedit.IMagicPhotoService");
      break;
    // Code numbers must match what the calling side sends: 1 thumbnail, 2 switcher, 3 refresh, 4
    // language.
    case 1:
      paramParcel1.enforceInterface("com.fentedex.photoedit.IMagicPhotoService");
      updateVideoThumbnail(paramParcel1.readString());
      paramParcel2.writeNoException();
      break;
    case 2:
      paramParcel1.enforceInterface("com.fentedex.photoedit.IMagicPhotoService");
      // The boolean arrives as an int, and any nonzero value reads as true.
      setNotificationSwitcher(paramParcel1.readInt() != 0);
      paramParcel2.writeNoException();
      break;
    case 3:
      paramParcel1.enforceInterface("com.fentedex.photoedit.IMagicPhotoService");
      notificationRefresh();
      paramParcel2.writeNoException();
      break;
    case 4:
      paramParcel1.enforceInterface("com.fentedex.photoedit.IMagicPhotoService");
      updateLanguage(paramParcel1.readString());
      paramParcel2.writeNoException();
    }
    return bool;
  }
}
