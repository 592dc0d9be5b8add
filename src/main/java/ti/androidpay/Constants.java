/*
 * Holds shared static values for the module: the default card networks and payment methods, the
 * Wallet environment used for readiness checks, and the option-key strings that the proxies read
 * from their creation dictionaries.
 */
package ti.androidpay;

import com.google.android.gms.wallet.WalletConstants;

import java.util.Arrays;
import java.util.List;

public class Constants {
	// Note: These are sample values. You would need to replace values with the ones related to your specific application.

	// Full wallet constants
	public static final String EXTRA_FULL_WALLET = "EXTRA_FULL_WALLET";
	public static final String EXTRA_MASKED_WALLET = "EXTRA_MASKED_WALLET";



	// Direct tokenization constants
	public static final String DIRECT_TOKENIZATION_PUBLIC_KEY = "REPLACE_ME";
	/**
	 * Same key that handlePaymentSuccess reads as a literal from the token JSON; changing this
	 * constant alone does not change that lookup.
	 */
	public static final String STRIPE_TOKEN_PROPERTY = "id";

	public static final String GATEWAY_TOKENIZATION_NAME = "example";

	// List of supported networks
	public static final List<Integer> SUPPORTED_NETWORKS = Arrays.asList(
			WalletConstants.CARD_NETWORK_AMEX,
			WalletConstants.CARD_NETWORK_DISCOVER,
			WalletConstants.CARD_NETWORK_VISA,
			WalletConstants.CARD_NETWORK_MASTERCARD);

	// List of supported payment methods
	public static final List<Integer> SUPPORTED_METHODS =
			Arrays.asList(WalletConstants.PAYMENT_METHOD_CARD, WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD);


	// Countries supported for shipping
	public static final List<String> SHIPPING_SUPPORTED_COUNTRIES = Arrays.asList("US", "GB", "SG");

	/**
	 * Holds SGD, and is the default currency TransactionInfoProxy uses when no currencyCode is
	 * given.
	 */
	public static final String CURRENCY_CODE_USD = "SGD";

	public static final String DESCRIPTION_LINE_ITEM_SHIPPING = "Shipping";

	public static final String DESCRIPTION_LINE_ITEM_TAX = "Tax";

	/**
	 * canMakePayments always builds its PaymentsClient with this value, independent of the
	 * environment set through setupPaymentGateway.
	 */
	public static final int PAYMENTS_ENVIRONMENT = WalletConstants.ENVIRONMENT_TEST;

	// Supported networks
	public static final String SUPPORTED_NETWORKS_FIELD = "supportedNetworks";

	// Item ID
	public static final String EXTRA_ITEM_ID = "EXTRA_ITEM_ID";

	// Wallet Environment
	public static final int WALLET_ENVIRONMENT = WalletConstants.ENVIRONMENT_TEST;

	// Property Name
	public static final String NAME = "name";
	/**
	 * AndroidpaymentModule and the tokenization proxy read these same option names as string
	 * literals, not through these constants.
	 */
	public static final String API_KEY = "apiKey";
	public static final String VERSION = "version";
	public static final int PROMOTION_ITEM = 2;
	public static final String TITLE = "title";

	public static final String DESCRIPTION = "description";
	/**
	 * QUANTITY, UNIT_PRICE, CURRENCY_CODE, ROLE and TITLE are the keys SummaryItemProxy reads;
	 * TransactionInfoProxy also reads CURRENCY_CODE, together with TOTAL_PRICE.
	 */
	public static final String QUANTITY ="quantity";
	public static final String SUCCESS_CALLBACK = "onSuccess";
	public static final String ERROR_CALLBACK = "onError";
	public static final String GOOGLE_WALLET_UNAVAILABLE = "Google wallet not available";
	public static final String CANCEL_CALLBACK = "onCancel";
	public static final String UNIT_PRICE =  "unitPrice" ;
	public static final String CURRENCY_CODE = "currencyCode";
	public static final String TOTAL_PRICE = "totalPrice";
	public static final String ROLE = "role";
	public static final String ENVIRONMENT = "environment";
	public static final String SPENDING_EXCEED = "Your spending has exceeded";

}
