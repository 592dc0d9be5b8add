package com.facebook.react;

import android.app.Application;

import com.syvono.barcode.RNBarcodePackage;

import java.util.ArrayList;
import java.util.List;

/**
 * The autolinked packages of the app's React Native libraries, the list the React Native build
 * generates.
 */
public class PackageList
{
    public PackageList(Application application)
    {
    }

    public ArrayList<ReactPackage> getPackages()
    {
        ArrayList<ReactPackage> packages = new ArrayList<>();
        packages.add(new RNBarcodePackage());
        return packages;
    }
}
