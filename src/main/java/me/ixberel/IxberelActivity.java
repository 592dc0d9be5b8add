/*
 * Declares the app's root activity as an unchanged subclass of TiRootActivity.
 */
package me.ixberel;

import org.appcelerator.titanium.TiRootActivity;

public final class IxberelActivity extends TiRootActivity
{
}
