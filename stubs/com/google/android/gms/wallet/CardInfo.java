/* Stand-in for Google Pay's CardInfo (served only as an AAR): what the payment sheet tells of the card. */
package com.google.android.gms.wallet;

public final class CardInfo
{
}
