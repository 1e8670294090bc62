/*
 * Runs the dealer locator end to end against a local HTTP server that answers from files in
 * stubs/server. Requests reach it because the http proxy system properties point at its port.
 * AsyncTask work is held in a paused executor, so nothing runs in the background until a test
 * calls settle() or runAll(). settle() alternates between the executor and the main looper, so a
 * geocode reply can queue the dealer request and that reply can start the next screen. Location
 * fixes are injected through the location manager's shadow, and the started intents and alerts are
 * read back through Robolectric shadows.
 */
package com.jaltatra.jcb.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import webservices.StandInServer;

/** Jobs 14 and 15: the dealer search runs against the stand-in geocoder and dealer service (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class Dealer_SearchTest {

	/**
	 * These properties are JVM-wide. They are saved before the test and restored after it so other
	 * tests do not go through this proxy.
	 */
	private static final String[] PROXY = { "http.proxyHost", "http.proxyPort" };
	private final String[] savedProxy = new String[2];
	private StandInServer server;
	// Runs the screen's background requests on its own thread, when settle() or a test says so.
	private final PausedExecutorService background = new PausedExecutorService();
	private ActivityController<Dealer_Screen_Locator> controller;
	private Dealer_Screen_Locator screen;

	@Before
	public void startServices() throws IOException {
		// Port 0 lets the system choose a free port, which server.port() reports.
		server = StandInServer.start(0, Paths.get("stubs/server"));
		for (int i = 0; i < 2; i++)
			savedProxy[i] = System.getProperty(PROXY[i]);
		proxyTo(server.port());
		// From here on, every AsyncTask's background step waits in the executor until it is run.
		ShadowPausedAsyncTask.overrideExecutor(background);

		// The locator is reached through the landing screen's button, so it starts with the same
		// intent it gets in the app.
		LandingScreen landing = Robolectric.buildActivity(LandingScreen.class).setup().get();
		landing.findViewById(R.id.button_findADealer).performClick();
		controller = Robolectric.buildActivity(Dealer_Screen_Locator.class, shadowOf(landing).getNextStartedActivity()).setup();
		screen = controller.get();
	}

	@After
	public void stopServices() {
		// A property that was unset before is cleared, since System.setProperty refuses a null
		// value.
		for (int i = 0; i < 2; i++)
			if (savedProxy[i] == null)
				System.clearProperty(PROXY[i]);
			else
				System.setProperty(PROXY[i], savedProxy[i]);
		// The executor is shut down before the server so no held request runs against a stopped
		// server.
		background.shutdown();
		server.stop();
	}

	@Test
	public void aPlaceWithOneMatchAsksForDealersAtOnceAndListsThem() {
		// One geocode match goes straight on to the dealer search with no popup.
		search("ST14 5JP");
		Intent results = shadowOf(screen).getNextStartedActivity();
		assertEquals(Dealer_Screen_Results.class.getName(), results.getComponent().getClassName());
		// Results are opened with CLEAR_TOP.
		assertTrue((results.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		List<Dealer_Data_DealerInformation> dealers = dealers(results);
		assertEquals(Arrays.asList("Rocester Plant Ltd", "Uttoxeter Machinery", "Ashbourne Agri"), names(dealers));
		// Dealers arrive nearest first.
		assertTrue(dealers.get(0).distance < dealers.get(1).distance && dealers.get(1).distance < dealers.get(2).distance);
	}

	@Test
	public void industryButtonsFilterTheDealersAndOneDealerOpensItsInformation() {
		// With only generators on, a single dealer matches, and the screen opens its information
		// page instead of a list.
		tap(R.id.button_generators);
		assertEquals(R.drawable.dealersearch_generators_tick, background(R.id.button_generators));
		search("ST14 5JP");
		Intent information = shadowOf(screen).getNextStartedActivity();
		assertEquals(Dealer_Screen_Information.class.getName(), information.getComponent().getClassName());
		Dealer_Data_DealerInformation dealer = information.getParcelableExtra("Dealer_Data_DealerInformation");
		assertEquals("Telford Power", dealer.dealerName);
		assertEquals("http://www.telfordpower.example", dealer.webAddress);
		assertTrue(dealer.industryType_generators);

		// A second tap turns generators off again, shown by the white tick. Construction and
		// industrial together then list only dealers that have both.
		tap(R.id.button_generators);
		assertEquals(R.drawable.dealersearch_white_tick, background(R.id.button_generators));
		tap(R.id.button_construction);
		tap(R.id.button_industrial);
		search("ST14 5JP");
		List<Dealer_Data_DealerInformation> dealers = dealers(shadowOf(screen).getNextStartedActivity());
		assertEquals(Arrays.asList("Rocester Plant Ltd", "Derby Handling", "Telford Power"), names(dealers));
		for (Dealer_Data_DealerInformation each : dealers)
			assertTrue(each.industryType_construction && each.industryType_industrial);
	}

	@Test
	public void aPlaceWithTwoMatchesOpensAPopupAndThePickLeadsOn() {
		// Two geocode matches open a popup and start nothing. Closing it must hide it.
		search("Newport");
		PopupWindow popup = latestPopup();
		assertNull(shadowOf(screen).getNextStartedActivity());
		popup.getContentView().findViewById(R.id.button_close).performClick();
		assertFalse(popup.isShowing());

		// A lower-case query gives the same two places, listed in the order the server returns
		// them.
		search("newport");
		popup = latestPopup();
		ListView list = popup.getContentView().findViewById(R.id.listView_results);
		assertEquals("Newport, Shropshire TF10, UK", ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals("Newport, Gwent NP20, UK", ((TextView) list.getChildAt(1)).getText().toString());
		// Picking row 1 closes the popup, and settle() then runs the dealer request for that
		// place.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertFalse(popup.isShowing());
		settle();
		List<Dealer_Data_DealerInformation> dealers = dealers(shadowOf(screen).getNextStartedActivity());
		assertEquals("Gwent Plant Hire", dealers.get(0).dealerName);
	}

	@Test
	public void failedSearchesAlert() throws IOException {
		// An unknown place, blank text and a filter pair no nearby dealer has all end in the same
		// no-results alert.
		search("Atlantis");
		assertEquals(translation("searchNoResults"), closeAlert());
		search("   ");
		assertEquals(translation("searchNoResults"), closeAlert());
		tap(R.id.button_generators);
		tap(R.id.button_agriculture);
		search("ST14 5JP");
		assertEquals(translation("searchNoResults"), closeAlert());

		// Nothing listens on a freshly closed port, so every request fails and both a text search
		// and a GPS fix must give the try-again alert.
		proxyTo(closedPort());
		search("ST14 5JP");
		assertEquals(translation("tryAgain"), closeAlert());
		screen.findViewById(R.id.buttonDealerUseCurrentLocation).performClick();
		fix(52.9, -1.5);
		assertEquals(translation("tryAgain"), closeAlert());
		// None of these failures may start a screen.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void aGpsFixAsksForTheDealersNearItOnce() {
		screen.findViewById(R.id.buttonDealerUseCurrentLocation).performClick();
		// The fix is stored in myLocation, and the dealers are ordered by distance from it.
		fix(52.9225, -1.4746);
		List<Dealer_Data_DealerInformation> dealers = dealers(shadowOf(screen).getNextStartedActivity());
		assertEquals(Arrays.asList("Derby Handling", "Ashbourne Agri", "Rocester Plant Ltd"), names(dealers));
		assertEquals(52.9225, Dealer_Screen_Locator.myLocation.latitude, 1e-9);
		assertEquals(-1.4746, Dealer_Screen_Locator.myLocation.longitude, 1e-9);

		// The listener is gone after the first fix, so a second fix starts nothing.
		fix(51.5, -2.6);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void theRequestsRunInTheBackgroundAndTheirRepliesComeBackToTheScreen() {
		// press() leaves the requests held, so nothing can start until the executor runs.
		press("ST14 5JP");
		assertNull(shadowOf(screen).getNextStartedActivity());
		// runAll returns how many tasks it ran, so exactly one request waits at each stage.
		assertEquals(1, background.runAll()); // the geocoder
		// Idling delivers the geocode reply on the main thread, which queues the dealer request
		// without running it.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(1, background.runAll()); // the dealer service
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, dealers(shadowOf(screen).getNextStartedActivity()).size());

		tap(R.id.buttonDealerUseCurrentLocation);
		shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location(52.9225, -1.4746));
		// The fix reaches the screen, but its dealer request still waits in the executor.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(screen).getNextStartedActivity());
		settle();
		assertEquals("Derby Handling", dealers(shadowOf(screen).getNextStartedActivity()).get(0).dealerName);
	}

	@Test
	public void theLocationButtonKeepsOneListenerAndOnlyWhileTheScreenIsShown() {
		LocationManager manager = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
		tap(R.id.buttonDealerUseCurrentLocation);
		tap(R.id.buttonDealerUseCurrentLocation);
		// A second tap must not add a second listener.
		assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
		// Pausing drops the listener. Resuming brings it back, as the fix that follows still finds
		// dealers.
		controller.pause();
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
		controller.resume();
		fix(52.9225, -1.4746);
		assertEquals("Derby Handling", dealers(shadowOf(screen).getNextStartedActivity()).get(0).dealerName);
		// The listener is removed once a fix has been used.
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
	}

	private void search(String text) {
		press(text);
		settle();
	}

	private void press(String text) {
		EditText field = screen.findViewById(R.id.editText_dealerInput);
		shadowOf(screen).setCurrentFocus(field); // Robolectric keeps the activity's focus apart from the views'
		field.setText(text);
		screen.findViewById(R.id.buttonDealerSearch).performClick();
	}

	/** Runs the background requests and hands each reply to the main thread, until none is left. */
	private void settle() {
		// Idle first so replies already posted can queue their follow-up requests, and stop once
		// runAll finds nothing to run.
		do
			shadowOf(Looper.getMainLooper()).idle();
		while (background.runAll() > 0);
	}

	private void tap(int id) {
		screen.findViewById(id).performClick();
	}

	private int background(int id) {
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private void fix(double latitude, double longitude) {
		shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location(latitude, longitude));
		settle();
	}

	private static Location location(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// The fix carries the current time.
		location.setTime(System.currentTimeMillis());
		return location;
	}

	private PopupWindow latestPopup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Fails if the latest popup has already been dismissed.
		assertTrue(popup.isShowing());
		return popup;
	}

	/** Checks that an alert is showing, closes it with its OK button and returns its message. */
	private String closeAlert() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		String message = shadowOf(alert).getMessage().toString();
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the dismissal go through before the check, so a later closeAlert cannot pick
		// up this dialog again.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(alert.isShowing());
		return message;
	}

	private String translation(String key) {
		return ((JCBApplication) screen.getApplication()).fetchTranslation(key);
	}

	private static List<Dealer_Data_DealerInformation> dealers(Intent results) {
		// Also fails if the intent does not target the results screen.
		assertEquals(Dealer_Screen_Results.class.getName(), results.getComponent().getClassName());
		List<Dealer_Data_DealerInformation> dealers = new ArrayList<Dealer_Data_DealerInformation>();
		for (Parcelable each : results.getParcelableArrayListExtra("Dealer_Data_DealerInformation"))
			dealers.add((Dealer_Data_DealerInformation) each);
		return dealers;
	}

	private static List<String> names(List<Dealer_Data_DealerInformation> dealers) {
		List<String> names = new ArrayList<String>();
		for (Dealer_Data_DealerInformation each : dealers)
			names.add(each.dealerName);
		return names;
	}

	private static void proxyTo(int port) {
		System.setProperty(PROXY[0], "127.0.0.1");
		System.setProperty(PROXY[1], String.valueOf(port));
	}

	/**
	 * Binding port 0 finds a free port. Closing the socket at once leaves a port where connections
	 * are refused.
	 */
	private static int closedPort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
