/*
 * Defines a view proxy that the module can create from script. createView builds a view wrapping a
 * composite layout whose arrangement comes from the proxy's "layout" property. The message
 * property and printMessage only log or return fixed text.
 */
package me.ixberel.android.uihelper;

import android.app.Activity;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.util.Log;
import org.appcelerator.titanium.util.TiConvert;
import org.appcelerator.titanium.view.TiCompositeLayout;
import org.appcelerator.titanium.view.TiCompositeLayout.LayoutArrangement;
import org.appcelerator.titanium.view.TiUIView;

@Kroll.proxy(creatableInModule=UihelperModule.class)
public class ExampleProxy extends TiViewProxy
{
	private static final String TAG = "ExampleProxy";

	private class ExampleView extends TiUIView
	{
		public ExampleView(TiViewProxy proxy) 
		{
			super(proxy);

			// Only the exact lowercase strings "horizontal" and "vertical" change the arrangement;
			// any other value, including a different case, keeps DEFAULT.
			LayoutArrangement layout = LayoutArrangement.DEFAULT;
			if (proxy.hasProperty("layout"))
			{
				String requestedLayout = TiConvert.toString(proxy.getProperty("layout"));
				if (requestedLayout.equals("horizontal")) 
				{
					layout = LayoutArrangement.HORIZONTAL;
				} 
				else if (requestedLayout.equals("vertical")) 
				{
					layout = LayoutArrangement.VERTICAL;
				}
			}

			// The composite layout, built with the proxy's activity, is handed to the base class
			// as the native view this proxy displays.
			setNativeView(new TiCompositeLayout(proxy.getActivity(), layout));
		}

		@Override
		public void processProperties(KrollDict d)
		{
			super.processProperties(d);
		}
	}

	public ExampleProxy() 
	{
		super();
	}

	@Override
	public TiUIView createView(Activity activity) 
	{
		TiUIView view = new ExampleView(this);
		// Both auto-fill flags are set on the layout parameters before the view is returned, so it
		// starts out filling in both directions.
		view.getLayoutParams().autoFillsHeight = true;
		view.getLayoutParams().autoFillsWidth = true;
		return view;
	}

	@Override
	public void handleCreationDict(KrollDict options) 
	{
		super.handleCreationDict(options);
		if (options.containsKey("message"))
		    Log.d(TAG, "example created with message: " + options.get("message"));
	}

 	@Kroll.method
	public void printMessage(String message) 
	{
		Log.d(TAG, "printing message: " + message);
	}
	
	@Kroll.getProperty
	public String getMessage()
	{
		// The getter ignores any value passed to setMessage and always returns this fixed text.
		return "Hello World from my module";
	}

    @Kroll.setProperty
    public void setMessage(String value)
    {
        Log.d(TAG, "Tried setting module message to: " + value);
    }

}
