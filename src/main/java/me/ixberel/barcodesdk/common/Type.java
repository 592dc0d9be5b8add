/*
 * Maps the module's barcode type names to ZXing BarcodeFormat values and to ZBar integer symbol
 * types, in both directions. Every lookup calls typesMap, which builds a fresh name-to-properties
 * table. Because of this, changes made to a returned table do not affect later lookups. Instances
 * carry only a name and a scan flag, created by typeWithName from the configure dict.
 */
package me.ixberel.barcodesdk.common;

import com.google.zxing.BarcodeFormat;

import java.util.HashMap;
import java.util.Map;

public class Type {

	BarcodeFormat format;
	int zbarType;
	String type;
	boolean scan;
	
	public String getType() {
		return type;
	}
	
	public boolean isScan() {
		return scan;
	}
	
	/**
	 * Sets only the name and the scan flag taken from one barCodes entry.
	 */
	static public Type typeWithName(String name, boolean scan) {
		Type type = new Type();
		type.type = name;
		type.scan = scan;
		
		return type;
	}
	
	/**
	 * Returns null for a name not in the table; for example, "upca" gives UPC_A and "datamatrix"
	 * gives null.
	 */
	static public BarcodeFormat formatByType(String type) {
		HashMap<String, HashMap<String, Object>> dic = Type.typesMap();
		if(dic.containsKey(type)) {
			return (BarcodeFormat)dic.get(type).get("format");
		}
			
		return null;
	}
	
	/**
	 * Searches the table's entries one by one. Each format appears under one name only, so the
	 * answer does not depend on HashMap iteration order. A format absent from the table, such as
	 * DATA_MATRIX, gives null.
	 */
	static public String typeByFormat(BarcodeFormat format) {
		HashMap<String, HashMap<String, Object>> dic = Type.typesMap();

		for (Map.Entry<String, HashMap<String, Object>> entry: dic.entrySet()) {
			String key = entry.getKey();
			
			HashMap<String, Object> value = entry.getValue();
			
			if(value.containsKey("format") && value.get("format").equals(format))
				return key;
		}

		return null;
	}
	
	/**
	 * Returns -1 for an unknown name; for example, "codabar" gives 38.
	 */
	static public int zbarByType(String type) {
		HashMap<String, HashMap<String, Object>> dic = Type.typesMap();
		if(dic.containsKey(type)) {
			return (Integer)dic.get(type).get("zbar");
		}
			
		return -1;
	}
	
	/**
	 * The int is boxed to Integer for equals, which matches the stored Integer values. Each ZBar
	 * value is used once, so 38 always yields "codabar" and an unlisted value yields null.
	 */
	static public String typeByZBar(int zbarType) {
		HashMap<String, HashMap<String, Object>> dic = Type.typesMap();
		
		for (Map.Entry<String, HashMap<String, Object>> entry: dic.entrySet()) {
			String key = entry.getKey();
			HashMap<String, Object> value = entry.getValue();
			
			if(value.containsKey("zbar") && value.get("zbar").equals(zbarType))
				return key;
		}
		
		return null;
	}
	
	/**
	 * The key "ean13" is put three times with identical entries, and each put replaces the earlier
	 * one, so the table ends with 13 names.
	 */
	static public HashMap<String, HashMap<String, Object>> typesMap() {
		HashMap<String, HashMap<String, Object>> dic = new HashMap<String, HashMap<String, Object>>();
		
		HashMap<String, Object> qrcode = new HashMap<String, Object>() {{
            put("format", BarcodeFormat.QR_CODE);
            put("zbar", 64);
        }};
        dic.put("qrcode", qrcode);
        
        HashMap<String, Object> code39 = new HashMap<String, Object>() {{
            put("format", BarcodeFormat.CODE_39);
            put("zbar", 39);
        }};
        dic.put("code39", code39);
        
        HashMap<String, Object> isbn10 = new HashMap<String, Object>() {{
            put("format", BarcodeFormat.EAN_13);
            put("zbar", 13);
        }};
        dic.put("ean13", isbn10);
        
        HashMap<String, Object> code128 = new HashMap<String, Object>() {{
            put("format", BarcodeFormat.CODE_128);
            put("zbar", 128);
        }};
        dic.put("code128", code128);
        
        HashMap<String, Object> upca = new HashMap<String, Object>() {{
            put("format", BarcodeFormat.UPC_A);
            put("zbar", 12);
        }};
        dic.put("upca", upca);
        
        HashMap<String, Object> upce = new HashMap<String, Object>() {{
            put("format", BarcodeFormat.UPC_E);
            put("zbar", 9);
        }};
        dic.put("upce", upce);
        
        HashMap<String, Object> ean13 = new HashMap<String, Object>() {{
            put("format", BarcodeFormat.EAN_13);
            put("zbar", 13);
        }};
        dic.put("ean13", ean13);
        
        HashMap<String, Object> ean8 = new HashMap<String, Object>() {{
            put("format", BarcodeFormat.EAN_8);
            put("zbar", 8);
        }};
        dic.put("ean8", ean8);
        
        HashMap<String, Object> itf = new HashMap<String, Object>() {{
            put("format", BarcodeFormat.ITF);
            put("zbar", 25);
        }};
        dic.put("itf", itf);
        
        HashMap<String, Object> databar = new HashMap<String, Object>() {{
            put("format", BarcodeFormat.RSS_14);
            put("zbar", 34);
        }};
        dic.put("databar", databar);
        
        HashMap<String, Object> databarexp = new HashMap<String, Object>() {{
            put("format", BarcodeFormat.RSS_EXPANDED);
            put("zbar", 35);
        }};
        dic.put("databarexp", databarexp);
        
        HashMap<String, Object> isbn13 = new HashMap<String, Object>() {{
            put("format", BarcodeFormat.EAN_13);
            put("zbar", 13);
        }};
        dic.put("ean13", isbn13);
        
        HashMap<String, Object> pdf417 = new HashMap<String, Object>() {{
            put("format", BarcodeFormat.PDF_417);
            put("zbar", 57);
        }};
        dic.put("pdf417", pdf417);
        
        HashMap<String, Object> codabar = new HashMap<String, Object>() {{
            put("format", BarcodeFormat.CODABAR);
            put("zbar", 38);
        }};
        dic.put("codabar", codabar);
        
        HashMap<String, Object> aztec = new HashMap<String, Object>() {{
            put("format", BarcodeFormat.AZTEC);
            put("zbar", 0);
        }};
        dic.put("aztec", aztec);
        
		return dic;
	}
}
