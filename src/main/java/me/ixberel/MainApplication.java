/*
 * Builds the app's React Native host and records when the process started. The host combines
 * autolinked packages with three added by hand, loads the index JS entry module, and takes
 * developer support from BuildConfig.DEBUG. onCreate also gives each non-main process its own
 * WebView data directory. registerReceiver is overridden so that receivers are registered as not
 * exported when both the device and the app's target SDK are at API 34 or above.
 */
package me.ixberel;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.webkit.WebView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.PackageList;
import com.oblador.keychain.KeychainFactory;
import com.oblador.keychain.KeychainPackage;
import com.reactnativenavigation.NavigationApplication;
import com.reactnativenavigation.react.NavigationReactNativeHost;

import java.util.List;

import me.ixberel.mlkit.BarcodeScanningPackage;
import me.ixberel.utils.IxberelUtilsPackage;

public class MainApplication extends NavigationApplication {
    /**
     * Milliseconds of uptime since boot, captured in onCreate; null until then.
     */
    private Long startupTime;

    private final ReactNativeHost mReactNativeHost = new NavigationReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return BuildConfig.DEBUG;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // PackageList supplies the autolinked packages, and the manual ones are appended after
            // them.
            List<ReactPackage> packages = new PackageList(this).getPackages();
            packages.add(new IxberelUtilsPackage());
            packages.add(new BarcodeScanningPackage());
            // Packages that cannot be autolinked are added manually here
            packages.add(new KeychainPackage(new KeychainFactory().create()));
            return packages;
        }
        @Override
        protected String getJSBundleFile() {
            return super.getJSBundleFile();
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    public Long getStartupTime() {
        return startupTime;
    }

    private static void initializeFlipper(
            Context context, ReactInstanceManager reactInstanceManager) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initializeFlipper(this, getReactNativeHost().getReactInstanceManager());

        // uptimeMillis does not count deep sleep, so this stamp can only be compared with other
        // uptimeMillis readings.
        startupTime = SystemClock.uptimeMillis();

        disableWebView();
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Both checks must pass. On an older device, or with an older target SDK, the two-argument
        // call below is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return super.registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            return super.registerReceiver(receiver, filter);
        }
    }

    /**
     * disableWebView
     * From API 28 a WebView data directory cannot be shared between processes,
     * so processes other than the main one get their own directory suffix.
     */
    private void disableWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Application.getProcessName exists only from API 28, which the enclosing check
            // guards.
            String processName = Application.getProcessName();
            String packageName = getPackageName();
            if (!packageName.equals(processName)) {
                // Only secondary processes get a suffix. For example, a process named with the
                // package name plus a colon suffix uses that full name, while the main process
                // keeps the default directory.
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
}
