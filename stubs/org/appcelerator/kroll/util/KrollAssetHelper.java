/* Stand-in for Titanium's KrollAssetHelper (host runtime, not rebuilt): reads app assets, through the decryptor first. */
package org.appcelerator.kroll.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.appcelerator.titanium.TiApplication;

public class KrollAssetHelper
{
	public interface AssetCrypt
	{
		String readAsset(String path);
	}

	private static AssetCrypt assetCrypt;

	public static void setAssetCrypt(AssetCrypt crypt)
	{
		assetCrypt = crypt;
	}

	/** The decrypted asset when the decryptor holds it, else the plain asset, else null. */
	public static String readAsset(String path)
	{
		if (assetCrypt != null) {
			String source = assetCrypt.readAsset(path);
			if (source != null) {
				return source;
			}
		}
		try (InputStream in = TiApplication.getInstance().getAssets().open(path)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}
}
