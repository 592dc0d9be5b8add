/* Stand-in for Google Play services' tasks API (served only as an AAR): told of a task's result. */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult>
{
	void onSuccess(TResult result);
}
