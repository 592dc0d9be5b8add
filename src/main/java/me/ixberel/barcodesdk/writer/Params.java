/*
 * Reads the encoding inputs code, type, width and height from a KrollDict into one object, turning
 * the type string into a ZXing BarcodeFormat through Type.formatByType.
 */
package me.ixberel.barcodesdk.writer;

import com.google.zxing.BarcodeFormat;

import me.ixberel.barcodesdk.common.Type;

import org.appcelerator.kroll.KrollDict;

public class Params {
    public String code;
    public BarcodeFormat format;
    public int width;
    public int height;
    
    public Params() {
        
    }
    
    public static Params newInstance(KrollDict args) {
        if (!args.containsKey("code") || !args.containsKey("type") || !args.containsKey("width") || !args.containsKey("height")) {
        }
        
        Params params = new Params();
        params.code = args.getString("code");
        params.format = Type.formatByType(args.getString("type"));
        // Width and height are the requested size; Writer sizes the bitmap from the encoder's
        // matrix instead.
        params.width = args.getInt("width");
        params.height = args.getInt("height");
        
        return params;
    }
}
