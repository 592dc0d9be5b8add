/*
 * Provides a Titanium view proxy whose native view is an empty TiCompositeLayout. createView
 * builds an ExampleView, which picks the layout arrangement from the proxy's layout property, then
 * marks the view to fill its parent's width and height. The message methods only log or return a
 * fixed string and keep no state.
 */
package me.ixberel.brightness;

import android.app.Activity;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.util.Log;
import org.appcelerator.titanium.util.TiConfig;
import org.appcelerator.titanium.util.TiConvert;
import org.appcelerator.titanium.view.TiCompositeLayout;
import org.appcelerator.titanium.view.TiUIView;

public class ExampleProxy extends TiViewProxy {
  
  private static final String LCAT = "ExampleProxy";
  private static final boolean DBG = TiConfig.LOGD;

  private class ExampleView extends TiUIView {

    public ExampleView(TiViewProxy proxy) {
      super(proxy);

      // This is where you put your view creation/layout code.
      // To access variables passed in from your JavaScript you can use:
      //
      // proxy.getProperty("myJavaScriptVariable");
      //

      // Example of how to create a native layout.
      TiCompositeLayout.LayoutArrangement arrangement = TiCompositeLayout.LayoutArrangement.DEFAULT;
      if (proxy.hasProperty("layout")) {
        String layoutProperty = TiConvert.toString(proxy.getProperty("layout"));
        // Only exactly horizontal or vertical switches the arrangement; any other value, or no
        // property at all, keeps DEFAULT.
        if (layoutProperty.equals("horizontal")) {
          arrangement = TiCompositeLayout.LayoutArrangement.HORIZONTAL;
        } else if (layoutProperty.equals("vertical")) {
          arrangement = TiCompositeLayout.LayoutArrangement.VERTICAL;
        }
      }
      TiCompositeLayout layout = new TiCompositeLayout(proxy.getActivity(), arrangement);

      // Hands the layout to TiUIView as the native view this wrapper manages.
      setNativeView(layout);
      
    }

      @Override
      public void processProperties(KrollDict d) {
          // Adds nothing yet; new property handling goes after the super call so the base
          // properties are applied first.
          super.processProperties(d);
      }

  }

  // Constructor
  public ExampleProxy() {
    super();
  }

  @Override
  public TiUIView createView(Activity activity) {
    TiUIView view = new ExampleView(this);
    view.getLayoutParams().autoFillsHeight = true;
    view.getLayoutParams().autoFillsWidth = true;
    return view;
  }

  @Override
  public void handleCreationDict(KrollDict options) {
    super.handleCreationDict(options);

    // You can grab creation arguments here to use
    if (options.containsKey("message")) {
      Log.d(LCAT, "example created with message: " + options.get("message"));
    }
  }

  public void printMessage(String message) {
    Log.d(LCAT, "printing message: " + message);
  }

  public String getMessage() {
    return "Hello World from my module";
  }

  public void setMessage(String message) {
    // The value is only logged, not stored, so getMessage still returns its fixed string.
    Log.d(LCAT, "Tried setting module message to: " + message);
  }
}
