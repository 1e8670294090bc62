/*
 * Feeds XML strings to the geocode parser and the dealer parser and checks the records that
 * startParsing() returns.
 */
package com.jaltatra.jcb.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsers: values from indented XML, and the error paths where one bad value throws away every record read so far. */
@RunWith(RobolectricTestRunner.class)
public class Dealer_ParserTest {

	@Test
	public void indentedXmlGivesTrimmedValuesAndCoordinatesInAnyLocale() {
		// Every tag sits on its own indented line, so the values reach the parser with surrounding
		// whitespace that it must trim.
		String geocode = "<GeocodeResponse>\n  <status>OK</status>\n  <result>\n    <type>locality</type>\n"
				+ "    <formatted_address>Rocester, UK</formatted_address>\n    <geometry>\n      <location>\n"
				+ "        <lat>52.95</lat>\n        <lng>-1.84</lng>\n      </location>\n    </geometry>\n  </result>\n</GeocodeResponse>\n";
		Dealer_Data_LocationInformation place = new XMLParser_Google(geocode).startParsing().get(0);
		assertEquals("Rocester, UK", place.formattedAddress);
		assertEquals(52.95, place.latitude, 1e-9);

		// clone() must give a separate object that carries the parsed address and both
		// coordinates.
		Dealer_Data_LocationInformation copy = (Dealer_Data_LocationInformation) place.clone();
		assertNotSame(place, copy);
		assertEquals("Rocester, UK", copy.formattedAddress);
		assertEquals(-1.84, copy.longitude, 1e-9);

		String dealers = "<Result>\n  <JCBDealers>\n    <DealerName>Rocester Plant Ltd</DealerName>\n"
				+ "    <Construction>true</Construction>\n    <Generators>false</Generators>\n"
				+ "    <Latitude>52.95</Latitude>\n    <Longitude>-1.84</Longitude>\n    <Dist>0.15</Dist>\n  </JCBDealers>\n</Result>\n";
		// Germany and France write decimals with a comma, so a locale-sensitive parse of "52.95"
		// would fail there. The default is restored in finally.
		Locale locale = Locale.getDefault();
		try {
			for (Locale each : new Locale[] { Locale.UK, Locale.GERMANY, Locale.FRANCE }) {
				Locale.setDefault(each);
				Dealer_Data_DealerInformation dealer = new XMLParser_JCB(dealers).startParsing().get(0);
				assertEquals("Rocester Plant Ltd", dealer.dealerName);
				assertTrue(dealer.industryType_construction);
				// Generators is "false" in the XML, and it must come out false, not merely unset.
				assertEquals(false, dealer.industryType_generators);
				assertEquals(52.95, dealer.latitude, 1e-9);
				assertEquals(-1.84, dealer.longitude, 1e-9);
			}
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void aGeocodeCoordinateThatIsNotANumberDropsEveryPlace() {
		// The first placeholder takes the place name and the second the latitude text.
		String place = "<result><formatted_address>%s</formatted_address>"
				+ "<geometry><location><lat>%s</lat><lng>-1.84</lng></location></geometry></result>";
		String good = String.format(place, "Rocester, UK", "52.95");
		assertEquals(52.95, new XMLParser_Google("<GeocodeResponse>" + good + "</GeocodeResponse>").startParsing().get(0).latitude, 1e-9);

		String bad = String.format(place, "Nowhere, UK", "north");
		// The good place comes first, yet a bad latitude in the second place leaves the whole list
		// empty.
		assertTrue(new XMLParser_Google("<GeocodeResponse>" + good + bad + "</GeocodeResponse>").startParsing().isEmpty());
	}

	@Test
	public void aDealerDistanceThatIsNotANumberDropsEveryDealer() {
		String dealer = "<JCBDealers><DealerName>%s</DealerName><Dist>%s</Dist></JCBDealers>";
		String good = String.format(dealer, "Rocester Plant Ltd", "0.15");
		// distance is a float, hence the float tolerance.
		assertEquals(0.15f, new XMLParser_JCB("<Result>" + good + "</Result>").startParsing().get(0).distance, 1e-6f);

		String bad = String.format(dealer, "Derby Handling", "far");
		// As with places, one unparseable distance empties the list, including the good dealer
		// before it.
		assertTrue(new XMLParser_JCB("<Result>" + good + bad + "</Result>").startParsing().isEmpty());
	}
}
