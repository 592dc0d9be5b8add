/* Stand-in for Google Pay's PaymentMethodToken (served only as an AAR): the gateway's token of a payment. */
package com.google.android.gms.wallet;

public final class PaymentMethodToken
{
	private final String token;

	PaymentMethodToken(String token)
	{
		this.token = token;
	}

	public String getToken()
	{
		return token;
	}
}
