package com.ralbetix.callstatistic.model;

/**
 * The type of the carrier the call is terminated to.
 */
@SuppressWarnings("unused")
public enum CarrierType
{
	/**
	 * Carrier type for mobile phone recipient. The {@link Carrier#getDisplayName()} function will yield the carrier name in this case.
	 */
	Mobile,

	/**
	 * The type of carrier for all recipients terminating to fixed lines.
	 */
	FixedLine,

	/**
	 * Carrier type for all recipients other than mobile phone and fixed lines.
	 */
	Others
}
