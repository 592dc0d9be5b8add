package ti.androidpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

/**
 * The payment screen that showPaymentDialog launches. It asks the PaymentsClient of the given
 * environment to load the payment data, and hands the wallet's result back as its own: RESULT_OK
 * with the payment data, the wallet's error result with a status, or cancelled.
 */
public class GooglePayActivity extends Activity {

	private static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 991;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			return;
		}
		PaymentDataRequest request = getIntent().getParcelableExtra("PAYMENT_REQUEST");
		int environment = getIntent().getIntExtra("ENVIRONMENT", WalletConstants.ENVIRONMENT_TEST);
		PaymentsClient client = Wallet.getPaymentsClient(this, new Wallet.WalletOptions.Builder().setEnvironment(environment).build());
		AutoResolveHelper.resolveTask(client.loadPaymentData(request), this, LOAD_PAYMENT_DATA_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == LOAD_PAYMENT_DATA_REQUEST_CODE) {
			setResult(resultCode, data);
			finish();
		}
	}
}
