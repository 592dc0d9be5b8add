/*
 * Checks that CarrierProxy and CaptiveNetworkProxy build their KrollDicts from the values set on
 * Robolectric's TelephonyManager and WifiManager shadows. A new proxy is made after each change to
 * those shadows.
 */
package me.ixberel.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import me.ixberel.IxberelActivity;

import org.appcelerator.kroll.KrollDict;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkModuleTest
{
	private Context context;

	@Before
	public void openApp()
	{
		Robolectric.buildActivity(IxberelActivity.class).setup();
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void carrierInfoReadsTheReadySim()
	{
		TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
		// The SIM state is set to ready first. The asserts below expect the operator values to be
		// read only in that state.
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(telephony).setSimOperator("52501");
		shadowOf(telephony).setSimOperatorName("Acmetel");
		shadowOf(telephony).setSimCountryIso("sg");

		KrollDict info = new CarrierProxy().findInfo();
		// The whole operator string 52501 is expected under mobileNetworkCode.
		assertEquals("52501", info.get("mobileNetworkCode"));
		assertEquals("Acmetel", info.get("carrierName"));
		assertEquals("sg", info.get("isoCountryCode"));

		// With the SIM absent, the carrier name is expected to be NO-SIM, and the code and country
		// to be empty strings.
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		info = new CarrierProxy().findInfo();
		assertEquals("NO-SIM", info.get("carrierName"));
		assertEquals("", info.get("mobileNetworkCode"));
		assertEquals("", info.get("isoCountryCode"));
	}

	@Test
	public void wifiInfoReadsTheConnection()
	{
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo connection = ShadowWifiInfo.newInstance();
		shadowOf(connection).setSSID("acme-guest");
		shadowOf(connection).setBSSID("02:00:00:aa:bb:cc");
		shadowOf(wifi).setConnectionInfo(connection);

		KrollDict info = new CaptiveNetworkProxy().findInfo();
		// WifiInfo gives the SSID wrapped in double quotes, and the proxy is expected to pass it
		// on unchanged.
		assertEquals("\"acme-guest\"", info.get("SSID"));
		assertEquals("02:00:00:aa:bb:cc", info.get("BSSID"));

		// A WifiInfo with nothing set on it is expected to give a BSSID of unknown.
		shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
		assertEquals("unknown", new CaptiveNetworkProxy().findInfo().get("BSSID"));
	}
}
