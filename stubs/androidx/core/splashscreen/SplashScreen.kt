/* Replacement for androidx's SplashScreen (served only as an AAR): holds the activity's first frame while the keep-on-screen condition holds. */
package androidx.core.splashscreen

import android.app.Activity
import android.view.ViewTreeObserver

class SplashScreen private constructor(private val activity: Activity) {

  fun interface KeepOnScreenCondition {
    fun shouldKeepOnScreen(): Boolean
  }

  /** Each frame is held back while the condition holds; once it doesn't, drawing goes on. */
  fun setKeepOnScreenCondition(condition: KeepOnScreenCondition) {
    val decor = activity.window.decorView
    decor.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
      override fun onPreDraw(): Boolean {
        if (condition.shouldKeepOnScreen()) return false
        decor.viewTreeObserver.removeOnPreDrawListener(this)
        return true
      }
    })
  }

  companion object {
    @JvmStatic
    fun Activity.installSplashScreen(): SplashScreen = SplashScreen(this)
  }
}
