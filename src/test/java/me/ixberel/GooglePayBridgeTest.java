/*
 * Robolectric tests of the GooglePayBridge module inside the running React Native app. They cover
 * the availability check, the config and details validation, the request JSON the payment sheet is
 * launched with, and how each sheet result settles the promise. PaidWallet.pay sets a static
 * answer shared by every test, so it is cleared after each test.
 */
package me.ixberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.android.gms.wallet.PaidWallet;
import com.google.android.gms.wallet.PaymentSheetActivity;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class GooglePayBridgeTest
{
	private MainActivity activity;
	private ReactInstanceManager instance;
	private GooglePayBridge bridge;

	@Before
	public void start()
	{
		activity = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		instance = activity.getReactInstanceManager();
		// The bridge is looked up by its module name in the current React context.
		bridge = (GooglePayBridge) instance.getCurrentReactContext().getNativeModule("GooglePayBridge");
	}

	@After
	public void unpaid()
	{
		// Clears the static payment answer, so the next test starts unpaid.
		PaidWallet.pay(null);
	}

	private static WritableArray array(String... values)
	{
		WritableArray array = new WritableNativeArray();
		for (String value : values) {
			array.pushString(value);
		}
		return array;
	}

	/**
	 * The currency is SGD, and of the three networks only "visa" and "Master Card" should reach
	 * the request. The auth method is given in lower case.
	 */
	private static WritableMap config()
	{
		WritableMap config = new WritableNativeMap();
		config.putString("gateway", "stripe");
		config.putString("gatewayMerchantId", "acme-gw-1");
		config.putString("googlePayMerchantId", "BCR2DN4T000000");
		config.putString("currencyCode", "SGD");
		config.putArray("supportedNetworks", array("visa", "Master Card", "jcb"));
		config.putArray("allowedAuthMethods", array("pan_only"));
		return config;
	}

	private static WritableMap details(double totalPrice)
	{
		WritableMap details = new WritableNativeMap();
		details.putDouble("totalPrice", totalPrice);
		return details;
	}

	private JsPromise present(ReadableMap config, ReadableMap details)
	{
		JsPromise promise = new JsPromise();
		bridge.presentGooglePay(config, details, promise);
		return promise;
	}

	@Test
	public void googlePayIsNotAvailableUnpaid() throws Exception
	{
		JsPromise available = new JsPromise();
		bridge.isGooglePayAvailable(available);
		assertEquals(false, available.await().value);
		// Unpaid, the availability check resolves false and presenting rejects with
		// GOOGLEPAY_NOT_AVAILABLE.
		assertEquals("GOOGLEPAY_NOT_AVAILABLE", present(config(), details(12.5)).await().code);
	}

	@Test
	public void presentGooglePayChecksItsConfigAndDetails() throws Exception
	{
		// Each round leaves out one of the four required keys and fills the others with
		// placeholders. The expected rejection is INVALID_CONFIG with the message "<key> is
		// required".
		for (String key : new String[] { "gatewayMerchantId", "supportedNetworks", "currencyCode", "allowedAuthMethods" }) {
			WritableMap config = new WritableNativeMap();
			for (String other : new String[] { "gatewayMerchantId", "currencyCode" }) {
				if (!other.equals(key)) {
					config.putString(other, "x");
				}
			}
			for (String other : new String[] { "supportedNetworks", "allowedAuthMethods" }) {
				if (!other.equals(key)) {
					config.putArray(other, array("visa"));
				}
			}
			JsPromise rejected = present(config, details(1));
			assertEquals(key, "INVALID_CONFIG", rejected.await().code);
			assertEquals(key + " is required", rejected.message);
		}
		// Details without a totalPrice reject with INVALID_DETAILS.
		assertEquals("INVALID_DETAILS", present(config(), new WritableNativeMap()).await().code);
	}

	/** Presents the payment, whose sheet opens over the activity; returns the sheet's launch. */
	private ShadowActivity.IntentForResult presentPaid(JsPromise promise) throws Exception
	{
		// The bridge launches the sheet for result from the activity and passes the request JSON
		// in the "request" extra.
		bridge.presentGooglePay(config(), details(12.5), promise);
		ShadowActivity.IntentForResult sheet = shadowOf(activity).getNextStartedActivityForResult();
		JSONObject request = new JSONObject(sheet.intent.getStringExtra("request"));
		// A total of 12.5 must be written with two decimals, as "12.50".
		assertEquals("12.50", request.getJSONObject("transactionInfo").getString("totalPrice"));
		JSONObject card = request.getJSONArray("allowedPaymentMethods").getJSONObject(0);
		// The network names are upper-cased, with the space dropped from "Master Card"; "jcb" is
		// left out.
		assertEquals("[\"VISA\",\"MASTERCARD\"]", card.getJSONObject("parameters").getJSONArray("allowedCardNetworks").toString());
		assertEquals("[\"PAN_ONLY\"]", card.getJSONObject("parameters").getJSONArray("allowedAuthMethods").toString());
		// The promise must still be pending while the sheet is open.
		assertNull(promise.code);
		return sheet;
	}

	@Test
	public void aPaidSheetResolvesWithTheCardAndThePaymentData() throws Exception
	{
		String paymentData = new JSONObject().put("paymentMethodData", new JSONObject()
			.put("info", new JSONObject().put("cardNetwork", "VISA").put("cardDetails", "4242"))
			.put("tokenizationData", new JSONObject().put("token", "tok_42"))).toString();
		PaidWallet.pay(paymentData);
		JsPromise paid = new JsPromise();
		ShadowActivity.IntentForResult sheetLaunch = presentPaid(paid);
		// Setting up the sheet sets its result from the PaidWallet answer; that result is then
		// delivered to the activity.
		Activity sheet = Robolectric.buildActivity(PaymentSheetActivity.class, sheetLaunch.intent).setup().get();
		shadowOf(activity).receiveResult(sheetLaunch.intent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());

		ReadableMap result = (ReadableMap) paid.await().value;
		assertEquals("VISA", result.getMap("cardInfo").getString("cardNetwork"));
		assertEquals("4242", result.getMap("cardInfo").getString("cardDetails"));
		// Parsing and re-serialising both sides compares the JSON content rather than the exact
		// text.
		assertEquals(new JSONObject(paymentData).toString(), new JSONObject(result.getString("paymentData")).toString());
	}

	@Test
	public void theTotalKeepsItsDecimalPointInACommaLocale() throws Exception
	{
		Locale locale = Locale.getDefault();
		// The German locale writes decimals with a comma, and presentPaid still expects "12.50".
		// The finally block restores the default locale for the tests that follow.
		Locale.setDefault(Locale.GERMANY);
		try {
			PaidWallet.pay("{}");
			presentPaid(new JsPromise());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void theSheetsOtherResultsReject() throws Exception
	{
		PaidWallet.pay("{}");
		// Cancelled rejects with USER_CANCELLED, while result code 7 and RESULT_OK with no data
		// both reject with ERROR.
		int[] resultCodes = { Activity.RESULT_CANCELED, 7, Activity.RESULT_OK };
		String[] rejections = { "USER_CANCELLED", "ERROR", "ERROR" };
		for (int i = 0; i < resultCodes.length; i++) {
			JsPromise promise = new JsPromise();
			ShadowActivity.IntentForResult sheet = presentPaid(promise);
			shadowOf(activity).receiveResult(sheet.intent, resultCodes[i], null);
			assertEquals(rejections[i], promise.await().code);
		}

		JsPromise waiting = new JsPromise();
		presentPaid(waiting);
		// Destroying the React instance rejects a promise still waiting on the sheet with
		// MODULE_DESTROYED.
		instance.destroy();
		assertEquals("MODULE_DESTROYED", waiting.await().code);
	}
}
