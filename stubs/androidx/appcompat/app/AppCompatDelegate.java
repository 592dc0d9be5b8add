/* Replacement for androidx's AppCompatDelegate (served only as an AAR): the app's night mode. */
package androidx.appcompat.app;

public final class AppCompatDelegate
{
    public static final int MODE_NIGHT_YES = 2;

    private static int defaultNightMode = -1;

    public static void setDefaultNightMode(int mode)
    {
        defaultNightMode = mode;
    }

    public static int getDefaultNightMode()
    {
        return defaultNightMode;
    }
}
