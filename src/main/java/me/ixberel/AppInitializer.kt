package me.ixberel

import android.app.Application
import android.os.Build
import android.webkit.WebView

/**
 * The app's start-up step before React Native loads. From API 28 a WebView data directory can't be
 * shared between processes, so processes other than the main one get their own directory suffix.
 * It must run before any WebView is made in the process.
 */
class AppInitializer(app: Application) {
  init {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      val processName = Application.getProcessName()
      if (app.packageName != processName) {
        WebView.setDataDirectorySuffix(processName)
      }
    }
  }
}
