/*
 * Captures a window and a level at construction so the change can run later on whatever thread
 * executes it; run writes the level and reapplies the attributes.
 */
package me.ixberel.brightness;

import android.view.Window;

// Sets the given window's screen brightness when run
class WindowBrightnessRunnable implements Runnable {
    final Window window;
    final float value;

    WindowBrightnessRunnable(Window window, float value) {
        this.window = window;
        this.value = value;
    }

    @Override
    public void run() {
        window.getAttributes().screenBrightness = value;
        window.setAttributes(window.getAttributes());
    }
}
