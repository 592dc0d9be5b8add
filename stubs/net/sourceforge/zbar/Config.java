/* Replacement for ZBar's Config (a native library no registry serves): the scanner's setting names. */
package net.sourceforge.zbar;

public class Config
{
	public static final int X_DENSITY = 0x100;
	public static final int Y_DENSITY = 0x101;
}
