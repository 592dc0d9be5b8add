/*
 * Defines a Titanium view proxy whose native view is a composite layout that fills its parent in
 * both directions. createView builds the inner ExampleView, which reads the proxy's layout
 * property once, when it is constructed, to choose the arrangement. The creation-dictionary
 * handling and the message members only log. The message getter always returns a fixed string, and
 * the setter stores nothing, whether it is used as a property or called as a method.
 */
package me.ixberel.ringtone;

import android.app.Activity;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.util.Log;
import org.appcelerator.titanium.util.TiConvert;
import org.appcelerator.titanium.view.TiCompositeLayout;
import org.appcelerator.titanium.view.TiCompositeLayout.LayoutArrangement;
import org.appcelerator.titanium.view.TiUIView;

@Kroll.proxy
public class ExampleProxy extends TiViewProxy {
    // Standard Debugging variables
    private static final String TAG = "ExampleProxy";

    @Override
    public TiUIView createView(Activity activity) {
        TiUIView view = new ExampleView(this);
        // Both autofill flags are set on the new view's layout params before it is returned, so it
        // fills its parent in height and width.
        view.getLayoutParams().autoFillsHeight = true;
        view.getLayoutParams().autoFillsWidth = true;
        return view;
    }

    @Override
    public void handleCreationDict(KrollDict options) {
        super.handleCreationDict(options);

        if (options.containsKey("message")) {
            // Whatever value is stored under message is logged as is, without a type check.
            Object message = options.get("message");
            Log.d(TAG, "example created with message: " + message);
        }
    }

    // Methods
    @Kroll.method
    public void printMessage(String message) {
        Log.d(TAG, "printing message: " + message);
    }

    // Properties
    @Kroll.getProperty
    public String getMessage() {
        return "Hello World from my module";
    }

    @Kroll.setProperty
    @Kroll.method
    public void setMessage(String message) {
        Log.d(TAG, "Tried setting module message to: " + message);
    }

    // View
    private class ExampleView extends TiUIView {
        public ExampleView(TiViewProxy proxy) {
            super(proxy);
            // DEFAULT is kept when layout is absent or is any string other than exactly
            // "horizontal" or "vertical"; the match is case-sensitive.
            LayoutArrangement arrangement = LayoutArrangement.DEFAULT;

            if (proxy.hasProperty("layout")) {
                String layoutProperty = TiConvert.toString(proxy.getProperty("layout"));

                if (layoutProperty.equals("horizontal")) {
                    arrangement = LayoutArrangement.HORIZONTAL;
                } else if (layoutProperty.equals("vertical")) {
                    arrangement = LayoutArrangement.VERTICAL;
                }
            }

            // The arrangement is fixed here, and processProperties only defers to the superclass,
            // so a later change to layout does not rearrange this view.
            setNativeView(new TiCompositeLayout(proxy.getActivity(), arrangement));
        }

        @Override
        public void processProperties(KrollDict d) {
            super.processProperties(d);
        }
    }

}
