/*
 * Android service whose superclass constructor binds it to the script bgservice.js.
 */
package me.ixberel;

import ti.modules.titanium.android.TiJSIntervalService;

public final class BgserviceService
    extends TiJSIntervalService
{

    public BgserviceService()
    {
        super("bgservice.js");
    }
}
