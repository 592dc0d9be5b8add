/* Stand-in for React Native's DefaultReactNativeHost (host runtime, not rebuilt): a ReactNativeHost that says whether the new architecture is on. */
package com.facebook.react.defaults

import android.app.Application
import com.facebook.react.ReactNativeHost

abstract class DefaultReactNativeHost protected constructor(application: Application) : ReactNativeHost(application) {
  protected open val isNewArchEnabled: Boolean
    get() = false
}
