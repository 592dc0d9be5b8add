package ti.androidpay;

import com.google.android.gms.wallet.Cart;
import com.google.android.gms.wallet.LineItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.annotations.Kroll;

/**
 * The cart of a payment request, built at creation from the SummaryItemProxy line items under
 * "items". Its total is the sum of the items' totals; its currency is the given currencyCode, else
 * the first item's.
 */
@Kroll.proxy(creatableInModule=AndroidpaymentModule.class, propertyAccessors = {
		"items"
})
public class CartProxy extends KrollProxy {

	private Cart cart;

	@Override
	public void handleCreationDict(KrollDict opts) {
		super.handleCreationDict(opts);
		List<LineItem> lineItems = new ArrayList<>();
		BigDecimal total = BigDecimal.ZERO;
		if (opts.containsKeyAndNotNull("items")) {
			for (Object item : (Object[]) opts.get("items")) {
				LineItem lineItem = ((SummaryItemProxy) item).getItem();
				lineItems.add(lineItem);
				total = total.add(new BigDecimal(lineItem.getTotalPrice()));
			}
		}

		String currency = Constants.CURRENCY_CODE_USD;
		if (opts.containsKeyAndNotNull(Constants.CURRENCY_CODE)) {
			currency = opts.getString(Constants.CURRENCY_CODE);
		} else if (!lineItems.isEmpty()) {
			currency = lineItems.get(0).getCurrencyCode();
		}

		cart = Cart.newBuilder()
				.setCurrencyCode(currency)
				.setTotalPrice(total.toString())
				.setLineItems(lineItems)
				.build();
	}

	public Cart getCart() {
		return cart;
	}
}
