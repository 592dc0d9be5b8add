/*
 * Android service whose superclass constructor binds it to the script reminder.js.
 */
package me.ixberel;

import ti.modules.titanium.android.TiJSIntervalService;

public final class ReminderService
    extends TiJSIntervalService
{

    public ReminderService()
    {
        super("reminder.js");
    }
}
