/* Stand-in for Google Pay's AutoResolveHelper (served only as an AAR): turns a task into an activity result. */
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class AutoResolveHelper
{
	public static final int RESULT_ERROR = 1;
	static final String EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status";

	/** The status a screen of the service put in its RESULT_ERROR result. */
	public static Status getStatusFromIntent(Intent data)
	{
		return data == null || !data.hasExtra(EXTRA_STATUS) ? null : new Status(data.getIntExtra(EXTRA_STATUS, 0));
	}

	/**
	 * Opens the screen that resolves the task, whose outcome reaches the activity's
	 * onActivityResult under requestCode. The stand-in's payment tasks always ask for their sheet.
	 */
	public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode)
	{
		task.addOnCompleteListener(done -> {
			try {
				((ResolvableApiException) done.getException()).startResolutionForResult(activity, requestCode);
			} catch (IntentSender.SendIntentException e) {
				throw new IllegalStateException(e);
			}
		});
	}
}
