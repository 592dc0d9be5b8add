/*
 * Holds the app's custom Android permission names as string constants in a nested permission
 * class.
 */
package me.ixberel;

public final class Manifest
{

    public static final class permission
    {

        public static final String C2D_MESSAGE = "me.ixberel.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "me.ixberel.permission.MAPS_RECEIVE";
    }
}
