/*
 * Turns one JavaScript summary item into a Wallet LineItem at creation time. It reads currency,
 * unit price, quantity, role and title, with defaults of USD, zero, 1, regular and an empty title.
 * The total is always unit price times quantity; a totalPrice option is never read.
 */
package ti.androidpay;

import com.google.android.gms.wallet.LineItem;

import java.math.BigDecimal;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.annotations.Kroll;

@Kroll.proxy(creatableInModule=AndroidpaymentModule.class, propertyAccessors = {
        "totalPrice"
})
public class SummaryItemProxy extends KrollProxy {

	private static final String LCAT = "SummaryItemProxy";
	public LineItem item;

	@Override
	public void handleCreationDict(KrollDict opts) {
		super.handleCreationDict(opts);
		String currency = "USD";
		String title = "";
		int quantity = 1;
		int role = AndroidpaymentModule.ROLE_REGULAR;
		BigDecimal totalPrice = BigDecimal.ZERO;
		BigDecimal unitPrice = BigDecimal.ZERO;

		if (opts.containsKeyAndNotNull(Constants.CURRENCY_CODE)) {
			currency = opts.getString(Constants.CURRENCY_CODE);
		}

		if (opts.containsKeyAndNotNull(Constants.UNIT_PRICE)) {
			// Going through Double.toString keeps the short decimal form, so 19.99 stays 19.99 and
			// does not become the long binary expansion that new BigDecimal(double) would give.
			unitPrice = new BigDecimal(Double.toString(opts.getDouble(Constants.UNIT_PRICE)));
		}

		if (opts.containsKeyAndNotNull(Constants.QUANTITY)) {
			quantity = opts.getInt(Constants.QUANTITY);
		}

		if (opts.containsKeyAndNotNull(Constants.ROLE)) {
			role = opts.getInt(Constants.ROLE);
		}

		if (opts.containsKeyAndNotNull(Constants.TITLE)) {
			title = opts.getString(Constants.TITLE);
		}

		// Example: unitPrice 2.5 and quantity 3 give a total of 7.5, sent as the string "7.5".
		item = LineItem.newBuilder()
				.setCurrencyCode(currency)
				.setDescription(title)
				.setRole(role)
				.setQuantity(String.valueOf(quantity))
				.setUnitPrice(unitPrice.toString())
				.setTotalPrice(unitPrice.multiply(new BigDecimal(quantity)).toString())
				.build();
	}
	public LineItem getItem() {
		return item;
	}
}
