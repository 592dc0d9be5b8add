/* Stand-in for Google Pay's IsReadyToPayRequest (served only as an AAR): which payment methods the app would take. */
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.List;

public final class IsReadyToPayRequest
{
	final List<Integer> allowedPaymentMethods = new ArrayList<>();
	String json;

	public static IsReadyToPayRequest fromJson(String json)
	{
		IsReadyToPayRequest request = new IsReadyToPayRequest();
		request.json = json;
		return request;
	}

	public static Builder newBuilder()
	{
		return new IsReadyToPayRequest().new Builder();
	}

	public final class Builder
	{
		public Builder addAllowedPaymentMethod(int method) { allowedPaymentMethods.add(method); return this; }
		public IsReadyToPayRequest build() { return IsReadyToPayRequest.this; }
	}
}
