/*
 * Exposes a Google Pay checkout to Titanium JavaScript. setupPaymentGateway stores gateway
 * settings and builds tokenization parameters. canMakePayments asks a Wallet PaymentsClient
 * whether the device can pay and answers through the onload callback. showPaymentDialog turns a
 * PaymentRequestProxy into a payment data request and launches GooglePayActivity with this module
 * as the result handler; onResult then routes the returned intent to the onSuccess, onCancel or
 * onError callback. setupPaymentGateway has to run before showPaymentDialog, or parameters is
 * still null when handed to PaymentsUtil.
 */
package ti.androidpay;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.Cart;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentMethodToken;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollFunction;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.util.TiActivityResultHandler;
import org.appcelerator.titanium.util.TiActivitySupport;
import org.json.JSONException;
import org.json.JSONObject;

@Kroll.module
public class AndroidpaymentModule extends KrollModule implements TiActivityResultHandler {

	@Kroll.constant public static final int BILLING_ADDRESS_FORMAT_MIN = 0;
	@Kroll.constant public static final int BILLING_ADDRESS_FORMAT_MAX = 1;
	/**
	 * Network names that PaymentRequestProxy.convertSupportedNetwork matches to map JavaScript
	 * strings onto WalletConstants card networks.
	 */
	@Kroll.constant public static final String PAYMENT_NETWORK_AMEX = "amex";
	@Kroll.constant public static final String PAYMENT_NETWORK_DISCOVER = "discover";
	@Kroll.constant public static final String PAYMENT_NETWORK_MASTERCARD = "master";
	@Kroll.constant public static final String PAYMENT_NETWORK_VISA = "visa";

	public static final String LCAT = "AndroidpayMod";
	private static final int REQUEST_CODE_MASKED_WALLET = 1001;
	private static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 991;

	private Activity activity;
	private String name, apiKey, version;
	private PaymentMethodTokenizationParameters parameters;
	private CartProxy cartProxy;
	private PaymentsClient mPaymentsClient;

	/**
	 * Request code allocated by the activity for the latest launch; onResult drops results
	 * carrying any other code.
	 */
	protected int payRequestCode;
	/**
	 * Set by showPaymentDialog and kept across calls, so a dialog opened without onSuccess still
	 * reports to a callback given in an earlier call.
	 */
	protected KrollFunction successCallback;
	protected KrollFunction cancelCallback;
	protected KrollFunction errorCallback;
	protected KrollFunction onLoadCallback;
	@Kroll.constant public static final String PAYMENT_GATEWAY_BRAINTREE = "braintree";
	@Kroll.constant public static final String PAYMENT_GATEWAY_STRIPE = "stripe";

	/**
	 * Role values accepted by SummaryItemProxy's role option and passed unchanged to
	 * LineItem.setRole.
	 */
	@Kroll.constant public static final int ROLE_REGULAR = 0;
	@Kroll.constant public static final int ROLE_TAX = 1;
	@Kroll.constant public static final int ROLE_SHIPPING = 2;

	/**
	 * Values for setupPaymentGateway's environment option; the stored value is forwarded to
	 * GooglePayActivity as the ENVIRONMENT extra.
	 */
	@Kroll.constant public static final int ENVIRONMENT_PRODUCTION = 1;
	@Kroll.constant public static final int ENVIRONMENT_TEST = 3;

	private int environment;

	/**
	 * Starts with placeholder gateway settings and the test environment, which stay in effect for
	 * any key setupPaymentGateway is never given; the activity is captured once, at construction.
	 */
	public AndroidpaymentModule() {
		super();
		this.name = "none";
		this.apiKey = "default";
		this.version = "0.0.0";
		this.environment = ENVIRONMENT_TEST;
		TiApplication ctx = TiApplication.getInstance();
		this.activity = ctx.getCurrentActivity();
	}

	public static void onAppCreate(TiApplication app) {
		Log.d(LCAT, "inside onAppCreate");
	}

