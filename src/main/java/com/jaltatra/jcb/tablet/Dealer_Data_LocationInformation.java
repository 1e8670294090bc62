/*
 * Holds one geocoded place, a formatted address with its latitude and longitude, which can be
 * copied field by field through clone.
 */
package com.jaltatra.jcb.tablet;

public class Dealer_Data_LocationInformation implements Cloneable
{
	String formattedAddress = "";
	double latitude = 0.0;
	double longitude = 0.0;
	
	protected Object clone()
	{
		Dealer_Data_LocationInformation tempLocationInfo = null;
		try
		{
			tempLocationInfo = (Dealer_Data_LocationInformation)super.clone();
		}
		catch( CloneNotSupportedException e )
		{
		}
		return tempLocationInfo;
	}
}
