/*
 * Stand-in for Google Pay's PaymentsClient (served only as an AAR), a payment service that can't be
 * had here. It answers unpaid: not ready to pay, and a payment sheet that closes without paying.
 * Only code among the tests sets paidResponse.
 */
package com.google.android.gms.wallet;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;

public final class PaymentsClient
{
	/** The payment data the sheet answers with; null, the only value outside the tests, is unpaid. */
	static String paidResponse;

	private final Context context;

	PaymentsClient(Context context)
	{
		this.context = context;
	}

	public Task<Boolean> isReadyToPay(IsReadyToPayRequest request)
	{
		return Task.forResult(paidResponse != null);
	}

	/** Like the service, asks for its payment sheet, which the caller opens for a result. */
	public Task<PaymentData> loadPaymentData(PaymentDataRequest request)
	{
		Intent sheet = new Intent(context, PaymentSheetActivity.class)
			.putExtra("request", request.toJson());
		return Task.forException(new ResolvableApiException(sheet));
	}
}
