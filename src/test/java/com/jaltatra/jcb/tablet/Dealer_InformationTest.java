/*
 * Checks the dealer information screen, which is started with one parcelled dealer. Each test
 * starts the screen from the dealer field through start(), then clicks buttons and reads what
 * click() reports as the next started intent. The directions test borrows the locator's static
 * myLocation as the starting point and puts it back afterwards. The contact test reads the content
 * resolver's recorded inserts, and the last test blanks fields and makes calls fail to resolve.
 */
package com.jaltatra.jcb.tablet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.Contacts;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Dealer_InformationTest {

	/**
	 * JUnit builds a new test object per test, so the initializer below refills the dealer and the
	 * blanking in the third test does not leak.
	 */
	private final Dealer_Data_DealerInformation dealer = new Dealer_Data_DealerInformation();
	{
		dealer.dealerName = "Alpha Plant";
		dealer.address1 = "1 Mill Lane";
		dealer.address2 = "Unit 4";
		dealer.townCity = "Rocester";
		dealer.postCode = "ST14 5JP";
		dealer.telephone = "01889 590312";
		dealer.email = "sales@alpha.example";
		dealer.webAddress = "http://www.alpha.example/";
		dealer.latitude = 52.95;
		dealer.longitude = -1.84;
	}

	@Test
	public void showsTheDealerAndDirectionsWebsiteEmailAndCallStartTheirIntents() {
		Dealer_Screen_Information screen = start();
		assertEquals("Alpha Plant", text(screen, R.id.textView_name));
		// The address is laid out as the first line, a line break, then the second line, town and
		// postcode joined by ", ".
		assertEquals("1 Mill Lane\nUnit 4, Rocester, ST14 5JP", text(screen, R.id.textView_address));
		assertEquals("01889 590312", text(screen, R.id.button_call));
		assertEquals("sales@alpha.example", text(screen, R.id.button_email));
		assertEquals("http://www.alpha.example/", text(screen, R.id.button_website));

		// myLocation is static state on the locator screen and supplies the directions start
		// point. It is restored in finally so later tests see the old value.
		double latitude = Dealer_Screen_Locator.myLocation.latitude;
		double longitude = Dealer_Screen_Locator.myLocation.longitude;
		Dealer_Screen_Locator.myLocation.latitude = 52.5;
		Dealer_Screen_Locator.myLocation.longitude = -1.5;
		try {
			Intent directions = click(screen, R.id.button_directions);
			assertEquals(Intent.ACTION_VIEW, directions.getAction());
			// saddr comes from myLocation and daddr from the dealer's latitude and longitude, each
			// written as "lat,lng".
			assertEquals("http://maps.google.com/maps?&saddr=52.5,-1.5&daddr=52.95,-1.84", directions.getDataString());
		} finally {
			Dealer_Screen_Locator.myLocation.latitude = latitude;
			Dealer_Screen_Locator.myLocation.longitude = longitude;
		}

		Intent website = click(screen, R.id.button_website);
		assertEquals(Intent.ACTION_VIEW, website.getAction());
		assertEquals("http://www.alpha.example/", website.getDataString());

		// The email button starts a wrapper intent, and the actual send intent sits in its
		// EXTRA_INTENT.
		Intent email = click(screen, R.id.button_email).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] { "sales@alpha.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

		Intent call = click(screen, R.id.button_call);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number goes after "tel:" unchanged, spaces included.
		assertEquals("tel:01889 590312", call.getDataString());
	}

	@Test
	public void addToContactsInsertsNamePhoneAndEmailAndSaysSo() {
		Dealer_Screen_Information screen = start();
		screen.findViewById(R.id.button_addContact).performClick();

		List<InsertStatement> inserts = shadowOf(screen.getContentResolver()).getInsertStatements();
		// The three inserts come in order: the person, then the phone, then the email.
		assertEquals(3, inserts.size());
		assertEquals(Contacts.People.CONTENT_URI, inserts.get(0).getUri());
		assertEquals("Alpha Plant", inserts.get(0).getContentValues().getAsString(Contacts.People.NAME));
		// Phone and email go under the new person's row: people/<id>/phones, people/<id>/contact_methods.
		Uri phoneUri = inserts.get(1).getUri();
		Uri emailUri = inserts.get(2).getUri();
		// The phone row is filed under the people path.
		assertEquals(Contacts.People.CONTENT_URI.getPath(), "/" + phoneUri.getPathSegments().get(0));
		// Matching first two segments (people and the new id) show that phone and email attach to
		// the same person.
		assertEquals(phoneUri.getPathSegments().subList(0, 2), emailUri.getPathSegments().subList(0, 2));
		assertEquals(Contacts.People.Phones.CONTENT_DIRECTORY, phoneUri.getLastPathSegment());
		assertEquals("01889 590312", inserts.get(1).getContentValues().getAsString(Contacts.People.Phones.NUMBER));
		ContentValues email = inserts.get(2).getContentValues();
		assertEquals(Contacts.People.ContactMethods.CONTENT_DIRECTORY, emailUri.getLastPathSegment());
		// The email row is marked KIND_EMAIL and its address sits in DATA.
		assertEquals(Contacts.KIND_EMAIL, (int) email.getAsInteger(Contacts.People.ContactMethods.KIND));
		assertEquals("sales@alpha.example", email.getAsString(Contacts.People.ContactMethods.DATA));
		assertEquals(((JCBApplication) screen.getApplication()).fetchTranslation("JCBDealerContactAdded"),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyEmailOrWebDoesNothingAndACallNoAppTakesAlerts() {
		// The fields are blanked before start() because the screen reads the dealer from its
		// intent when it is created.
		dealer.email = "";
		dealer.webAddress = "";
		Dealer_Screen_Information screen = start();
		// null means the click started nothing.
		assertNull(click(screen, R.id.button_email));
		assertNull(click(screen, R.id.button_website));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With checkActivities on, a start that nothing can handle throws, and the call button
		// must answer with an alert instead of a crash.
		shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
		assertNull(click(screen, R.id.button_call));
		assertEquals("Unable to call error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Starts the screen as Dealer_Screen_Locator and Dealer_Screen_Results hand a dealer on. */
	private Dealer_Screen_Information start() {
		// The extra key is the data class's name, the same one the results and locator screens
		// use.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dealer_Screen_Information.class);
		intent.putExtra("Dealer_Data_DealerInformation", dealer);
		return Robolectric.buildActivity(Dealer_Screen_Information.class, intent).setup().get();
	}

	private static Intent click(Dealer_Screen_Information screen, int id) {
		screen.findViewById(id).performClick();
		// getNextStartedActivity takes the recorded intent off the queue and gives null when
		// nothing was started.
		return shadowOf(screen).getNextStartedActivity();
	}

	private static String text(Dealer_Screen_Information screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
