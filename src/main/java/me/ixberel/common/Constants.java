/*
 * Holds the action string used to broadcast and match the app-launched event.
 */
package me.ixberel.common;

public class Constants {
    /**
     * MainActivity's receiver registers for, and compares against, this exact action.
     */
    public static final String LAUNCHED_EVENT_NAME = "me.ixberel.event.launched";
}
