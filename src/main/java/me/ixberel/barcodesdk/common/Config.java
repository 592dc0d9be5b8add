/*
 * Holds scan settings in one shared, lazily created instance. Reader refreshes it from each scan's
 * configure dict before choosing a reader. Keys missing from that dict leave sourceType and style
 * as they were, while the barcode type list is rebuilt on every call.
 */
package me.ixberel.barcodesdk.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import me.ixberel.barcodesdk.reader.capture.Style;

import org.appcelerator.kroll.KrollDict;

public class Config {
	private static final String TAG = Config.class.getSimpleName();
	
	public enum SourceType{
		Unknown,
		Album,
		Camera
	}
	public SourceType sourceType = SourceType.Unknown;
	public Style style = new Style();
	public List<Type> types = new ArrayList<Type>();
	
	private static Config instance;
	
	/**
	 * Creates the instance on the first call; every later call returns that same object, so
	 * settings persist between scans.
	 */
	public static Config getInstance() {
		if(instance == null) {
			instance = new Config();
		}
		
		return instance;
	}
	
	public void updateConfig(KrollDict config) {
		if(config.containsKey("sourceType")) {
			String st = config.getString("sourceType");
			// The match is case-sensitive and any other string selects Camera; for example,
			// "album" gives Camera.
			if(st.equals("Album")) {
				this.sourceType = SourceType.Album;
			}
			else {
				this.sourceType = SourceType.Camera;
			}
		}
		
		// Cleared even when "barCodes" is absent, so a configure dict without that key leaves an
		// empty list.
		this.types.clear();
		if(config.containsKey("barCodes")){
			KrollDict dic = config.getKrollDict("barCodes");
			for (String key: dic.keySet()) {
				// Each entry under barCodes is a dict with a "type" name and a "scan" flag. An
				// entry keyed "unsupported", in any letter case, is skipped.
				if (!key.equalsIgnoreCase("unsupported")){
					KrollDict sub = dic.getKrollDict(key);
					boolean scan = sub.getBoolean("scan");
					String type = sub.getString("type");
					
					this.types.add(Type.typeWithName(type, scan));
				}
			}
		}
		
		if(config.containsKey("styles")) {
			
			this.style.update(config.getKrollDict("styles"));
			
		}
		
		Log.i(TAG, "sourceType ==> " + this.sourceType.toString());
	}
}
