/*
 * A ServiceConnection that hands the service binder to a single waiting caller through a one-slot
 * blocking queue. onServiceConnected puts the binder in the queue, and getBinder takes it out,
 * blocking until the service connects.
 */
package com.fentedex.photoedit.common.utils;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

final class ServiceBinderConnection implements ServiceConnection
{
	boolean retrieved = false;
	private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

	// The binder can be taken only once; blocks until the service is connected.
	public IBinder getBinder() throws InterruptedException
	{
		if (this.retrieved)
		{
			throw new IllegalStateException();
		}
		// Set before take(), so an interrupted wait still uses up the one allowed retrieval.
		this.retrieved = true;
		return this.binderQueue.take();
	}

	public void onServiceConnected(ComponentName name, IBinder service)
	{
		try
		{
			this.binderQueue.put(service);
			return;
		} catch (InterruptedException e)
		{
		}
	}

	public void onServiceDisconnected(ComponentName name)
	{
	}
}
