/* Stand-in for Titanium's KrollDict (host runtime, not rebuilt): the dictionary that scripts and native code pass each other. */
package org.appcelerator.kroll;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.appcelerator.titanium.util.TiConvert;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built from a JSONObject, it turns nested objects into KrollDicts, arrays into Object arrays and
 * JSON null into null; the typed getters take a Number or Boolean as is, otherwise parsing the
 * string TiConvert makes.
 */
public class KrollDict extends HashMap<String, Object>
{
	public KrollDict()
	{
	}

	public KrollDict(Map<? extends String, ? extends Object> map)
	{
		super(map);
	}

	public KrollDict(JSONObject object) throws JSONException
	{
		for (Iterator<String> keys = object.keys(); keys.hasNext();) {
			String key = keys.next();
			put(key, fromJSON(object.get(key)));
		}
	}

	private static Object fromJSON(Object value) throws JSONException
	{
		if (value instanceof JSONObject) {
			return new KrollDict((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			Object[] values = new Object[array.length()];
			for (int i = 0; i < values.length; i++) {
				values[i] = fromJSON(array.get(i));
			}
			return values;
		}
		return value == JSONObject.NULL ? null : value;
	}

	public boolean containsKeyAndNotNull(String key)
	{
		return get(key) != null;
	}

	public String getString(String key)
	{
		return TiConvert.toString(get(key));
	}

	public boolean getBoolean(String key)
	{
		Object value = get(key);
		return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(TiConvert.toString(value));
	}

	public int getInt(String key)
	{
		Object value = get(key);
		return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(TiConvert.toString(value));
	}

	public double getDouble(String key)
	{
		Object value = get(key);
		return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(TiConvert.toString(value));
	}

	public String[] getStringArray(String key)
	{
		Object[] values = (Object[]) get(key);
		String[] strings = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			strings[i] = TiConvert.toString(values[i]);
		}
		return strings;
	}

	@SuppressWarnings("unchecked")
	public KrollDict getKrollDict(String key)
	{
		Object value = get(key);
		if (value instanceof KrollDict) {
			return (KrollDict) value;
		}
		return value instanceof Map ? new KrollDict((Map<String, Object>) value) : null;
	}
}
