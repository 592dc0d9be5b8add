/*
 * Hosts the React Native root component, holds the splash screen according to a startup flag, and
 * lays the window out edge to edge behind transparent system bars. Deep-link URLs from both the
 * launching intent and later intents pass through dispatchUrl. It emits a "url" device event to
 * JavaScript once a React context with an active instance exists. Until then it reposts itself on
 * the main looper with a capped number of retries. The StartupGate companion holds the flag that
 * the splash condition polls.
 */
package me.ixberel

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.Arguments
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.facebook.react.modules.core.DeviceEventManagerModule

class MainActivity : ReactActivity() {

  // Main-looper handler used to retry deep-link dispatch until React is ready.
  private val uiHandler = Handler(Looper.getMainLooper())
  override fun onCreate(savedInstanceState: Bundle?) {
    // The splash stays up while this lambda returns true, i.e. until setHoldStartup(true) is
    // called.
    installSplashScreen().setKeepOnScreenCondition { !holdStartup }
    // Passing null instead of the saved state means no previous instance state is handed to
    // ReactActivity.
    super.onCreate(null)

    // Content is drawn behind the status and navigation bars.
    WindowCompat.setDecorFitsSystemWindows(window, false)
    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      // Stops the system from drawing a contrast scrim behind the transparent navigation bar. The
      // property only exists from Q onward.
      window.isNavigationBarContrastEnforced = false
    }
    WindowInsetsControllerCompat(window, window.decorView).setAppearanceLightStatusBars(false)

    // Catch cold-start links before React exists.
    traceIntent("onCreate", intent)
    intent.data?.let { dispatchUrl(it.toString(), 0) }
  }

  /**
   * Attempts run from 0 to 25, 200 ms apart, so a URL gets up to 26 tries over about five seconds.
   * After that it is dropped without notice.
   */
  private fun dispatchUrl(url: String, attempt: Int) {
    try {
      // Tries the legacy instance manager first and falls back to the application's ReactHost when
      // that yields no context.
      val reactCtx = reactInstanceManager?.currentReactContext
        ?: (application as? ReactApplication)?.reactHost?.currentReactContext
      if (reactCtx != null && reactCtx.hasActiveReactInstance()) {
        val params = Arguments.createMap().apply { putString("url", url) }
        reactCtx.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
          .emit("url", params)
        return
      }
    } catch (e: Exception) {
      // fall through to retry
    }
    // Cap retries to avoid eternal polling if JS never mounts.
    if (attempt < 25) uiHandler.postDelayed({ dispatchUrl(url, attempt + 1) }, 200)
  }

  private fun traceIntent(where: String, intent: Intent?) {
    // no-op
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "Ixberel"

  /**
   * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
   * which allows you to enable New Architecture with a single boolean flags [fabricEnabled]
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(this, getMainComponentName(), DefaultNewArchitectureEntryPoint.fabricEnabled)

  // Swallow only "context is not ready" failures; anything else is rethrown.
  override fun onWindowFocusChanged(hasFocus: Boolean) {
    // Failures are swallowed only when the message contains "context is not ready". A null message
    // makes the check unequal to true, so the exception is rethrown.
    try {
      super.onWindowFocusChanged(hasFocus)
    } catch (t: Exception) {
      if (t.message?.contains("context is not ready") != true) throw t
    }
  }

  // New deep-link intents arrive while the Activity is alive.
  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // Replaces the stored intent so later getIntent calls see the new link rather than the launch
    // one.
    setIntent(intent)
    traceIntent("onNewIntent", intent)
    // Each new intent starts its own retry chain from attempt 0.
    intent.data?.let { dispatchUrl(it.toString(), 0) }
  }

  companion object StartupGate {
    // The splash screen stays visible while this flag is false.
    @Volatile
    private var holdStartup = false

    fun setHoldStartup(hold: Boolean) {
      holdStartup = hold
    }
  }

}
