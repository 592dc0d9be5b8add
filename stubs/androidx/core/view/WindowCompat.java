/* Replacement for androidx's WindowCompat (served only as an AAR): lays the window out behind the system bars or not. */
package androidx.core.view;

import android.view.Window;

public final class WindowCompat
{
    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows)
    {
        window.setDecorFitsSystemWindows(decorFitsSystemWindows);
    }
}
