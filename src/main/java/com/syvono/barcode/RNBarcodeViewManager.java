/*
 * Exposes a native barcode view to React Native under the name RNBarcodeView. Each JS prop is
 * passed to the matching BarcodeView setter. Once every prop in an update batch has been applied,
 * the view is asked to render, so one redraw covers the whole batch rather than one per prop. The
 * manager also registers a bubbling onRenderError event that JS can handle.
 */
package com.syvono.barcode;

import android.widget.ImageView;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.Map;

public class RNBarcodeViewManager extends SimpleViewManager<BarcodeView> {
    private static final String TAG = "RNBarcodeViewManager";

    private static final String NAME = "RNBarcodeView";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected BarcodeView createViewInstance(ThemedReactContext themedReactContext) {
        BarcodeView view = new BarcodeView(themedReactContext);
        // FIT_XY stretches the drawn image to fill the view's bounds and ignores its aspect ratio.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        return view;
    }

    @Override
    protected void onAfterUpdateTransaction(BarcodeView view) {
        super.onAfterUpdateTransaction(view);
        // This runs after all setters of the batch, so render sees format, text and both sizes
        // together.
        view.render();
    }

    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("onRenderError", MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onRenderError")));
        return map;
    }

    @ReactProp(name = "format")
    public void setFormat(BarcodeView view, String format) {
        view.setFormat(format);
    }

    @ReactProp(name = "text")
    public void setText(BarcodeView view, String text) {
        view.setText(text);
    }

    /**
     * defaultInt is used when JS omits or removes the prop, so the width falls back to 300.
     */
    @ReactProp(name = "codeWidth", defaultInt = 300)
    public void setCodeWidth(BarcodeView view, int codeWidth) {
        view.setCodeWidth(codeWidth);
    }

    @ReactProp(name = "codeHeight", defaultInt = 300)
    public void setCodeHeight(BarcodeView view, int codeHeight) {
        view.setCodeHeight(codeHeight);
    }
}
