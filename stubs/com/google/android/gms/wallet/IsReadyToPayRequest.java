/* Stand-in for Google Pay's IsReadyToPayRequest (served only as an AAR): which payment methods the app would take. */
package com.google.android.gms.wallet;

/** The stand-in's answer doesn't depend on the methods asked about. */
public final class IsReadyToPayRequest
{
	public static IsReadyToPayRequest fromJson(String json)
	{
		return new IsReadyToPayRequest();
	}

	public static Builder newBuilder()
	{
		return new IsReadyToPayRequest().new Builder();
	}

	public final class Builder
	{
		public Builder addAllowedPaymentMethod(int method) { return this; }
		public IsReadyToPayRequest build() { return IsReadyToPayRequest.this; }
	}
}
