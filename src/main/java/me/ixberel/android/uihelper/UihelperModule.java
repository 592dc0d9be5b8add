/*
 * Exposes a script module whose calcFontSize estimates the font size at which a text fills a given
 * width, clamped between a minimum and a maximum. The other members only log or return fixed
 * strings.
 */
package me.ixberel.android.uihelper;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

@Kroll.module(name="Uihelper", id="me.ixberel.android.uihelper")
public class UihelperModule extends KrollModule
{
	private static final String TAG = "UihelperModule";

	public static void onAppCreate(TiApplication app)
	{
		Log.d(TAG, "inside onAppCreate");
	}
	
	@Kroll.method
	public String example()
	{
		Log.d(TAG, "example called");
		return "hello world";
	}
	
	@Kroll.getProperty
	public String getExampleProp()
	{
		Log.d(TAG, "get example property");
		return "hello world";
	}

	@Kroll.setProperty
	public void setExampleProp(String value) 
	{
		Log.d(TAG, "set example property: " + value);
	}


	/**
	 * Every numeric option is read as a String and then parsed, so a number or any other type
	 * throws inside the try block and the method returns 0.
	 */
	@Kroll.method
	public float calcFontSize(KrollDict options)
	{
	    float fontSize = 0f;
		try
		{
			float textWidth = 0f;
            float textHeight = 0f;
		    String text = "";
            String fontFamily = "";
		    float maxSize = 30f;
		    float minSize = 12f;

		    if(options.containsKey("width")){
                textWidth = Float.valueOf((String)options.get("width"));
			}

		    if(options.containsKey("text")){
                text = (String)options.get("text");
			}

		    if(options.containsKey("fontFamily")){
                fontFamily = (String)options.get("fontFamily");
			}

		    if(options.containsKey("maxSize")){
                maxSize = Float.valueOf((String)options.get("maxSize"));
			}

            if(options.containsKey("minSize")){
                minSize = Float.valueOf((String)options.get("minSize"));
			}

            if(options.containsKey("height")){
                textHeight = Float.valueOf((String)options.get("height"));
			}

            // measure the text at a reference size and scale it to fill the given width
            Typeface font = Typeface.create(fontFamily, Typeface.NORMAL);
            Paint mPaint = new Paint();
            mPaint.setTypeface(font);
            mPaint.setTextSize(10f);
            float tempSize = 10f;
            // The text is measured at size 10 and the size is scaled linearly. A width of 200 with
            // a measured width of 50 gives rate 4 and size 40, which the default maxSize of 30
            // then caps.
            float tempWidth = mPaint.measureText(text);			
			float rate = textWidth/tempWidth;
			fontSize = tempSize * rate;

			if(fontSize > maxSize){
				fontSize = maxSize;
			}

			// With empty text the measured width is 0, so the rate is Infinity and the result
			// clamps to maxSize. If the width is also 0, the result is NaN, which passes both
			// checks unchanged.
			if(fontSize < minSize){
				fontSize = minSize;
			}
			
			defaultValues.put("fontSize", fontSize);
		}
		catch(Exception e)
		{
			Log.d(TAG, "calcFontSize exception : " + e.getMessage());
			fontSize = 0f;
		}

	    return fontSize;
	}

}
