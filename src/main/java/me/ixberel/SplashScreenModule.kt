/*
 * Forwards a JavaScript request to dismiss the splash screen to MainActivity's StartupGate.
 */
package me.ixberel

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * Bridges the JS splash gate to MainActivity's splash screen API.
 *
 * The bridged call is a thin pass-through to
 * MainActivity.StartupGate.setHoldStartup; the `animate` argument is
 * ignored and `true` is always passed.
 */
class SplashScreenModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = "SplashScreenModule"

    @ReactMethod
    fun hide(@Suppress("UNUSED_PARAMETER") animate: Boolean) {
        // The call runs on whichever thread the bridge invokes hide on, because this method does
        // not switch threads itself.
        MainActivity.setHoldStartup(true)
    }
}
