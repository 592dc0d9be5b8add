/*
 * Lets JavaScript create its own set of gateway tokenization parameters. At creation it reads
 * name, apiKey and version, falling back to stripe, default and 0.0.0, and builds the
 * PaymentMethodTokenizationParameters that getParameters returns. Each proxy keeps its own values,
 * apart from the module's setupPaymentGateway, whose gateway name defaults to none instead of
 * stripe.
 */
package ti.androidpay;

import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.WalletConstants;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.annotations.Kroll;

@Kroll.proxy(creatableInModule=AndroidpaymentModule.class, propertyAccessors={

})
public class PaymentMethodTokenizationParametersProxy extends KrollProxy {
	private String name;
	private String apiKey;
	private String version;
	private PaymentMethodTokenizationParameters parameters;

	@Override
	public void handleCreationDict(KrollDict opts) {
		super.handleCreationDict(opts);
		this.name = "stripe";
		this.apiKey = "default";
		this.version = "0.0.0";
		if (opts.containsKeyAndNotNull("name")) {
			this.name = opts.getString("name");
		}
		if (opts.containsKeyAndNotNull("apiKey")) {
			this.apiKey = opts.getString("apiKey");
		}
		if (opts.containsKeyAndNotNull("version")) {
			this.version = opts.getString("version");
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

	// Returns null until handleCreationDict has run.
	public PaymentMethodTokenizationParameters getParameters() {
		return parameters;
	}
}
