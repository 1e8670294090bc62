/*
 * Carries one dealer's contact details, industry flags, map position, distance and weekly opening
 * hours, and flattens them into an Android Parcel so a dealer or a list of dealers can travel
 * between activities in Intent extras. writeToParcel and the Parcel constructor form a pair: each
 * writes or reads the same fields in the same fixed sequence. CREATOR calls that constructor when
 * the framework rebuilds an object. The public no-argument constructor leaves every field at its
 * declared default.
 */
package com.jaltatra.jcb.tablet;

import android.os.Parcel;
import android.os.Parcelable;

public class Dealer_Data_DealerInformation implements Parcelable
{
	/**
	 * Every text field starts as an empty string, so a freshly built dealer can be checked with
	 * length() or equals() without a null check. A value read back from a Parcel replaces the
	 * default and can be null if null was written.
	 */
	public String dealerName = "";			
	public String address1 = "";				
	public String address2 = "";				
	public String address3 = "";				
	public String townCity = "";				
	public String countyState = "";			
	public String postCode = "";				
	public String telephone = "";				
	public String fax = "";		
	public String webAddress = "";				
	public String email = "";				
	/**
	 * The industry and callout flags default to true and are boxed Booleans. writeToParcel sends
	 * each one as its toString() text.
	 */
	public Boolean industryType_agriculture = true;		
	public Boolean industryType_construction = true;		
	public Boolean industryType_industrial = true;		
	public Boolean industryType_lightEquipment = true;	
	public Boolean industryType_generators = true;		
	public Boolean industryType_utilityProducts = true;
	public Boolean offerCallout = true;						
	/**
	 * Coordinates are decimal degrees, which Dealer_MapView multiplies by 1,000,000 to build map
	 * points. The map also shows distance as each pin's snippet text.
	 */
	public double latitude = 0.0;								
	public double longitude = 0.0;						
	public float distance = 0.0f; 		
			
	/**
	 * Opening and closing times are free text for each weekday and are passed through unchanged.
	 */
	public String mondayOpen = "";
	public String mondayClose = "";
	
	public String tuesdayOpen = "";
	public String tuesdayClose = "";
	
	public String wednesdayOpen = "";
	public String wednesdayClose = "";
	
	public String thursdayOpen = "";
	public String thursdayClose = "";
	
	public String fridayOpen = "";
	public String fridayClose = "";
						
	public String saturdayOpen = "";
	public String saturdayClose = "";
	
	public String sundayOpen = "";
	public String sundayClose = "";
	
	
	public Dealer_Data_DealerInformation()
	{
	}

	public int describeContents()
	{
		// Zero means the flattened form holds no file descriptors.
		return 0;
	}

	public void writeToParcel(Parcel out, int flags)
	{
		//order here must match precisely the order in the Parcel constructor below.

		out.writeString(this.dealerName);
		out.writeString(this.address1);
		out.writeString(this.address2);
		out.writeString(this.address3);
		out.writeString(this.townCity);
		out.writeString(this.countyState);
		out.writeString(this.postCode);
		out.writeString(this.telephone);
		out.writeString(this.fax);
		out.writeString(this.webAddress);
		out.writeString(this.email);
		
		// Each flag is written as text, for example Boolean.TRUE as "true". The Parcel constructor
		// turns it back with Boolean.parseBoolean.
		out.writeString(this.industryType_agriculture.toString());
		out.writeString(this.industryType_construction.toString());
		// generators is written before industrial, which differs from the field declaration order.
		// The Parcel constructor reads the same slots in the same order, so both must be changed
		// together.
		out.writeString(this.industryType_generators.toString());		
		out.writeString(this.industryType_industrial.toString());
		out.writeString(this.industryType_lightEquipment.toString());
		out.writeString(this.industryType_utilityProducts.toString());
		out.writeString(this.offerCallout.toString());
		
		// The doubles and the float use fixed-width writes. They must be read back with readDouble
		// and readFloat at the same position, or every later read shifts.
		out.writeDouble(this.latitude);
		out.writeDouble(this.longitude);
		out.writeFloat(this.distance);
		
		out.writeString(this.mondayOpen);
		out.writeString(this.mondayClose);
		
		out.writeString(this.tuesdayOpen);
		out.writeString(this.tuesdayClose);
		
		out.writeString(this.wednesdayOpen);
		out.writeString(this.wednesdayClose);
		
		out.writeString(this.thursdayOpen);
		out.writeString(this.thursdayClose);
		
		out.writeString(this.fridayOpen);
		out.writeString(this.fridayClose);
		
		out.writeString(this.saturdayOpen);
		out.writeString(this.saturdayClose);
		
		out.writeString(this.sundayOpen);
		out.writeString(this.sundayClose);
	}

	/**
	 * Parcelable requires this static CREATOR. getParcelable and getParcelableArrayList use it to
	 * rebuild each dealer from the parcel.
	 */
	public static final Parcelable.Creator<Dealer_Data_DealerInformation> CREATOR = new Parcelable.Creator<Dealer_Data_DealerInformation>()
	{
		public Dealer_Data_DealerInformation createFromParcel(Parcel in)
		{
			return new Dealer_Data_DealerInformation(in);
		}

		
		// Returns an array of nulls of the requested size for the framework to fill.
		public Dealer_Data_DealerInformation[] newArray(int size)
		{
			return new Dealer_Data_DealerInformation[size];
		}
	};
	
	/**
	 * Rebuilds a dealer by reading values in exactly the order writeToParcel wrote them. Reading
	 * one field out of turn would assign every later value to the wrong field, or read a number as
	 * text.
	 */
	public Dealer_Data_DealerInformation(Parcel in)
	{
		this.dealerName = in.readString();
		this.address1 = in.readString();
		this.address2 = in.readString();
		this.address3 = in.readString();
		this.townCity = in.readString();
		this.countyState = in.readString();
		this.postCode = in.readString();
		this.telephone = in.readString();
		this.fax = in.readString();
		this.webAddress = in.readString();
		this.email = in.readString();
		// parseBoolean gives true only for "true" in any letter case; any other text, or null,
		// gives false. A flag lost in transit therefore comes back false, not as the field default
		// of true.
		this.industryType_agriculture = Boolean.parseBoolean(in.readString());
		this.industryType_construction = Boolean.parseBoolean(in.readString());
		this.industryType_generators = Boolean.parseBoolean(in.readString());
		this.industryType_industrial = Boolean.parseBoolean(in.readString());
		this.industryType_lightEquipment = Boolean.parseBoolean(in.readString());
		this.industryType_utilityProducts = Boolean.parseBoolean(in.readString());
		this.offerCallout = Boolean.parseBoolean(in.readString());
		this.latitude = in.readDouble();
		this.longitude = in.readDouble();
		this.distance = in.readFloat();
		
		this.mondayOpen = in.readString();
		this.mondayClose = in.readString();
		
		this.tuesdayOpen = in.readString();
		this.tuesdayClose = in.readString();
		
		this.wednesdayOpen = in.readString();
		this.wednesdayClose = in.readString();
		
		this.thursdayOpen = in.readString();
		this.thursdayClose = in.readString();
		
		this.fridayOpen = in.readString();
		this.fridayClose = in.readString();
		
		this.saturdayOpen = in.readString();
		this.saturdayClose = in.readString();
		
		this.sundayOpen = in.readString();
		this.sundayClose = in.readString();
	}
}
