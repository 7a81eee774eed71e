/*
 * Gives bound callers a handle on LocalService and forwards notification and language calls to its
 * MagicPhotoService proxy, doing nothing while that proxy is null and only printing remote
 * failures.
 */
package com.fentedex.photoedit.main.service;

import android.os.Binder;
import android.os.RemoteException;

public class LocalServiceBinder extends Binder {
    final LocalService service;

    public LocalServiceBinder(LocalService service){
        this.service = service;
    }

    public void notificationSwitcher(boolean useable) {
        try {
            if (this.service.remoteService != null) {
                this.service.remoteService.setNotificationSwitcher(useable);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void updateLanguage(String language){
        try{
            if (service.remoteService!=null){
                service.remoteService.updateLanguage(language);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
