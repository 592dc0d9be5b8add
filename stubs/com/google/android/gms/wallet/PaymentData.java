/* Stand-in for Google Pay's PaymentData (served only as an AAR): the payment sheet's answer, held as the API's JSON. */
package com.google.android.gms.wallet;

import android.content.Intent;

import org.json.JSONObject;

public final class PaymentData
{
	static final String EXTRA = "com.google.android.gms.wallet.PaymentData";

	private final JSONObject json;

	PaymentData(String json)
	{
		try {
			this.json = new JSONObject(json);
		} catch (org.json.JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static PaymentData getFromIntent(Intent data)
	{
		String json = data.getStringExtra(EXTRA);
		return json == null ? null : new PaymentData(json);
	}

	public String toJson()
	{
		return json.toString();
	}

	private JSONObject methodData()
	{
		JSONObject methodData = json.optJSONObject("paymentMethodData");
		return methodData == null ? new JSONObject() : methodData;
	}

	public CardInfo getCardInfo()
	{
		// Gives a blank CardInfo whatever the answer holds, while Google Pay's PaymentData fills
		// it from the card details of the answer.
		return new CardInfo();
	}

	public PaymentMethodToken getPaymentMethodToken()
	{
		JSONObject tokenization = methodData().optJSONObject("tokenizationData");
		return new PaymentMethodToken(tokenization == null ? null : tokenization.optString("token", null));
	}
}
