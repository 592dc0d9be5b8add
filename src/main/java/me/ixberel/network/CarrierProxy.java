/*
 * Reports SIM carrier details to scripts as a dictionary: the operator code, the operator name and
 * the ISO country code. findInfo reads them from the telephony service only when the SIM state is
 * ready. In any other state it uses empty strings and the name "NO-SIM". The values are written to
 * static fields first and then copied into a fresh map.
 */
package me.ixberel.network;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.HashMap;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.titanium.TiApplication;

@Kroll.proxy(creatableInModule=NetworkModule.class)
public class CarrierProxy extends KrollProxy {
    /**
     * These three fields are static, so every proxy instance overwrites the same values on each
     * findInfo call.
     */
    private static String operator="";
    private static String carrierName="";
    private static String isoCountryCode="";

    @Kroll.method
    public KrollDict findInfo() {
        HashMap<String, String> ret = new HashMap<>();

        TelephonyManager telephonyManager = (TelephonyManager) TiApplication.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        // Any state other than ready counts as no SIM, including states where a card is present
        // but locked or still loading.
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            operator = telephonyManager.getSimOperator();
            carrierName = telephonyManager.getSimOperatorName();
            isoCountryCode = telephonyManager.getSimCountryIso();
        } else {
            operator = "";
            carrierName = "NO-SIM";
            isoCountryCode = "";
        }

        ret.put("mobileNetworkCode", operator);
        ret.put("carrierName", carrierName);
        ret.put("isoCountryCode", isoCountryCode);

        KrollDict dictRet = new KrollDict(ret);

        return dictRet;
    }
}
