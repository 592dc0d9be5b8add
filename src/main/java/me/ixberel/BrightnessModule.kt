/*
 * Raises the current activity's window brightness when JavaScript asks, and later puts it back,
 * with an optional animation for either change. originalBrightness holds the level from before the
 * first boost, with -1 meaning no boost is in progress. lastAppliedBrightness holds the last level
 * this module wrote. When an activity resumes, lifecycle callbacks compare the window's level with
 * that last write to detect a change made elsewhere. Once such a manual override is seen, boost
 * requests are ignored until restoreBrightness clears the state. isProgrammatic marks the periods
 * when the module itself is writing the window.
 */
package me.ixberel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.provider.Settings
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import kotlin.math.abs

class BrightnessModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Set by the first setBrightnessLevel of a session and replaced when an override is detected.
     * Reset to -1 when a restore completes.
     */
    private var originalBrightness: Float = -1f
    /**
     * Written on every applied frame, so during an animation it holds the latest interpolated
     * value.
     */
    private var lastAppliedBrightness: Float = -1f
    private var animator: ValueAnimator? = null
    private var manualOverride = false
    /**
     * True while the module writes the window or runs an animation. onActivityResumed returns
     * early while it is set, so those writes are never taken for a manual override.
     */
    private var isProgrammatic = false

    // Shared boost flag, with a small public accessor.
    companion object {
        /**
         * Kept in the companion object, so one value is shared by every module instance and can be
         * read without one. It is true from the start of a boost until a restore or a detected
         * override.
         */
        private var isBoostActive: Boolean = false

        @JvmStatic
        fun isBoostActive(): Boolean = isBoostActive

        @JvmStatic
        fun setBoostActive(active: Boolean) {
            isBoostActive = active
        }
    }

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
            if (activity != reactApplicationContext.currentActivity) return
            // With no session in progress there is nothing to hand back.
            if (originalBrightness == -1f) return

            // Hand brightness back to the system while the activity is paused.
            animator?.cancel()
            isProgrammatic = true
            val params = activity.window.attributes
            // BRIGHTNESS_OVERRIDE_NONE makes the window follow the system level.
            // originalBrightness is left untouched, so a later restore can still target it.
            params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
            activity.window.attributes = params
            isProgrammatic = false
        }

        override fun onActivityResumed(activity: Activity) {
            if (activity != reactApplicationContext.currentActivity) return
            if (isProgrammatic) return
            if (originalBrightness == -1f) return

            val current = activity.window.attributes.screenBrightness
            if (lastAppliedBrightness == -1f) return

            // A brightness that differs from the last one applied here was set by someone else.
            if (current >= 0f && abs(current - lastAppliedBrightness) > 0.05f) {
                manualOverride = true
                // The externally set level becomes the new baseline.
                originalBrightness = current
                setBoostActive(false)
            } else if (current < 0f && !manualOverride) {
                // The window still follows the system, as onActivityPaused left it: the boost it
                // handed back is applied again.
                applyBrightness(lastAppliedBrightness)
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
        override fun onActivityStarted(activity: Activity) = Unit
        override fun onActivityStopped(activity: Activity) = Unit
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        override fun onActivityDestroyed(activity: Activity) = Unit
    }

    /**
     * Registered on the Application so the callbacks see every activity. onCatalystInstanceDestroy
     * unregisters them.
     */
    init {
        (reactContext.applicationContext as? Application)
            ?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    override fun getName(): String {
        return "BrightnessModule"
    }

    @ReactMethod
    fun setBrightnessLevel(
        level: Double,
        duration: Double = 0.0,
    ) {
        // With no current activity, the request is dropped silently.
        val activity = reactApplicationContext.currentActivity ?: return
        activity.runOnUiThread {
            // Out-of-range input is clamped, e.g. 1.4 becomes 1.0 and -0.2 becomes 0.
            val targetBrightness = level.toFloat().coerceIn(0f, 1f)
            val params = activity.window.attributes

            // Only the first call of a session captures the baseline. A second boost keeps it, so
            // boosting to 0.8 and then to 1.0 still restores the pre-boost level, not 0.8.
            if (originalBrightness == -1f) {
                originalBrightness = resolveSystemBrightness(params.screenBrightness)
                manualOverride = false
            } else if (manualOverride) {
                return@runOnUiThread
            }

            setBoostActive(true)
            // The duration is taken as milliseconds and truncated by toLong, e.g. 250.7 becomes
            // 250.
            animateTo(targetBrightness, duration.toLong())
        }
    }

    @ReactMethod
    fun restoreBrightness(duration: Double = 0.0) {
        val activity = reactApplicationContext.currentActivity ?: return
        activity.runOnUiThread {
            // After an override, restore only clears the session and leaves the user's chosen
            // brightness in place.
            if (manualOverride) {
                manualOverride = false
                originalBrightness = -1f
                lastAppliedBrightness = -1f
                setBoostActive(false)
                return@runOnUiThread
            }

            if (originalBrightness == -1f) return@runOnUiThread
            val target = originalBrightness

            setBoostActive(false)
            // originalBrightness is cleared only when the restore finishes, so a session remains
            // open while the animation runs.
            animateTo(target, duration.toLong()) {
                originalBrightness = -1f
            }
        }
    }

    override fun onCatalystInstanceDestroy() {
        animator?.cancel()
        animator = null
        (reactApplicationContext.applicationContext as? Application)
            ?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /**
     * Cancels any running animation first so that two animators never write the window at once.
     * The cancelled one's listeners are removed first, so a restore it replaces never completes.
     * Returns false only when there is no current activity.
     */
    private fun animateTo(
        targetBrightness: Float,
        durationMs: Long,
        onComplete: (() -> Unit)? = null,
    ): Boolean {
        animator?.removeAllListeners()
        animator?.cancel()
        isProgrammatic = true

        val activity = reactApplicationContext.currentActivity ?: run {
            isProgrammatic = false
            return false
        }

        val params = activity.window.attributes
        // The animation starts from the actual level, using the system setting when the window has
        // no override of its own.
        val currentBrightness = resolveSystemBrightness(params.screenBrightness)

        // A zero or negative duration applies the level at once and runs onComplete synchronously.
        if (durationMs <= 0L) {
            applyBrightness(targetBrightness)
            isProgrammatic = false
            onComplete?.invoke()
            return true
        }

        val animator = ValueAnimator.ofFloat(currentBrightness, targetBrightness)
        animator.duration = durationMs
        // With a factor of 2, the change starts slowly and speeds up toward the target.
        animator.interpolator = AccelerateInterpolator(2f)
        animator.addUpdateListener { valueAnimator ->
            applyBrightness(valueAnimator.animatedValue as Float)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                isProgrammatic = false
                onComplete?.invoke()
            }

            // Cancellation clears the flag but does not call onComplete itself.
            override fun onAnimationCancel(animation: Animator) {
                isProgrammatic = false
            }
        })

        // Stored so that the next animateTo or module teardown can cancel it.
        this.animator = animator
        animator.start()
        return true
    }

    private fun applyBrightness(brightness: Float) {
        // The activity is looked up again on every frame. If there is none, the frame is skipped
        // and lastAppliedBrightness is left unchanged.
        val activity = reactApplicationContext.currentActivity ?: return
        val params = activity.window.attributes
        params.screenBrightness = brightness
        activity.window.attributes = params
        lastAppliedBrightness = brightness
    }

    private fun resolveSystemBrightness(currentBrightness: Float): Float {
        // A negative window value means no override, so the system setting is read in its place.
        if (currentBrightness >= 0f) return currentBrightness

        return try {
            val raw = Settings.System.getInt(
                reactApplicationContext.contentResolver,
                Settings.System.SCREEN_BRIGHTNESS,
            )
            // Example: a raw value of 51 becomes 0.2.
            raw / 255f
        } catch (e: Settings.SettingNotFoundException) {
            // Falls back to mid-level when the setting cannot be read.
            0.5f
        }
    }
}
