/*
 * Binder contract for a service that refreshes or toggles a notification, takes a language string
 * and updates a video's thumbnail; every call may throw RemoteException.
 */
package com.fentedex.photoedit;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMagicPhotoService extends IInterface
{
  public abstract void notificationRefresh()
    throws RemoteException;

  public abstract void setNotificationSwitcher(boolean useable)
    throws RemoteException;

  public abstract void updateLanguage(String language)
    throws RemoteException;

  public abstract void updateVideoThumbnail(String videoId)
    throws RemoteException;
}
