/*
 * Reads an XML response into a list of locations: each result element adds a
 * Dealer_Data_LocationInformation, and its formatted_address, lat and lng are filled in when their
 * end tags arrive. Each value is the text gathered since the previous end tag. Any exception
 * empties the list, so the caller gets either every result or none.
 */
package com.jaltatra.jcb.tablet;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLParser_Google
{
	/**
	 * Created once in the constructor and returned as is, so a second startParsing call appends to
	 * the results of the first.
	 */
	private ArrayList<Dealer_Data_LocationInformation> locations;
	private String xmlString = "";
	String currentStringValue = "";
	
	public XMLParser_Google(String xml)
	{
		locations = new ArrayList<Dealer_Data_LocationInformation>();
		this.xmlString = xml;
	}
	
	public ArrayList<Dealer_Data_LocationInformation> startParsing()
	{
		try
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
  
            xpp.setInput( new StringReader ( xmlString ) );
            int eventType = xpp.getEventType();
            
            Dealer_Data_LocationInformation currentLocation = null;
            
            // Set between a location start tag and its end tag; lat and lng elements outside one
            // are ignored.
            Boolean insideLocationTag = false;
            
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
            	if(eventType == XmlPullParser.START_TAG)
            	{
                     if(xpp.getName().equalsIgnoreCase("result"))
                     {
                    	 // Fields read before the first result element find currentLocation null
                    	 // and throw, which clears the list.
                    	 locations.add(new Dealer_Data_LocationInformation());
                    	 currentLocation = locations.get(locations.size()-1);
                     }
                     else if(xpp.getName().equalsIgnoreCase("location"))
                     {
                    	 insideLocationTag = true;
                     }
                 }
                 else if(eventType == XmlPullParser.END_TAG)
                 {
                	 // Whitespace around a value, such as the indentation between elements, is not
                	 // part of it.
                	 currentStringValue = currentStringValue.trim();
                	 // If one result holds more than one formatted_address, the last one read
                	 // wins.
                	 if(xpp.getName().equalsIgnoreCase("formatted_address"))
                	 {
                		 currentLocation.formattedAddress = currentStringValue;
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("lat") && insideLocationTag)
                	 {
                		 currentLocation.latitude = Double.parseDouble(currentStringValue);
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("lng") && insideLocationTag)
                	 {
                		 currentLocation.longitude = Double.parseDouble(currentStringValue);
                	 }
                	 else if(xpp.getName().equalsIgnoreCase("location"))
                     {
                    	 insideLocationTag = false;
                     }
                	 
                	 // This is reset on every end tag, known or not, while start tags leave it
                	 // alone. A value therefore also holds any text since the previous end tag,
                	 // such as indentation, which the trim above removes.
                	 currentStringValue = "";
                 }
                 else if(eventType == XmlPullParser.TEXT)
                 {	
                	 // Appended rather than assigned, so text delivered in several TEXT events is
                	 // kept whole.
                	 currentStringValue += xpp.getText();                	 
                 }
            	
            	eventType = xpp.next();
            }
		}
		catch(Exception e){ locations.clear();}
		
		return locations;
	}
}
