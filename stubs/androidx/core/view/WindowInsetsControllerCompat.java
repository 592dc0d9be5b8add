/* Replacement for androidx's WindowInsetsControllerCompat (served only as an AAR); f is the name the shrunk app code calls, for light status bars. */
package androidx.core.view;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public final class WindowInsetsControllerCompat
{
    private final Window window;

    public WindowInsetsControllerCompat(Window window, View view)
    {
        this.window = window;
    }

    /** Dark status bar icons when isLight, light ones otherwise. */
    public void f(boolean isLight)
    {
        window.getInsetsController().setSystemBarsAppearance(
            isLight ? WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS : 0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
}
