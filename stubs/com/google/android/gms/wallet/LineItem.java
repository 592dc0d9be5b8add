/* Stand-in for Google Pay's LineItem (served only as an AAR): one line of a cart. */
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only the total price and currency can be read back here, while Google Pay's LineItem also has
 * getters for description, quantity, unit price and role.
 */
public final class LineItem implements Parcelable
{
	String description, quantity, unitPrice, totalPrice, currencyCode;
	int role;

	public static Builder newBuilder()
	{
		return new LineItem().new Builder();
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
		public Builder setDescription(String description) { LineItem.this.description = description; return this; }
		public Builder setQuantity(String quantity) { LineItem.this.quantity = quantity; return this; }
		public Builder setUnitPrice(String unitPrice) { LineItem.this.unitPrice = unitPrice; return this; }
		public Builder setTotalPrice(String totalPrice) { LineItem.this.totalPrice = totalPrice; return this; }
		public Builder setCurrencyCode(String currencyCode) { LineItem.this.currencyCode = currencyCode; return this; }
		public Builder setRole(int role) { LineItem.this.role = role; return this; }
		public LineItem build() { return LineItem.this; }
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(description);
		out.writeString(quantity);
		out.writeString(unitPrice);
		out.writeString(totalPrice);
		out.writeString(currencyCode);
		out.writeInt(role);
	}

	public static final Creator<LineItem> CREATOR = new Creator<LineItem>() {
		@Override
		public LineItem createFromParcel(Parcel in)
		{
			return newBuilder().setDescription(in.readString()).setQuantity(in.readString()).setUnitPrice(in.readString())
				.setTotalPrice(in.readString()).setCurrencyCode(in.readString()).setRole(in.readInt()).build();
		}

		@Override
		public LineItem[] newArray(int size)
		{
			return new LineItem[size];
		}
	};
}
