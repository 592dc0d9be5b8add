/*
 * Exposes barcode encoding and scanning to Titanium JavaScript as a Kroll module. encode turns an
 * options dict into a Bitmap through Writer and returns it as an image blob. scanImage decodes a
 * given image blob on the calling thread and returns the results. scan stores the JavaScript
 * callbacks from its options on the module and hands the "configure" dict to a Reader, with the
 * module as listener. The three ReaderListener methods then send a type-tagged dict to whichever
 * stored callback matches.
 */
package me.ixberel.barcodesdk;

import android.graphics.Bitmap;

import me.ixberel.barcodesdk.reader.Reader;
import me.ixberel.barcodesdk.reader.ReaderListener;
import me.ixberel.barcodesdk.reader.result.Result;
import me.ixberel.barcodesdk.writer.Writer;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollFunction;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollObject;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiBlob;

@Kroll.module(name="Barcodesdk", id="me.ixberel.barcodesdk")
public class BarcodesdkModule extends KrollModule implements ReaderListener{
	
	// Standard Debugging variables
	private static final String LCAT = "BarcodesdkModule";
	private static final boolean DBG = TiConfig.LOGD;
	
	static {
		// Runs once when the class is loaded, so the iconv native library is loaded before any
		// module method runs.
		System.loadLibrary("iconv");
	}
	
	/**
	 * Set by scan and read by the listener methods below. A key missing from a later scan leaves
	 * the callback from an earlier scan in place.
	 */
	private KrollFunction successCallback;
	private KrollFunction cancelCallback;
	private KrollFunction errorCallback;
	
	public BarcodesdkModule() {
		super();
		if (DBG) {
		}
	}
	
	@Kroll.onAppCreate
	public static void onAppCreate(TiApplication app) {
		Log.d(LCAT, "inside onAppCreate");
			
	}

	@Kroll.method
	public String example() {
		Log.d(LCAT, "example called");
		return "hello world";
	}
	
	@Kroll.getProperty
	public String getExampleProp() {
		Log.d(LCAT, "get example property");
		return "hello world";
	}

	@Kroll.setProperty
	public void setExampleProp(String value) {
		Log.d(LCAT, "set example property: " + value);
	}
	
	
	@Kroll.method
	public TiBlob encode(KrollDict options) {
		Log.d(LCAT, "encode called " + options);
		
		Writer writer = new Writer();
		Bitmap image = writer.write(options);
		TiBlob blob = TiBlob.blobFromImage(image);
		return blob;
				
	}
	
	@Kroll.method
	public void scan(KrollDict options) {
		Log.d(LCAT, "scan called" + options);
		
		if(options.containsKey("success")) {
			this.successCallback = (KrollFunction)options.get("success");
		}
		
		if(options.containsKey("cancel")) {
			this.cancelCallback = (KrollFunction)options.get("cancel");
		}
		
		if(options.containsKey("error")) {
			this.errorCallback = (KrollFunction)options.get("error");
		}
		
		Reader reader = new Reader();
		reader.setReaderListener(this);
		
		// Only the "configure" sub-dict reaches the reader, because the callback keys are used
		// here alone. Results arrive later through the listener methods, not as a return value.
		reader.read(options.getKrollDict("configure"));
	}
	
	@Kroll.method
	public KrollDict[] scanImage(KrollDict options) {
		Log.d(LCAT, "scanImage called " +options);
		Reader reader = new Reader();
		
		// Expects a TiBlob under "image". Decoding runs on this thread with a fresh Reader and no
		// listener, so the results come back as the return value.
		TiBlob blob = (TiBlob)options.get("image");
		return reader.readImage(blob.getImage()).toJSON();
	}

	@Override
	public void onReaderSuccess(Result result) {
		Log.e(LCAT, "this.successCallback => " + this.successCallback);
		
		Log.e(LCAT, "results => " + result.toJSON());
		
		// The success callback receives {results: the JSON form of the result, type: "success"}.
		KrollDict data = new KrollDict();
		data.put("results", result.toJSON());
		
		data.put("type", "success");
		
		if (this.successCallback != null) {
			// The callback itself is passed as the KrollObject argument. callAsync does not wait
			// for the JavaScript to run.
			this.successCallback.callAsync((KrollObject)this.successCallback, data);
		}
	}

	@Override
	public void onReaderCancel() {
		KrollDict data = new KrollDict();
		data.put("type", "cancel");
		
		// Without a "cancel" function from some earlier scan call, nothing is called.
		if (this.cancelCallback != null) {
			this.cancelCallback.callAsync((KrollObject)this.cancelCallback, data);
		}
	}

	@Override
	public void onReaderError() {
		KrollDict data = new KrollDict();
		data.put("type", "error");
		
		// Without an "error" function from some earlier scan call, nothing is called.
		if (this.errorCallback != null) {
			this.errorCallback.callAsync((KrollObject)this.errorCallback, data);
		}
	}

}
