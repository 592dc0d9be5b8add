/*
 * React Native package that gives the bridge the barcode module and no views. Each call to
 * createNativeModules builds a fresh BarcodeScanningModule around the context it is passed.
 */
package me.ixberel.mlkit;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers BarcodeScanningModule, whose constructor only this package can reach.
 */
public class BarcodeScanningPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Builds a new module for each call and binds it to the given application context.
        return Collections.singletonList(new BarcodeScanningModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The package contributes no native view managers.
        return Collections.emptyList();
    }
}
