/* Stand-in for Google Pay's Wallet (served only as an AAR): hands out the payments client. */
package com.google.android.gms.wallet;

import android.content.Context;

public final class Wallet
{
	public static PaymentsClient getPaymentsClient(Context context, WalletOptions options)
	{
		return new PaymentsClient(context);
	}

	public static final class WalletOptions
	{
		public static final class Builder
		{
			public Builder setEnvironment(int environment)
			{
				return this;
			}

			public WalletOptions build()
			{
				return new WalletOptions();
			}
		}
	}
}
