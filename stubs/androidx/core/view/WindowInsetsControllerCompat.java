/* Replacement for androidx's WindowInsetsControllerCompat (served only as an AAR): light or dark status bar icons. */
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
    public void setAppearanceLightStatusBars(boolean isLight)
    {
        window.getInsetsController().setSystemBarsAppearance(
            isLight ? WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS : 0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
}