	/**
	 * Each option replaces the stored value only when present and non-null, so repeated calls
	 * accumulate settings, and the parameters are rebuilt from the full stored state each time.
	 * The key and version always go under stripe-prefixed parameter names, whatever gateway name
	 * is set.
	 */
	@Kroll.method
	public void setupPaymentGateway(KrollDict opts) {
		if(opts.containsKeyAndNotNull("name"))
		{
			this.name = opts.getString("name");
		}

		if(opts.containsKeyAndNotNull("apiKey"))
		{
			this.apiKey = opts.getString("apiKey");
		}

		if(opts.containsKeyAndNotNull("version"))
		{
			this.version = opts.getString("version");
		}

		if(opts.containsKeyAndNotNull("environment"))
		{
			this.environment = opts.getInt("environment");
		}

		// Tokenization through a payment gateway
		parameters =
				PaymentMethodTokenizationParameters.newBuilder()
						.setPaymentMethodTokenizationType(WalletConstants.PAYMENT_METHOD_TOKENIZATION_TYPE_PAYMENT_GATEWAY)
						.addParameter("gateway", this.name)
						.addParameter("stripe:publishableKey", this.apiKey)
						.addParameter("stripe:version", this.version)
						.build();

	}

	/**
	 * Builds a new PaymentsClient on every call, using Constants.PAYMENTS_ENVIRONMENT rather than
	 * the environment field. It then asks asynchronously whether card or tokenized-card payment is
	 * possible; the listener hands the same opts dict back with readyToPay or exception added.
	 */
	@Kroll.method
	public void canMakePayments(final KrollDict opts) {
		// Without an onload key, onLoadCallback keeps whatever an earlier call stored.
		if (opts.containsKeyAndNotNull("onload")) {
			onLoadCallback = (KrollFunction) opts.get("onload");
		}
		mPaymentsClient =
				Wallet.getPaymentsClient(
						TiApplication.getAppCurrentActivity(),
						new Wallet.WalletOptions.Builder().setEnvironment(Constants.PAYMENTS_ENVIRONMENT).build());
		IsReadyToPayRequest request =
				IsReadyToPayRequest.newBuilder()
						.addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_CARD)
						.addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD)
						.build();
		Task<Boolean> task = mPaymentsClient.isReadyToPay(request);
		task.addOnCompleteListener(new OnCompleteListener<Boolean>() {
			@Override
			public void onComplete(Task<Boolean> task) {
				try {
					// getResult rethrows an ApiException from the task, and the catch reports it
					// as an exception entry in place of readyToPay.
					boolean result = task.getResult(ApiException.class);
					if (result) {
						opts.put("readyToPay", true);
						onLoadCallback.call(getKrollObject(), opts);
					} else {
						opts.put("readyToPay", false);
						onLoadCallback.call(getKrollObject(), opts);
					}
				} catch (ApiException exception) {
					opts.put("exception", exception.toString());
					onLoadCallback.call(getKrollObject(), opts);
				}
			}
		});
	}


	/**
	 * Builds the transaction from the request's cart and sends the cart, the built
	 * PaymentDataRequest and the environment as extras to GooglePayActivity; the outcome arrives
	 * in onResult under a freshly allocated request code.
	 */
	@Kroll.method
	public void showPaymentDialog(PaymentRequestProxy summaryItem, KrollDict opts) {
		if (opts.containsKeyAndNotNull("onSuccess")) {
			successCallback = (KrollFunction) opts.get("onSuccess");
		}

		if (opts.containsKeyAndNotNull("onCancel")) {
			cancelCallback = (KrollFunction) opts.get("onCancel");
		}

		if (opts.containsKeyAndNotNull("onError")) {
			errorCallback = (KrollFunction) opts.get("onError");
		}
		final Cart cart = summaryItem.summaryItem.getCart();
		TransactionInfo transaction = PaymentsUtil.createTransaction(cart);
		Activity ctx = TiApplication.getAppCurrentActivity();
		// The cast requires the current activity to be a TiActivitySupport, which supplies both
		// the unique result code and launchActivityForResult.
		TiActivitySupport support = (TiActivitySupport) ctx;
		this.payRequestCode = support.getUniqueResultCode();
		PaymentDataRequest request = PaymentsUtil.createPaymentDataRequest(transaction,parameters,summaryItem);
		Intent googlePay = new Intent(ctx, GooglePayActivity.class);
		googlePay.putExtra("CART", cart);
		googlePay.putExtra("PAYMENT_REQUEST", request);
		googlePay.putExtra("ENVIRONMENT", this.environment);
		support.launchActivityForResult(googlePay, payRequestCode, this);
	}


	@Override
	public void onStart(Activity activity) {
		super.onStart(activity);
	}

	@Override
	public void onStop(Activity activity) {
		super.onStop(activity);
	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
	}

	/**
	 * A failed launch is only logged; no JavaScript callback runs.
	 */
	@Override
	public void onError(Activity activity, int requestCode, Exception e) {
		Log.e(LCAT, "has error, " + e.toString());
	}

	/**
	 * Example: a null data intent is reported as canceled whatever the resultCode. With data
	 * present, RESULT_OK goes to handlePaymentSuccess, AutoResolveHelper.RESULT_ERROR goes to
	 * handleError with the status code, and any other code, such as RESULT_CANCELED, goes to the
	 * cancel callback.
	 */
	@Override
	public void onResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Results from other launches that share this handler are ignored.
		if (requestCode != this.payRequestCode) {
			return;
		}
		if (data == null) {
			if (this.cancelCallback != null) {
				KrollDict res = new KrollDict();
				res.put("canceled", true);
				this.cancelCallback.call(getKrollObject(), res);
			}
		} else {
			switch (resultCode) {
				case Activity.RESULT_OK:
					handlePaymentSuccess(data);
					break;
				case AutoResolveHelper.RESULT_ERROR:
					Status status = AutoResolveHelper.getStatusFromIntent(data);
					handleError(status.getStatusCode());
					break;
				default:
					if (this.cancelCallback != null) {
						KrollDict res = new KrollDict();
						res.put("canceled", true);
						this.cancelCallback.call(getKrollObject(), res);
					}
					break;
			}
			Log.e(LCAT, "on result activity callback");
		}
	}

	/**
	 * Parses the gateway token string as JSON and expects a Stripe-style object with id, created
	 * and a card object; the card object becomes the payment entry of the success dict.
	 */
	private void handlePaymentSuccess(Intent data) {
		PaymentData paymentData = PaymentData.getFromIntent(data);
		paymentData.getCardInfo();
		PaymentMethodToken paymentMethodToken = paymentData.getPaymentMethodToken();
		String payToken = paymentMethodToken.getToken();

		try {
			// A malformed token or any missing key throws JSONException, which goes to onError
			// instead of onSuccess.
			final JSONObject rawPaymentData = new JSONObject(payToken);
			final JSONObject card = rawPaymentData.getJSONObject("card");
			String stripeTokenId = rawPaymentData.getString("id");
			String created = rawPaymentData.getString("created");
			if(successCallback != null){

				KrollDict rsp = new KrollDict();
				KrollDict nestedDict = new KrollDict(card);
				rsp.put("success", true);
				rsp.put("payment", nestedDict);
				rsp.put("created", created);
				rsp.put("stripeTokenId", stripeTokenId);

				successCallback.call(getKrollObject(), rsp);

			}

		} catch (JSONException e) {
			if(errorCallback != null){
				KrollDict rsp = new KrollDict();
				rsp.put("error","handlePayment JSON parse error: " + e.toString());
				errorCallback.call(getKrollObject(), rsp);
			}
		}

	}

	/**
	 * Example: status code 8 produces the error string "loadPaymentData failed Error code: 8".
	 */
	private void handleError(int statusCode) {
		if(errorCallback != null){
			KrollDict rsp = new KrollDict();
			rsp.put("error", "loadPaymentData failed " + String.format("Error code: %d", statusCode));
			errorCallback.call(getKrollObject(), rsp);
		}
	}

}
