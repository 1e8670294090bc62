/*
 * Turns a dealer XML response into a list of Dealer_Data_DealerInformation. Each JCBDealers start
 * tag adds a new dealer, and each known end tag stores the text gathered since the previous end
 * tag into one of that dealer's fields, as a string, a boolean, a double or a float. Unknown
 * elements are skipped. The parse keeps no record of nesting, so a field tag is stored into the
 * most recently opened dealer wherever it appears.
 */
package com.jaltatra.jcb.tablet;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLParser_JCB
{
	/**
	 * The constructor creates this once and startParsing returns it itself, so the caller's list
	 * is the one a later call appends to or clears.
	 */
	private ArrayList<Dealer_Data_DealerInformation> dealers;
	private String xmlString = "";
	/**
	 * Text collected from TEXT events since the last end tag, turned into a field value when the
	 * next end tag arrives.
	 */
	String currentStringValue = "";
	
	/**
	 * Only stores the text; nothing is parsed until startParsing is called.
	 */
	public XMLParser_JCB(String xml)
	{
		dealers = new ArrayList<Dealer_Data_DealerInformation>();
		this.xmlString = xml;
	}
	
	/**
	 * Each call appends to the same list. Any exception empties the whole list rather than
	 * returning the dealers read so far. Examples are a field before the first JCBDealers element
	 * and a dist, latitude or longitude that is not a number.
	 */
	public ArrayList<Dealer_Data_DealerInformation> startParsing()
	{
		try
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespace processing on, getName gives the local name, so a prefixed element
            // such as x:dealername still matches.
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
  
            xpp.setInput( new StringReader ( xmlString ) );
            int eventType = xpp.getEventType();
            
            // Stays null until the first JCBDealers start tag; after that it always points at the
            // last dealer added.
            Dealer_Data_DealerInformation currentDealer = null;
            
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
            	if(eventType == XmlPullParser.START_TAG)
            	{
                     // Each JCBDealers element is one dealer. Its end tag matches none of the
                     // names below and only resets the text.
                     if(xpp.getName().equalsIgnoreCase("JCBDealers"))
                     {
                    	 dealers.add(new Dealer_Data_DealerInformation());
                    	 currentDealer = dealers.get(dealers.size()-1);
                     }
                 }
                 else if(eventType == XmlPullParser.END_TAG)
                 {
                	 // Whitespace around a value, such as the indentation between elements, is not
                	 // part of it.
                	 currentStringValue = currentStringValue.trim();
                	 // Names are compared ignoring case, so DealerName fills dealerName too. An
                	 // element repeated within one dealer overwrites the earlier value, and an
                	 // element not listed here only resets the text.
                	 if(xpp.getName().equalsIgnoreCase("dealername"))
                	 {
                		 currentDealer.dealerName = currentStringValue;
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("address1"))
                	 {
                		 currentDealer.address1 = currentStringValue;
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("address2"))
                	 {
                		 currentDealer.address2 = currentStringValue;
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("towncity"))
                	 {
                		 currentDealer.townCity = currentStringValue;
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("countystate"))
                	 {
                		 currentDealer.countyState = currentStringValue;
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("postcode"))
                	 {
                		 currentDealer.postCode = currentStringValue;
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("telephone"))
                	 {
                		 currentDealer.telephone = currentStringValue;
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("fax"))
                	 {
                		 currentDealer.fax = currentStringValue;
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("web"))
                	 {
                		 currentDealer.webAddress = currentStringValue;
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("email"))
                	 {
                		 currentDealer.email = currentStringValue;
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("agriculture"))
                	 {
                		 // parseBoolean never throws: it gives true only for the text true in any
                		 // case, so values such as 1 or yes read as false.
                		 currentDealer.industryType_agriculture = Boolean.parseBoolean(currentStringValue);
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("construction"))
                	 {
                		 currentDealer.industryType_construction = Boolean.parseBoolean(currentStringValue);
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("industrial"))
                	 {
                		 currentDealer.industryType_industrial = Boolean.parseBoolean(currentStringValue);
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("lightequipment"))
                	 {
                		 currentDealer.industryType_lightEquipment = Boolean.parseBoolean(currentStringValue);
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("generators"))
                	 {
                		 currentDealer.industryType_generators = Boolean.parseBoolean(currentStringValue);
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("utilityproducts"))
                	 {
                		 currentDealer.industryType_utilityProducts = Boolean.parseBoolean(currentStringValue);
                	 }       
                	 else if(xpp.getName().equalsIgnoreCase("offercallout"))
                	 {
                		 // Parsed with the same rule, so only the text true turns the callout flag
                		 // on.
                		 currentDealer.offerCallout = Boolean.parseBoolean(currentStringValue);
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("latitude"))
                	 {
                		 // The service writes a '.' decimal point whatever the device's locale. A
                		 // value that is not a number throws out to the outer handler, as dist does.
                		 currentDealer.latitude = Double.parseDouble(currentStringValue);
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("longitude"))
                	 {
                		 // Parsed like latitude above, with the same failure on a value that is
                		 // not a number.
                		 currentDealer.longitude = Double.parseDouble(currentStringValue);
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("dist"))
                	 {
                		 // Stored as a float while the coordinates are doubles, and kept in
                		 // whatever unit the service sends, since nothing here converts it.
                		 currentDealer.distance = Float.parseFloat(currentStringValue);
                	 }    
                	 else if(xpp.getName().equalsIgnoreCase("mondayopen"))
                	 {
                		 // Opening hours are kept as raw text with no time parsing, so any format
                		 // passes through; a day with no element keeps the field's default.
                		 currentDealer.mondayOpen = currentStringValue;
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("mondayclose"))
                	 {
                		 currentDealer.mondayClose = currentStringValue;
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("tuesdayopen"))
                	 {
                		 currentDealer.tuesdayOpen = currentStringValue;
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("tuesdayclose"))
                	 {
                		 currentDealer.tuesdayClose = currentStringValue;
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("wednesdayopen"))
                	 {
                		 currentDealer.wednesdayOpen = currentStringValue;
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("wednesdayclose"))
                	 {
                		 currentDealer.wednesdayClose = currentStringValue;
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("thursdayopen"))
                	 {
                		 currentDealer.thursdayOpen = currentStringValue;
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("thursdayclose"))
                	 {
                		 currentDealer.thursdayClose = currentStringValue;
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("fridayopen"))
                	 {
                		 currentDealer.fridayOpen = currentStringValue;
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("fridayclose"))
                	 {
                		 currentDealer.fridayClose = currentStringValue;
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("saturdayopen"))
                	 {
                		 currentDealer.saturdayOpen = currentStringValue;
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("saturdayclose"))
                	 {
                		 currentDealer.saturdayClose = currentStringValue;
                	 }	
                	 else if(xpp.getName().equalsIgnoreCase("sundayopen"))
                	 {
                		 currentDealer.sundayOpen = currentStringValue;
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("sundayclose"))
                	 {
                		 currentDealer.sundayClose = currentStringValue;
                	 }	                	                	 
                	 
                	 // This is reset on every end tag, known or not, while start tags leave it
                	 // alone. A value therefore also includes any text since the previous end tag,
                	 // such as indentation, which the trim above removes.
                	 currentStringValue = "";
                 }
                 else if(eventType == XmlPullParser.TEXT)
                 {	
                	 // Appended rather than assigned, so text that arrives in several TEXT events
                	 // stays whole.
                	 currentStringValue += xpp.getText();                	 
                 }
            	
            	// next, unlike nextToken, skips comments and processing instructions and reports
            	// entity references as part of the text.
            	eventType = xpp.next();
            }
		}
		catch(Exception e){ dealers.clear();}
		
		// On success this still holds any dealers from earlier calls on the same parser object.
		return dealers;
	}
}
