/*
 * Sets up the application process. It builds a React Native host with the new architecture on,
 * developer support off and "index" as the JavaScript entry module. The package list combines
 * autolinked packages with the app's own. onCreate forces the dark theme, starts Bugsnag, and runs
 * ExtraPackages and AppInitializer setup. React Native is loaded only after all of that has run.
 */
package me.ixberel

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import com.bugsnag.android.Bugsnag
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint.loadReactNative
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost

open class MainApplication : Application(), ReactApplication {

  override val reactNativeHost: ReactNativeHost = object : DefaultReactNativeHost(this) {

    private val newArchEnabled = true
    private val hermesEnabled = true

    override fun getPackages(): List<ReactPackage> =
      buildPackages()

    override fun getJSMainModuleName(): String = "index"

    override fun getUseDeveloperSupport(): Boolean = false

    override val isNewArchEnabled: Boolean
      get() = newArchEnabled
  }

  /**
   * Builds a fresh list on each call, appending the app's packages after the autolinked ones.
   */
  private fun buildPackages(): MutableList<ReactPackage> =
    PackageList(this).packages.also { packages ->
      packages.add(AppPackage())
      packages.add(DevicePackage())
      packages.add(DisplayPackage())
      packages.add(SystemPackage())
      packages.add(UtilityPackage())
      packages.addAll(ExtraPackages.packages())
    }

  /**
   * Computed on every read from the application context and reactNativeHost.
   */
  override val reactHost: ReactHost
    get() = getDefaultReactHost(applicationContext, reactNativeHost)

  override fun onCreate() {
    super.onCreate()
    // MODE_NIGHT_YES applies the dark theme whatever the system setting is.
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
    Bugsnag.start(this)
    ExtraPackages.initialize(this)
    AppInitializer(this)
    loadReactNative(this)
  }
}
