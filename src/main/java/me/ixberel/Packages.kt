/*
 * The app's own React Native packages, each registering the bridge modules its name covers, and
 * ExtraPackages, the packages that are added by hand rather than autolinked.
 */
package me.ixberel

import android.app.Application
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import me.ixberel.mlkit.BarcodeScanningPackage

/**
 * A package of native modules only, each made on the react context by its constructor.
 */
open class ModulesPackage(private vararg val modules: (ReactApplicationContext) -> NativeModule) : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    modules.map { it(reactContext) }

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*>> = emptyList()
}

class AppPackage : ModulesPackage(::GooglePayBridge)

class DevicePackage : ModulesPackage(::AppCheckBridge)

class DisplayPackage : ModulesPackage(::BrightnessModule)

class SystemPackage : ModulesPackage(::SplashScreenModule)

class UtilityPackage : ModulesPackage(::SeedDecompressorModule)

object ExtraPackages {
  fun packages(): List<ReactPackage> = listOf(BarcodeScanningPackage())

  /** The start-up steps its packages need before React Native loads: none. */
  fun initialize(app: Application) = Unit
}
