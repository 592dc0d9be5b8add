/* Plain stand-in for the Bugsnag error-reporting service, which can't be had here: starting it only logs. */
package com.bugsnag.android;

import android.content.Context;
import android.util.Log;

public final class Bugsnag
{
    public static void start(Context context)
    {
        Log.i("Bugsnag", "error reporting started for " + context.getPackageName());
    }
}
