/*
 * Stores the app's display preferences in a private SharedPreferences file and converts values for
 * display. Each getter reads a string under a fixed key and falls back to a default taken from the
 * option arrays. Each save method writes and commits at once through the single editor created in
 * the constructor. The int constants index into those arrays, so they must stay in step with the
 * array order. The unit helpers read the current volume or measurement preference on every call
 * and choose a symbol or a conversion factor from it.
 */
package com.jaltatra.jcb.tablet;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings_Data 
{
	
	/**
	 * Preference keys. Each key's value is the same as its field name.
	 */
	public final String  language = "language";
	public final String  region = "region";
	public final String  volume = "volume";
	public final String  measurement = "measurement";
	public final String  currency = "currency";
	

	/**
	 * Option lists whose entries are shown, stored and matched back by exact string equality, so
	 * renaming an entry stops earlier stored values from matching.
	 */
	public final String[] languages = new String[]{"English","Français","Deutsch","Italiano","Português","Español",
											  "Россия","Türkçe"};
	public final String[] regions = new String[]{"Europe", "Russia & CIS", "Scandavia", "North America", 
		"Latin America", "Middle East", "Africa", "Asia", "Australasia/Oceania"};

	public final String[] volumes = new String[]{"litres", "gallons", "usGallons"};
	
	public final String[] measurements = new String[]{"metric","imperial"};

	/**
	 * Indices into volumes, where volumes[0] is "litres".
	 */
	public final int LITRES 	= 0;
	public final int GALLONS	= 1;
	public final int USGALLONS	= 2;
	
	public final int METRIC 	= 0;
	public final int IMPERIAL 	= 1;
		
	public final int ENGLISH	= 0;
	public final int FRENCH		= 1;
	public final int GERMAN		= 2;
	public final int ITALIAN	= 3;
	public final int PORTUGESE	= 4;
	public final int SPANISH	= 5;
	public final int RUSSIAN	= 6;
	public final int TURKISH	= 7;
	
	/**
	 * Indices into regions, where 0 is Europe and 3 is North America.
	 */
	public final int REGION_EUROPE	= 0;
	public final int REGION_NORTHAMERICA	= 3;	

	SharedPreferences settings = null;
	/**
	 * A single editor is kept for the life of the object and reused by every save method.
	 */
	SharedPreferences.Editor editor = null; 
	
	
	public Settings_Data(Context context)
	{
		
		
		// MODE_PRIVATE restricts the preference file to this app.
		settings = context.getSharedPreferences("JCBSettings", Context.MODE_PRIVATE);
		editor = settings.edit();
		

	}
	
	public String getVolume()
	{
		// Returns "litres" when no volume has been stored.
		return settings.getString(volume, volumes[LITRES]);	
	}
	
	public void saveVolume(String volumeStr)
	{
		editor.putString(volume, volumeStr);
	    // commit writes synchronously, so the value is stored before the method returns.
	    editor.commit();

	}
	
	public double litresToGallons(double litres)
	{
		// For example, 10 litres gives about 2.2 gallons.
		return litres *  0.219969157;
	}
	
	public double litresToUSGallons(double litres)
	{
		return litres *  0.264172052;
	}
	
	public String getVolumeSymbol()
	{
		String tmpVolume = getVolume();
		String symbol = "";
		if(tmpVolume.equals(volumes[LITRES]))
		{
			symbol = "ltrs";
		} 
		else if (tmpVolume.equals(volumes[GALLONS]))
		{
			symbol = "Gal.";
		} 
		else
		{
			// Any value other than litres or gallons, including unrecognized stored text, gets the
			// US gallon symbol.
			symbol = "US Gal.";
		}
		return symbol;
	}
	
	public String getPricePerUnitSymbol()
	{
		String tmpVolume = getVolume();
		String symbol = "";
		if(tmpVolume.equals(volumes[LITRES]))
		{
			symbol = "p/l";
		} 
		else if (tmpVolume.equals(volumes[GALLONS]))
		{
			symbol = "p/gln";
		} 
		else
		{
			symbol = "p/gln (US)";
		}
		return symbol;
	}
	
	
	
	/**
	 * Passes litres through unchanged or applies one of the gallon factors. For example, 10 litres
	 * with usGallons stored gives about 2.64.
	 */
	public double convertLitres(double litres)
	{
		String tmpVolume = getVolume();
		double retValue = 0;
		if(tmpVolume.equals(volumes[LITRES]))
		{
			retValue = litres;
		} 
		else if (tmpVolume.equals(volumes[GALLONS]))
		{
			retValue = litresToGallons(litres);
		} 
		else
		{
			retValue = litresToUSGallons(litres);
		}
		
		return retValue;
	}
	
	
	
	
	
	
	
	public String getLanguage()
	{
		return settings.getString(language, languages[ENGLISH]);	
	}
	
	public void saveLanguage(String languageStr)
	{
		editor.putString(language, languageStr);
	    editor.commit();

	}
	
	
	public String getRegion()
	{
		return settings.getString(region, regions[REGION_EUROPE]);	
	}
	
	public void saveRegion(String regionStr)
	{
		editor.putString(region, regionStr);
	    editor.commit();

	}
	
	public String getMeasurement()
	{
		return settings.getString(measurement, measurements[METRIC]);	
	}
	
	public void saveMeasurement(String measurementStr)
	{
		editor.putString(measurement, measurementStr);
	    editor.commit();
	}
	
	public String getWeightSymbol()
	{
		String tmpWeight = getMeasurement();
		String symbol = "";
		if(tmpWeight.equals(measurements[METRIC]))
		{
			symbol = "kgs";
		} 
		else
		{
			symbol = "lbs";
		}
		return symbol;
	}
	
	public double convertKG(double kg)
	{
		String tmpWeight = getMeasurement();
		double retValue = 0;
		if(tmpWeight.equals(measurements[METRIC]))
		{
			retValue = kg;
		} 
		else
		{
			// For example, 50 kg gives about 110.2 lbs when imperial is stored.
			retValue = kg * 2.20462262;
		}
	
		return retValue;
	}
	
	
	
	
	public String getCurrency()
	{
		String tmpcurrency = settings.getString(currency, "£");
		// Any stored value other than the three symbols is overwritten with £, and £ is returned,
		// so callers only ever see these three.
		if(tmpcurrency.equalsIgnoreCase("€") || tmpcurrency.equalsIgnoreCase("$") || tmpcurrency.equalsIgnoreCase("£"))
		{
			
		}
		else
		{
			saveCurrency("£");	
			tmpcurrency = "£";
		}
		return tmpcurrency;
	}	
	
	public void saveCurrency(String currencyStr)
	{
		editor.putString(currency, currencyStr);
	    editor.commit();
	}
	
	public String getCurrencySymbol()
	{
		return getCurrency();
	}
	
	
	public double convertKM(double kmsPerLitre)
	{
		// Multiplies by the miles-per-kilometre factor, so 10 gives about 6.21.
		return kmsPerLitre * 0.621371192;
	}
	
	public String addThousandSeperator(int value)
	{
		String seperatedValue = "";
		
		
		if(value == 0)
		{
			
		}
		else
		{
			String stringMileage = String.valueOf(value);
			
		}
		
		// Values from 1000 up get separators, so 1000 gives "1,000". Zero and negative values
		// are returned as plain digits.
		if(value >= 1000)
		{
			// For example, 12005 splits into 12 and 5. The remainder is zero-padded to three
			// digits, giving "12,005". The thousands are separated the same way, so 1234567
			// gives "1,234,567".
			int thousands = value / 1000;
			int rightHandValue = value - (thousands * 1000);		
		
			if(thousands > 0)
			{
				if(rightHandValue < 10)
				{
					// The recursive call formats the thousands part, so each further group of
					// three digits gets its own separator.
					seperatedValue = addThousandSeperator(thousands) + ",00" + String.valueOf(rightHandValue);
				}
				else if (rightHandValue < 100)
				{
					seperatedValue = addThousandSeperator(thousands) + ",0" + String.valueOf(rightHandValue);
				}
				else 
				{
					seperatedValue = addThousandSeperator(thousands) + "," + String.valueOf(rightHandValue);
				}
			}
			else
			{
				seperatedValue = String.valueOf(value);
			}
				
		}
		else 
		{
			seperatedValue = String.valueOf(value);
		}
		
		return seperatedValue;
	}
	
	
	public int getHoursFromTimeInMinutes(int minutes)
	{
		// Integer division drops the remainder. For example, 135 minutes gives 2 hours, and the
		// method below gives the other 15 minutes.
		return minutes / 60;
	}
	
	public int getLeftOverMinutesFromTimeInMinutes(int minutes)
	{
		return minutes % 60; 
	}

}
