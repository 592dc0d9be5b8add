/* Stand-in for Titanium's TiMessenger (host runtime, not rebuilt): sends messages to the main thread and waits for them. */
package org.appcelerator.kroll.common;

import android.os.Looper;
import android.os.Message;

public class TiMessenger
{
	private static final TiMessenger mainMessenger = new TiMessenger();

	public static TiMessenger getMainMessenger()
	{
		return mainMessenger;
	}

	public Looper getLooper()
	{
		return Looper.getMainLooper();
	}

	/** Puts an AsyncResult in msg.obj, sends msg, and waits until its handler sets the result. */
	public static Object sendBlockingMainMessage(Message msg)
	{
		AsyncResult result = new AsyncResult();
		msg.obj = result;
		msg.sendToTarget();
		return result.getResult();
	}
}
