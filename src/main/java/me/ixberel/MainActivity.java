/*
 * Hosts the navigation UI behind a plain colored splash layout, and recolors that layout when a
 * local broadcast signals launch. onCreate installs the splash, starts Bugsnag and the
 * DaemonService, then registers the receiver. onDestroy stops the service and unregisters the same
 * receiver instance. The receiver calls launched(), which recolors only if the splash exists.
 */
package me.ixberel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bugsnag.android.Bugsnag;
import com.reactnativenavigation.NavigationActivity;

import me.ixberel.common.Constants;
import me.ixberel.service.DaemonService;

public class MainActivity extends NavigationActivity {
    /**
     * Set by createSplashLayout; it stays null until onCreate runs, which is why launched() checks
     * it.
     */
    private LinearLayout splash;

    // Kept so the same instance can be unregistered in onDestroy
    private final LaunchedBroadcastReceiver launchedReceiver = new LaunchedBroadcastReceiver();

    public LinearLayout createSplashLayout() {
        splash = new LinearLayout(this);
        splash.setBackgroundColor(
                ContextCompat.getColor(this, R.color.themeColor)
        );
        return splash;
    }

    public void launched() {
        if (splash != null) {
            splash.setBackgroundColor(
                    ContextCompat.getColor(this, R.color.themeLaunchedColor)
            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createSplashLayout());

        // Removes the window's default background drawable so it is not drawn beneath the splash
        // layout.
        getWindow().setBackgroundDrawable(null);

        Bugsnag.start(this);

        // A failure to start the service is printed and otherwise ignored, so setup continues and
        // the receiver is still registered.
        try {
            Intent intent = new Intent(this, DaemonService.class);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Local broadcasts reach only receivers within this app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                launchedReceiver,
                new IntentFilter(Constants.LAUNCHED_EVENT_NAME)
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Intent intent = new Intent(this, DaemonService.class);
        stopService(intent);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(launchedReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    final class LaunchedBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();

            // Intents with any other action are ignored, even if they are delivered here.
            if (!Constants.LAUNCHED_EVENT_NAME.equals(action)) {
                return;
            }

            launched();
        }
    }
}
