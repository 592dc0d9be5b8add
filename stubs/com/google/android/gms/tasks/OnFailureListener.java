/* Stand-in for Google Play services' tasks API (served only as an AAR): told of a task's failure. */
package com.google.android.gms.tasks;

public interface OnFailureListener
{
	void onFailure(Exception e);
}
