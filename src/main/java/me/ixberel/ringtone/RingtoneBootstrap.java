/*
 * Forwards Kroll's external-module bootstrap callback directly to this class's native method, with
 * no Java-side work.
 */
package me.ixberel.ringtone;

import org.appcelerator.kroll.KrollExternalModule;

public class RingtoneBootstrap implements KrollExternalModule
{
    @Override
    public void bootstrap()
    {
        this.nativeBootstrap();
    }

    private native void nativeBootstrap();
}
