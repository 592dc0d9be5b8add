/* Stand-in for Google Pay's payment sheet (a service screen that can't be had here): closes at once, unpaid, or with the payment data only code among the tests sets. */
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentSheetActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (PaymentsClient.paidResponse == null) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra(PaymentData.EXTRA, PaymentsClient.paidResponse));
		}
		finish();
	}
}
