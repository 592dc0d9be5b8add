/*
 * Runs AndroidpaymentModule's Google Pay flow end to end under Robolectric. Setup sets up a Stripe
 * gateway, the module starts GooglePayActivity from the root activity, and that screen starts the
 * wallet's PaymentSheetActivity. Robolectric only records each start, so the tests build every
 * screen and pass its result back by hand, in order. PaidWallet.pay sets the payment data the
 * wallet gives, and it is cleared after each test. The ScriptCallback fields record what they are
 * called with, so tests read the last payload or the call count.
 */
package ti.androidpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.wallet.PaidWallet;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentSheetActivity;
import com.google.android.gms.wallet.WalletConstants;

import java.util.Arrays;
import java.util.HashMap;

import me.ixberel.IxberelActivity;
import me.ixberel.ScriptCallback;

import org.appcelerator.kroll.KrollDict;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AndroidpaymentModuleTest
{
	private IxberelActivity root;
	private AndroidpaymentModule module;
	/**
	 * Each callback keeps its calls; tests read last() and calls.size().
	 */
	private final ScriptCallback success = new ScriptCallback();
	private final ScriptCallback cancel = new ScriptCallback();
	private final ScriptCallback error = new ScriptCallback();

	@Before
	public void openApp()
	{
		root = Robolectric.buildActivity(IxberelActivity.class).setup().get();
		module = new AndroidpaymentModule();
		// Each test starts with the Stripe gateway set, whose apiKey later appears as the
		// publishable key.
		module.setupPaymentGateway(dict("name", AndroidpaymentModule.PAYMENT_GATEWAY_STRIPE, "apiKey", "pk_test_acme", "version", "2018-10-31"));
	}

	@After
	public void unpaid()
	{
		// pay is static, so a payment set by one test would otherwise carry into the next. With
		// null, the wallet is not ready and the sheet cancels.
		PaidWallet.pay(null);
	}

	static KrollDict dict(Object... pairs)
	{
		KrollDict dict = new KrollDict();
		for (int i = 0; i < pairs.length; i += 2) {
			dict.put((String) pairs[i], pairs[i + 1]);
		}
		return dict;
	}

	/**
	 * Gives the proxy its creation dict, as happens when a script creates it, and returns the same
	 * proxy with its own type.
	 */
	static <T extends org.appcelerator.kroll.KrollProxy> T create(T proxy, KrollDict creation)
	{
		proxy.handleCreationDict(creation);
		return proxy;
	}

	private PaymentRequestProxy paymentRequest()
	{
		// Card fee 2.5 × 3 = 7.5, plus tax 0.75 with no quantity, makes the 8.25 total checked
		// below. So an item without a quantity is expected to count once.
		CartProxy cart = create(new CartProxy(), dict("items", new Object[] {
			create(new SummaryItemProxy(), dict("title", "Card fee", "unitPrice", 2.5, "quantity", 3, "currencyCode", "SGD")),
			create(new SummaryItemProxy(), dict("title", "Tax", "unitPrice", 0.75, "role", AndroidpaymentModule.ROLE_TAX, "currencyCode", "SGD")) }));
		// countryCode is expected to become the shipping allowedCountryCodes, and visa and master
		// to become VISA and MASTERCARD.
		return create(new PaymentRequestProxy(), dict("summaryItems", cart, "countryCode", new Object[] { "SG" },
			"supportedNetworks", new Object[] { "visa", "master" }, "emailRequired", true));
	}

	/** Shows the dialog and lets the payment screen and the wallet's sheet run to their ends; returns the request the screen got. */
	private JSONObject showPaymentDialog() throws Exception
	{
		module.showPaymentDialog(paymentRequest(), dict("onSuccess", success, "onCancel", cancel, "onError", error));
		// The module is expected to start GooglePayActivity for a result from the root activity.
		// The screen is then built from that recorded intent.
		ShadowActivity.IntentForResult started = shadowOf(root).getNextStartedActivityForResult();
		assertEquals(GooglePayActivity.class.getName(), started.intent.getComponent().getClassName());
		GooglePayActivity payment = Robolectric.buildActivity(GooglePayActivity.class, started.intent).setup().get();

		// GooglePayActivity is expected to start the wallet sheet during its own setup.
		ShadowActivity.IntentForResult sheetStarted = shadowOf(payment).getNextStartedActivityForResult();
		Activity sheet = Robolectric.buildActivity(PaymentSheetActivity.class, sheetStarted.intent).setup().get();
		// Results go back in order: first from the sheet to the payment screen, which is expected
		// to finish, then from that screen to root, where the module calls back.
		shadowOf(payment).receiveResult(sheetStarted.intent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
		assertTrue(payment.isFinishing());
		shadowOf(root).receiveResult(started.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
		// The request the screen got travels in the PAYMENT_REQUEST extra. Its JSON is returned
		// for the field checks.
		return new JSONObject(((PaymentDataRequest) started.intent.getParcelableExtra("PAYMENT_REQUEST")).toJson());
	}

	@Test
	public void canMakePaymentsAnswersNotReady()
	{
		ScriptCallback onload = new ScriptCallback();
		module.canMakePayments(dict("onload", onload));
		// With PaidWallet cleared, the wallet is expected to report not ready.
		assertEquals(false, onload.last().get("readyToPay"));
	}

	@Test
	public void showPaymentDialogClosedWithoutPayingCancels() throws Exception
	{
		JSONObject request = showPaymentDialog();
		// With nothing paid, the flow is expected to end in onCancel with canceled true, and
		// onSuccess never to run.
		assertEquals(true, cancel.last().get("canceled"));
		assertEquals(0, success.calls.size());

		assertEquals("8.25", request.getJSONObject("transactionInfo").getString("totalPrice"));
		assertEquals("SGD", request.getJSONObject("transactionInfo").getString("currencyCode"));
		JSONObject card = request.getJSONArray("allowedPaymentMethods").getJSONObject(0);
		assertEquals("[\"VISA\",\"MASTERCARD\"]", card.getJSONObject("parameters").getJSONArray("allowedCardNetworks").toString());
		assertEquals("FULL", card.getJSONObject("parameters").getJSONObject("billingAddressParameters").getString("format"));
		// The apiKey from setupPaymentGateway is expected as the Stripe publishable key.
		assertEquals("pk_test_acme", card.getJSONObject("tokenizationSpecification").getJSONObject("parameters").getString("stripe:publishableKey"));
		assertEquals("[\"SG\"]", request.getJSONObject("shippingAddressParameters").getJSONArray("allowedCountryCodes").toString());
		assertEquals(true, request.getBoolean("emailRequired"));
	}

	/**
	 * Builds the wallet's payment data JSON with the given string as the gateway token. The module
	 * is expected to parse that token as JSON itself.
	 */
	private static String paymentData(String token) throws Exception
	{
		return new JSONObject().put("paymentMethodData", new JSONObject()
			.put("info", new JSONObject().put("cardNetwork", "VISA").put("cardDetails", "4242"))
			.put("tokenizationData", new JSONObject().put("type", "PAYMENT_GATEWAY").put("token", token))).toString();
	}

	@Test
	public void showPaymentDialogPaidGivesTheToken() throws Exception
	{
		// A Stripe-style token with id, created time and card. Setting any payment also makes
		// canMakePayments report ready.
		PaidWallet.pay(paymentData(new JSONObject().put("id", "tok_42").put("created", "1700000000")
			.put("card", new JSONObject().put("brand", "Visa").put("last4", "4242")).toString()));
		ScriptCallback onload = new ScriptCallback();
		module.canMakePayments(dict("onload", onload));
		assertEquals(true, onload.last().get("readyToPay"));

		showPaymentDialog();
		// The success payload is expected to carry the token's id and created values, with the
		// card details under payment.
		HashMap paid = success.last();
		assertEquals(true, paid.get("success"));
		assertEquals("tok_42", paid.get("stripeTokenId"));
		assertEquals("1700000000", paid.get("created"));
		assertEquals("4242", ((KrollDict) paid.get("payment")).get("last4"));
	}

	@Test
	public void showPaymentDialogPaidWithAnUnreadableTokenErrs() throws Exception
	{
		// A token that is not JSON is expected to reach onError with a message that starts with
		// handlePayment JSON parse error.
		PaidWallet.pay(paymentData("not a token"));
		showPaymentDialog();
		assertTrue(((String) error.last().get("error")).startsWith("handlePayment JSON parse error"));
		assertEquals(0, success.calls.size());
	}

	@Test
	public void paymentRequestMapsNetworkNamesAndDropsUnknownOnes()
	{
		// Known names are expected to map to WalletConstants in the order given, with jcb dropped.
		assertEquals(Arrays.asList(WalletConstants.CARD_NETWORK_AMEX, WalletConstants.CARD_NETWORK_DISCOVER, WalletConstants.CARD_NETWORK_VISA),
			create(new PaymentRequestProxy(), dict("supportedNetworks", new Object[] { "amex", "jcb", "discover", "visa" })).supportedNetworks);
		// With no supportedNetworks given, the default list is expected.
		assertEquals(Constants.SUPPORTED_NETWORKS, create(new PaymentRequestProxy(), dict()).supportedNetworks);
	}

	@Test
	public void summaryItemTotalIsUnitPriceTimesQuantity()
	{
		// With no price or quantity given, the total is expected to be the string 0.
		assertEquals("0", create(new SummaryItemProxy(), dict()).getItem().getTotalPrice());
	}
}
