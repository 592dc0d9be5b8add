/*
 * Test double for a React Native promise: resolve stores the value, each reject stores a code and
 * message, and every settle releases a one-count latch so await returns once the module has
 * settled it from any thread.
 */
package me.ixberel;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.facebook.react.bridge.Promise;

/** What JavaScript hands a module to settle: records how it was settled. */
public class JsPromise implements Promise
{
	/**
	 * The latch starts at one, so the first settle releases await; a later settle still writes its
	 * own fields.
	 */
	private final CountDownLatch settled = new CountDownLatch(1);
	public volatile Object value;
	public volatile String code;
	public volatile String message;

	@Override
	public void resolve(Object value)
	{
		this.value = value;
		settled.countDown();
	}

	@Override
	public void reject(String code, String message)
	{
		reject(code, message, null);
	}

	@Override
	public void reject(String code, Throwable throwable)
	{
		reject(code, throwable.getMessage(), throwable);
	}

	@Override
	public void reject(String code, String message, Throwable throwable)
	{
		this.code = code;
		this.message = message;
		settled.countDown();
	}

	public JsPromise await() throws InterruptedException
	{
		// Waits at most 10 seconds, so a promise that is never settled fails the test instead of
		// hanging it; returning this lets the caller read a field in the same expression.
		if (!settled.await(10, TimeUnit.SECONDS)) {
			throw new AssertionError("promise not settled");
		}
		return this;
	}
}
