/*
 * Keeps a static theme choice that outlives an activity: changeToTheme records it and finishes the
 * activity, and onActivityCreateSetTheme applies it, so it must run before content is set.
 */
package com.ixnebex.common;

import android.app.Activity;

public class ThemUtils {
        
        private static int sTheme;
        
        public final static int THEME_DEFAULT = 0;
        public final static int THEME_WHITE = 1;
        public final static int THEME_BLUE = 2;
        
        public static void changeToTheme(Activity activity, int theme){
            sTheme = theme;
            activity.finish(); 
        }
 
        public static void onActivityCreateSetTheme(Activity activity){
            switch(sTheme) 
            {
            // Only the blue theme gets fullscreen without a title; every other value, including
            // THEME_WHITE, gets translucent.
            case THEME_BLUE:   
                    activity.setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
                    break;
            default:
            		activity.setTheme(android.R.style.Theme_Translucent);
                    break;
            }
        }
}
