/* Stand-in for Titanium's AsyncResult (host runtime, not rebuilt): a result one thread waits for and another sets. */
package org.appcelerator.kroll.common;

import java.util.concurrent.CountDownLatch;

public class AsyncResult
{
	private final CountDownLatch done = new CountDownLatch(1);
	private Object result;

	public void setResult(Object result)
	{
		this.result = result;
		done.countDown();
	}

	public Object getResult()
	{
		try {
			done.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return result;
	}
}
