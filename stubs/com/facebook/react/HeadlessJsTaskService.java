/* Stand-in for React Native's HeadlessJsTaskService (host runtime, not rebuilt): a service that hands a task to JavaScript, once the instance is up. */
package com.facebook.react;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.jstasks.HeadlessJsTaskConfig;

public abstract class HeadlessJsTaskService extends Service
{
    protected HeadlessJsTaskConfig getTaskConfig(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        HeadlessJsTaskConfig config = getTaskConfig(intent);
        if (config == null) {
            return START_NOT_STICKY;
        }
        // Unlike React Native's service, this takes no wake lock and never stops itself when the
        // task finishes.
        ReactInstanceManager manager = ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        ReactContext context = manager.getCurrentReactContext();
        if (context != null) {
            context.startHeadlessTask(config);
        } else {
            manager.addReactInstanceEventListener(started -> started.startHeadlessTask(config));
            manager.createReactContextInBackground();
        }
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
