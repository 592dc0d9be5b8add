/*
 * Collects one payment request's options from JavaScript: the cart (under summaryItems), allowed
 * countries, card networks, billing address format, and flags for prepaid cards, email and phone.
 * handleCreationDict copies each option that is present and non-null into a public field and
 * leaves the field default otherwise. showPaymentDialog takes the cart from summaryItem and hands
 * the whole proxy to PaymentsUtil.
 */
package ti.androidpay;

import com.google.android.gms.wallet.WalletConstants;

import java.util.ArrayList;
import java.util.List;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.annotations.Kroll;

@Kroll.proxy(creatableInModule = AndroidpaymentModule.class,propertyAccessors={
		"emailRequired",
		"phoneNumberRequired",
		"summaryItems",
		"countryCode",
		"supportedNetworks",
		"billingAddressFormat",
		"allowPrepaidCard",
})
public class PaymentRequestProxy extends KrollProxy {
	// Defaults to the four networks in Constants; a supportedNetworks option replaces the list
	// rather than merging with it.
	public List<Integer> supportedNetworks = Constants.SUPPORTED_NETWORKS;
	// Stays null when no countryCode is given.
	public List<String> supportedCountry = null;
	public CartProxy summaryItem = null;
	public int billingAddressFormat = AndroidpaymentModule.BILLING_ADDRESS_FORMAT_MAX;
	public boolean allowPrepaidCard = false;
	public boolean emailRequired = false;
	public boolean phoneNumberRequired = false;

	@Override
	public void handleCreationDict(KrollDict opts) {
		super.handleCreationDict(opts);
		if (opts.containsKeyAndNotNull("summaryItems")) {
			// The summaryItems option must hold a CartProxy; any other object fails this cast.
			this.summaryItem = (CartProxy) opts.get("summaryItems");
		}

		if (opts.containsKeyAndNotNull("countryCode")) {
			this.supportedCountry = convertArray(opts.getStringArray("countryCode"));
		}

		if (opts.containsKeyAndNotNull(Constants.SUPPORTED_NETWORKS_FIELD)) {
			this.supportedNetworks = convertSupportedNetwork(opts.getStringArray(Constants.SUPPORTED_NETWORKS_FIELD));
		}

		if (opts.containsKeyAndNotNull("billingAddressFormat")) {
			this.billingAddressFormat = opts.getInt("billingAddressFormat");
		}

		if (opts.containsKeyAndNotNull("allowPrepaidCard")) {
			this.allowPrepaidCard = opts.getBoolean("allowPrepaidCard");
		}

		if (opts.containsKeyAndNotNull("emailRequired")) {
			this.emailRequired = opts.getBoolean("emailRequired");
		}

		if (opts.containsKeyAndNotNull("phoneNumberRequired")) {
			this.phoneNumberRequired = opts.getBoolean("phoneNumberRequired");
		}
	}

	// Copies the array into a mutable ArrayList in the same order.
	private List<String> convertArray(String[] countriesCode) {
		final List<String> countries = new ArrayList<>();
		for (String countryCode : countriesCode) {
			countries.add(countryCode);
		}
		return countries;
	}

	// Example: ["visa", "jcb", "amex"] becomes [CARD_NETWORK_VISA, CARD_NETWORK_AMEX]. Matching is
	// exact and case-sensitive, and unknown names are skipped, so a list of only unknown names
	// yields an empty list.
	private List<Integer> convertSupportedNetwork(String[] networks) {
		List<Integer> supportedNetwork = new ArrayList<>();
		for (String network : networks) {
			if (AndroidpaymentModule.PAYMENT_NETWORK_AMEX.equals(network)) {
				supportedNetwork.add(WalletConstants.CARD_NETWORK_AMEX);
			} else if (AndroidpaymentModule.PAYMENT_NETWORK_DISCOVER.equals(network)) {
				supportedNetwork.add(WalletConstants.CARD_NETWORK_DISCOVER);
			} else if (AndroidpaymentModule.PAYMENT_NETWORK_MASTERCARD.equals(network)) {
				supportedNetwork.add(WalletConstants.CARD_NETWORK_MASTERCARD);
			} else if (AndroidpaymentModule.PAYMENT_NETWORK_VISA.equals(network)) {
				supportedNetwork.add(WalletConstants.CARD_NETWORK_VISA);
			}
		}
		return supportedNetwork;
	}
}
