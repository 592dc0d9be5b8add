/*
 * Builds a final-status Wallet TransactionInfo at creation from currencyCode and totalPrice,
 * defaulting to Constants.CURRENCY_CODE_USD (SGD) and "0.00"; getItem returns it.
 */
package ti.androidpay;

import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.WalletConstants;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.annotations.Kroll;

@Kroll.proxy(creatableInModule=AndroidpaymentModule.class, propertyAccessors = {
		"totalPrice"
})
public class TransactionInfoProxy extends KrollProxy {

	public TransactionInfo transactionInfo;

	@Override
	public void handleCreationDict(KrollDict opts) {
		super.handleCreationDict(opts);

		String currency = Constants.CURRENCY_CODE_USD;
		String microsts = "0.00";
		if (opts.containsKeyAndNotNull(Constants.CURRENCY_CODE)) {
			currency = opts.getString(Constants.CURRENCY_CODE);
		}

		if (opts.containsKeyAndNotNull(Constants.TOTAL_PRICE)) {
			// totalPrice is read as a string and passed through unchanged, so the caller must
			// supply it already formatted.
			microsts = opts.getString(Constants.TOTAL_PRICE);
		}

		transactionInfo =
				TransactionInfo.newBuilder()
						.setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
						.setTotalPrice(microsts)
						.setCurrencyCode(currency)
						.build();
	}


	public TransactionInfo getItem() {
		return transactionInfo;

	}

}
