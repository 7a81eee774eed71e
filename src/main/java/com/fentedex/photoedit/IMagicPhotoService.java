package com.fentedex.photoedit;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface. Each call can throw RemoteException when it crosses a process boundary.
 */
public interface IMagicPhotoService extends IInterface
{
  public abstract void notificationRefresh()
    throws RemoteException;

  public abstract void setNotificationSwitcher(boolean paramBoolean)
    throws RemoteException;

  public abstract void updateLanguage(String paramString)
    throws RemoteException;

  public abstract void updateVideoThumbnail(String paramString)
    throws RemoteException;
}
