/* Stand-in for Google Play services' tasks API (served only as an AAR): told when a task completes. */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult>
{
	void onComplete(Task<TResult> task);
}
