package me.ixberel;

import org.appcelerator.kroll.util.KrollAssetHelper;

/**
 * Decryptor of the app's encrypted assets, which the Titanium build generates along with the
 * assets it encrypts. This tree ships no encrypted assets, so it hands none back and the plain
 * assets are read.
 */
public final class AssetCryptImpl implements KrollAssetHelper.AssetCrypt
{
	@Override
	public String readAsset(String path) {
		return null;
	}
}
