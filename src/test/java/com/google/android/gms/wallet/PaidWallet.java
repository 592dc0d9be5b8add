package com.google.android.gms.wallet;

/** Test-only switch of the Google Pay stand-in: the payment data its sheet answers with, or null for unpaid. */
public final class PaidWallet
{
	public static void pay(String paymentDataJson)
	{
		PaymentsClient.paidResponse = paymentDataJson;
	}
}
