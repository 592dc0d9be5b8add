/* Stand-in for Google Pay's Cart (served only as an AAR): the line items of a purchase and their total. */
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the line items but gives no getter for them, while Google Pay's Cart hands them back from
 * getLineItems.
 */
public final class Cart implements Parcelable
{
	String totalPrice, currencyCode;
	ArrayList<LineItem> lineItems = new ArrayList<>();

	public static Builder newBuilder()
	{
		return new Cart().new Builder();
	}

	public String getTotalPrice()
	{
		return totalPrice;
	}

	public String getCurrencyCode()
	{
		return currencyCode;
	}

	public final class Builder
	{
		public Builder setTotalPrice(String totalPrice) { Cart.this.totalPrice = totalPrice; return this; }
		public Builder setCurrencyCode(String currencyCode) { Cart.this.currencyCode = currencyCode; return this; }
		public Builder setLineItems(List<LineItem> lineItems) { Cart.this.lineItems = new ArrayList<>(lineItems); return this; }
		public Cart build() { return Cart.this; }
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(totalPrice);
		out.writeString(currencyCode);
		out.writeTypedList(lineItems);
	}

	public static final Creator<Cart> CREATOR = new Creator<Cart>() {
		@Override
		public Cart createFromParcel(Parcel in)
		{
			return newBuilder().setTotalPrice(in.readString()).setCurrencyCode(in.readString())
				.setLineItems(in.createTypedArrayList(LineItem.CREATOR)).build();
		}

		@Override
		public Cart[] newArray(int size)
		{
			return new Cart[size];
		}
	};
}
