/*
 * Reports the BSSID and SSID of the current Wi-Fi connection to scripts as a dictionary. findInfo
 * reads the connection info fresh on each call. It puts the string "unknown" in place of either
 * value the platform returns as null, so both keys are always present in the result.
 */
package me.ixberel.network;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.HashMap;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.titanium.TiApplication;

@Kroll.proxy(creatableInModule=NetworkModule.class)
public class CaptiveNetworkProxy extends KrollProxy {
    @Kroll.method
    public KrollDict findInfo() {
        HashMap<String, String> ret = new HashMap<>();

        WifiManager wifiManager = (WifiManager) TiApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        // The getter is called once for the null test and again for the stored value.
        if (wifiInfo.getBSSID() == null) {
            ret.put("BSSID","unknown");
        } else {
            ret.put("BSSID",wifiInfo.getBSSID());
        }

        if (wifiInfo.getSSID() == null) {
            ret.put("SSID","unknown");
        } else {
            ret.put("SSID",wifiInfo.getSSID());
        }

        KrollDict dictRet = new KrollDict(ret);

        return dictRet;
    }
}
