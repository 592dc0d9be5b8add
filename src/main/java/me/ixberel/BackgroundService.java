/*
 * Runs the headless JS task named Background when the service is started with an Intent, and
 * passes the Intent's extras to JS as the task data.
 */
package me.ixberel;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.HeadlessJsTaskService;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.jstasks.HeadlessJsTaskConfig;

public class BackgroundService extends HeadlessJsTaskService {
    @Override
    protected HeadlessJsTaskConfig getTaskConfig(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            return new HeadlessJsTaskConfig(
                    "Background",
                    Arguments.fromBundle(extras),
                    5000L, // timeout for the task
                    true // whether the task is allowed in foreground
            );
        }
        // An intent without extras gets no config, so no headless task is started for it.
        return null;
    }
}
