/* Stand-in for Google Play services' ResolvableApiException (served only as an AAR): a failed call that a screen of the service can resolve. */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ResolvableApiException extends ApiException
{
	/** RESOLUTION_REQUIRED in Google's common status codes. */
	public static final int RESOLUTION_REQUIRED = 6;

	private final Intent resolution;

	public ResolvableApiException(Intent resolution)
	{
		super(new Status(RESOLUTION_REQUIRED));
		this.resolution = resolution;
	}

	/** Opens the resolving screen, whose outcome comes back to the activity under requestCode. */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException
	{
		activity.startActivityForResult(resolution, requestCode);
	}
}
