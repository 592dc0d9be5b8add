/*
 * Exposes one promise-based JavaScript call that reports whether a package is installed: it
 * resolves true when the package manager returns info for the name and false when the lookup
 * throws NameNotFoundException.
 */
package me.ixberel

import android.content.pm.PackageManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * Bridge that lets JavaScript ask the OS whether a given package is installed.
 */
class AppCheckBridge(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {

    override fun getName(): String = "AppCheckBridge"

    @ReactMethod
    fun isPackageInstalled(packageName: String, promise: Promise) {
        try {
            reactApplicationContext.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            promise.resolve(true)
        } catch (e: PackageManager.NameNotFoundException) {
            promise.resolve(false)
        } catch (e: Exception) {
            // Any other failure rejects instead of resolving false, so JavaScript can tell a
            // lookup error apart from a package that is absent.
            promise.reject("APP_CHECK_ERROR", e.message, e)
        }
    }
}
