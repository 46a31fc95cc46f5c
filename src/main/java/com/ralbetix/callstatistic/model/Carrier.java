package com.ralbetix.callstatistic.model;

import android.support.annotation.NonNull;

import com.google.common.base.Objects;
import com.google.common.base.Strings;

import java.util.Locale;

/**
 * The carrier a call terminates to:
 * - it can be to fixed line
 * - it can be to a mobile recipient
 * - it can be to all other recipients not covered by the above
 */
@SuppressWarnings("unused")
public class Carrier
{
	/**
	 * The shared constants use an empty display name. Only carriers made by mobile() are
	 * guaranteed a non-empty name.
	 */
	public static final Carrier CARRIER_FIXED_LINE = new Carrier("", CarrierType.FixedLine);
	public static final Carrier CARRIER_OTHERS = new Carrier("", CarrierType.Others);

	@NonNull private String iDisplayName;
	@NonNull private CarrierType iCarrierType;

	/**
	 * This public constructor skips the name check that mobile() makes, so it can create a Mobile
	 * carrier with an empty name.
	 */
	public Carrier(@NonNull String displayName, @NonNull CarrierType carrierType)
	{
		iDisplayName = displayName;
		iCarrierType = carrierType;
	}


	/**
	 * Creates a new carrier for a mobile recipient. The name of the carrier must not be null or empty.
	 *
	 * @param name name of the mobile phone carrier
	 * @return the mobile carrier that has display name.
	 */
	@NonNull
	public static Carrier mobile(@NonNull String name)
	{
		if (Strings.isNullOrEmpty(name))
			throw new IllegalArgumentException("Carrier name is empty or null");

		return new Carrier(name, CarrierType.Mobile);
	}

	@NonNull
	public String getDisplayName()
	{
		return iDisplayName;
	}

	@NonNull
	public CarrierType getCarrierType()
	{
		return iCarrierType;
	}

	@Override
	public boolean equals(Object other)
	{
		if (other == this)
			return true;

		if (!(other instanceof Carrier))
			return false;

		Carrier that = (Carrier) other;
		// Name and type must both match. A FixedLine carrier named "X" is not equal to
		// mobile("X").
		return Objects.equal(that.iDisplayName, iDisplayName)
			&& Objects.equal(that.iCarrierType, iCarrierType);
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(iDisplayName, iCarrierType);
	}

	@Override
	public String toString()
	{
		// Locale.ENGLISH keeps the output independent of the device locale. CARRIER_FIXED_LINE
		// prints as "/FixedLine".
		return String.format(Locale.ENGLISH, "%s/%s", getDisplayName(), getCarrierType());
	}
}
