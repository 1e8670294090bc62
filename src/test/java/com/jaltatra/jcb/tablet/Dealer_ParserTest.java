package com.jaltatra.jcb.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsers' error paths: one bad value throws away every record read so far. */
@RunWith(RobolectricTestRunner.class)
public class Dealer_ParserTest {

	@Test
	public void aGeocodeCoordinateThatIsNotANumberDropsEveryPlace() {
		String place = "<result><formatted_address>%s</formatted_address>"
				+ "<geometry><location><lat>%s</lat><lng>-1.84</lng></location></geometry></result>";
		String good = String.format(place, "Rocester, UK", "52.95");
		assertEquals(52.95, new XMLParser_Google("<GeocodeResponse>" + good + "</GeocodeResponse>").startParsing().get(0).latitude, 1e-9);

		String bad = String.format(place, "Nowhere, UK", "north");
		assertTrue(new XMLParser_Google("<GeocodeResponse>" + good + bad + "</GeocodeResponse>").startParsing().isEmpty());
	}

	@Test
	public void aDealerDistanceThatIsNotANumberDropsEveryDealer() {
		String dealer = "<JCBDealers><DealerName>%s</DealerName><Dist>%s</Dist></JCBDealers>";
		String good = String.format(dealer, "Rocester Plant Ltd", "0.15");
		assertEquals(0.15f, new XMLParser_JCB("<Result>" + good + "</Result>").startParsing().get(0).distance, 1e-6f);

		String bad = String.format(dealer, "Derby Handling", "far");
		assertTrue(new XMLParser_JCB("<Result>" + good + bad + "</Result>").startParsing().isEmpty());
	}
}
