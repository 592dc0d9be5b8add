/*
 * Turns a Cart into TransactionInfo, then combines that transaction, the tokenization parameters
 * and the PaymentRequestProxy settings into version 2.0 Google Pay request JSON.
 * PaymentDataRequest.fromJson parses that JSON into the request. Callers run createTransaction
 * first, because its output supplies the price and currency for createPaymentDataRequest. A
 * JSONException raised while building the JSON is rethrown as an IllegalArgumentException.
 */
package ti.androidpay;

import com.google.android.gms.wallet.Cart;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.WalletConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the Google Pay transaction and payment data request of a payment dialog.
 */
public class PaymentsUtil {

	/**
	 * Copies the cart's total price string and currency code unchanged, and always marks the price
	 * status as final.
	 */
	public static TransactionInfo createTransaction(Cart cart) {
		return TransactionInfo.newBuilder()
				.setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
				.setTotalPrice(cart.getTotalPrice())
				.setCurrencyCode(cart.getCurrencyCode())
				.build();
	}

	/**
	 * One card payment method with the request's networks, prepaid cards, billing format and phone
	 * number, tokenized by the gateway's parameters (none before setupPaymentGateway). Countries,
	 * when given, are those a shipping address may be in.
	 */
	public static PaymentDataRequest createPaymentDataRequest(TransactionInfo transaction, PaymentMethodTokenizationParameters parameters, PaymentRequestProxy request) {
		try {
			JSONArray networks = new JSONArray();
			// Maps each supported network code through networkName without removing duplicates;
			// for example, AMEX plus an unlisted code becomes ["AMEX","VISA"].
			for (int network : request.supportedNetworks) {
				networks.put(networkName(network));
			}

			JSONObject gateway = new JSONObject();
			String tokenizationType = "DIRECT";
			// With null parameters, the gateway stays an empty object and the tokenization type
			// stays "DIRECT".
			if (parameters != null) {
				// Reads every key of the parameters Bundle as a String and copies it into the
				// tokenization parameters.
				for (String key : parameters.getParameters().keySet()) {
					gateway.put(key, parameters.getParameters().getString(key));
				}
				// Only the payment-gateway tokenization type switches the type to
				// "PAYMENT_GATEWAY"; any other type keeps "DIRECT".
				if (parameters.getPaymentMethodTokenizationType() == WalletConstants.PAYMENT_METHOD_TOKENIZATION_TYPE_PAYMENT_GATEWAY) {
					tokenizationType = "PAYMENT_GATEWAY";
				}
			}

			// Billing address is always required. Its format is "FULL" only when
			// billingAddressFormat equals BILLING_ADDRESS_FORMAT_FULL; any other value sends
			// "MIN".
			JSONObject card = new JSONObject()
					.put("type", "CARD")
					.put("parameters", new JSONObject()
							.put("allowedAuthMethods", new JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS"))
							.put("allowedCardNetworks", networks)
							.put("allowPrepaidCards", request.allowPrepaidCard)
							.put("billingAddressRequired", true)
							.put("billingAddressParameters", new JSONObject()
									.put("format", request.billingAddressFormat == WalletConstants.BILLING_ADDRESS_FORMAT_FULL ? "FULL" : "MIN")
									.put("phoneNumberRequired", request.phoneNumberRequired)))
					.put("tokenizationSpecification", new JSONObject()
							.put("type", tokenizationType)
							.put("parameters", gateway));

			// The transaction block repeats the values built by createTransaction, with the status
			// written as the literal "FINAL".
			JSONObject json = new JSONObject()
					.put("apiVersion", 2)
					.put("apiVersionMinor", 0)
					.put("allowedPaymentMethods", new JSONArray().put(card))
					.put("transactionInfo", new JSONObject()
							.put("totalPriceStatus", "FINAL")
							.put("totalPrice", transaction.getTotalPrice())
							.put("currencyCode", transaction.getCurrencyCode()))
					.put("emailRequired", request.emailRequired);
			// Shipping address fields are added only when supportedCountry is set; otherwise the
			// request asks for no shipping address.
			if (request.supportedCountry != null) {
				json.put("shippingAddressRequired", true)
						.put("shippingAddressParameters", new JSONObject()
								.put("allowedCountryCodes", new JSONArray(request.supportedCountry))
								.put("phoneNumberRequired", request.phoneNumberRequired));
			}
			return PaymentDataRequest.fromJson(json.toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static String networkName(int network) {
		switch (network) {
			case WalletConstants.CARD_NETWORK_AMEX: return "AMEX";
			case WalletConstants.CARD_NETWORK_DISCOVER: return "DISCOVER";
			case WalletConstants.CARD_NETWORK_MASTERCARD: return "MASTERCARD";
			// Any code other than the three listed, including the VISA constant itself, is sent as
			// "VISA".
			default: return "VISA";
		}
	}
}
