/* Stand-in for Google Pay's TransactionInfo (served only as an AAR): the total of a transaction. */
package com.google.android.gms.wallet;

public final class TransactionInfo
{
	String totalPrice, currencyCode;

	public static Builder newBuilder()
	{
		return new TransactionInfo().new Builder();
	}

	public String getTotalPrice()
	{
		return totalPrice;
	}

	public String getCurrencyCode()
	{
		return currencyCode;
	}

	public final class Builder
	{
		/**
		 * The status is dropped here, while Google Pay's TransactionInfo keeps it for
		 * getTotalPriceStatus.
		 */
		public Builder setTotalPriceStatus(int totalPriceStatus) { return this; }
		public Builder setTotalPrice(String totalPrice) { TransactionInfo.this.totalPrice = totalPrice; return this; }
		public Builder setCurrencyCode(String currencyCode) { TransactionInfo.this.currencyCode = currencyCode; return this; }
		public TransactionInfo build() { return TransactionInfo.this; }
	}
}
