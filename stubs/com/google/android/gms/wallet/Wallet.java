/* Stand-in for Google Pay's Wallet (served only as an AAR): hands out the payments client of an environment. */
package com.google.android.gms.wallet;

import android.content.Context;

public final class Wallet
{
	public static PaymentsClient getPaymentsClient(Context context, WalletOptions options)
	{
		return new PaymentsClient(context, options.environment);
	}

	public static final class WalletOptions
	{
		final int environment;

		private WalletOptions(int environment)
		{
			this.environment = environment;
		}

		public static final class Builder
		{
			private int environment = WalletConstants.ENVIRONMENT_PRODUCTION;

			public Builder setEnvironment(int environment)
			{
				this.environment = environment;
				return this;
			}

			public WalletOptions build()
			{
				return new WalletOptions(environment);
			}
		}
	}
}
