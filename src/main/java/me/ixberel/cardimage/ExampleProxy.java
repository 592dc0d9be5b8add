/*
 * Defines a view proxy that scripts can create from CardimageModule. Its view is a
 * TiCompositeLayout arranged by the proxy's "layout" property and set to fill both dimensions. The
 * message property reads back fixed text, and setting it is only logged.
 */
package me.ixberel.cardimage;

import android.app.Activity;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.util.Log;
import org.appcelerator.titanium.util.TiConfig;
import org.appcelerator.titanium.util.TiConvert;
import org.appcelerator.titanium.view.TiCompositeLayout;
import org.appcelerator.titanium.view.TiUIView;

@Kroll.proxy(creatableInModule=CardimageModule.class)
public class ExampleProxy extends TiViewProxy
{
	// Standard Debugging variables
	private static final String LCAT = "ExampleProxy";
	private static final boolean DBG = TiConfig.LOGD;
	
	/**
	 * Native view for the proxy, built around one TiCompositeLayout.
	 */
	private class ExampleView extends TiUIView {
	    public ExampleView(TiViewProxy proxy) {
	        super(proxy);

 	        TiCompositeLayout.LayoutArrangement arrangement = TiCompositeLayout.LayoutArrangement.DEFAULT;

	        // Only exact lowercase "horizontal" or "vertical" change the arrangement. For example
	        // "Horizontal", any other value, or no layout property keeps DEFAULT.
	        if (proxy.hasProperty("layout")) {
	            String layout = TiConvert.toString(proxy.getProperty("layout"));
	            if (layout.equals("horizontal")) {
                        arrangement = TiCompositeLayout.LayoutArrangement.HORIZONTAL;
                    } else if (layout.equals("vertical")) {
                        arrangement = TiCompositeLayout.LayoutArrangement.VERTICAL;
                    }
                }
		TiCompositeLayout layout1 = new TiCompositeLayout(proxy.getActivity(), arrangement);
		setNativeView(layout1);
	    }

            @Override
            public void processProperties(KrollDict d) {
	        super.processProperties(d);
            }
	}
	
	// Constructor
	public ExampleProxy()
	{
		super();
	}

	@Override
    public TiUIView createView(Activity activity) {
        TiUIView view = new ExampleView(this);
        // The view fills both height and width of its parent unless layout rules override this.
        view.getLayoutParams().autoFillsHeight = true;
        view.getLayoutParams().autoFillsWidth = true;
        return view;
    }

	@Override
	public void handleCreationDict(KrollDict options)
	{
		super.handleCreationDict(options);
		// A "message" key in the creation dictionary is only logged, not stored.
		if (options.containsKey("message")) {
                Log.d(LCAT, "example created with message: " + options.get("message"));
            }
	}
	
	// Methods
	@Kroll.method
	public void printMessage(String message)
	{
		Log.d(LCAT, "printing message: " + message);
	}
	
	// Properties
	@Kroll.getProperty
	public String getMessage()
	{
		// Always returns this fixed text; setMessage does not change it.
		return "Hello World from my module";
	}
	
	@Kroll.setProperty
	public void setMessage(String message)
	{
		// Logs the given value and stores nothing.
		Log.d(LCAT, "Tried setting module message to: " + message);
	}
}
