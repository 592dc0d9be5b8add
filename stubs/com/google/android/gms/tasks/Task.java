/* Stand-in for Google Play services' Task (served only as an AAR): the outcome of a call, a result or an exception; the stand-in's tasks are complete when made and tell each listener at once. */
package com.google.android.gms.tasks;

public class Task<TResult>
{
	private final TResult result;
	private final Exception exception;

	private Task(TResult result, Exception exception)
	{
		this.result = result;
		this.exception = exception;
	}

	public static <TResult> Task<TResult> forResult(TResult result)
	{
		return new Task<>(result, null);
	}

	public static <TResult> Task<TResult> forException(Exception exception)
	{
		return new Task<>(null, exception);
	}

	public boolean isSuccessful()
	{
		return exception == null;
	}

	public Exception getException()
	{
		return exception;
	}

	public TResult getResult()
	{
		if (exception != null) {
			throw new RuntimeException(exception);
		}
		return result;
	}

	/** Throws the task's exception when it is of the given type. */
	public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X
	{
		if (exceptionType.isInstance(exception)) {
			throw exceptionType.cast(exception);
		}
		return getResult();
	}

	public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener)
	{
		if (exception == null) {
			listener.onSuccess(result);
		}
		return this;
	}

	public Task<TResult> addOnFailureListener(OnFailureListener listener)
	{
		if (exception != null) {
			listener.onFailure(exception);
		}
		return this;
	}

	public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener)
	{
		listener.onComplete(this);
		return this;
	}
}
