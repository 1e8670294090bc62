/*
 * Checks the dealer results list and the map it opens, using two dealers built with only a name, a
 * position and a distance. startResults() hands both dealers to the results screen the way the
 * locator does. The list test checks each row's text and icons, opens a row, and reuses a row for
 * the other dealer. The map test follows the view map button and taps where the second dealer's
 * pin should stand.
 */
package com.jaltatra.jcb.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Dealer_ResultsMapTest {

	// South-west of the second dealer, so the map puts the first low left and the second high right.
	private final Dealer_Data_DealerInformation first = dealer("Alpha Plant", 52.90, -1.85, 3.46f);
	/**
	 * 12 miles away and north-east of the first dealer, which puts it at the top right of the map.
	 */
	private final Dealer_Data_DealerInformation second = dealer("Beta Machines", 53.40, -1.20, 12f);

	@Test
	public void listShowsEachDealerAndARowOpensThatDealer() {
		// Only the second dealer loses these two flags. The first keeps the data class defaults,
		// which its row shows as icons.
		second.industryType_agriculture = false;
		second.industryType_generators = false;
		Dealer_Screen_Results results = startResults();
		ListView list = (ListView) results.findViewById(R.id.listView_results);

		// Both rows are laid out, one per dealer.
		assertEquals(2, list.getChildCount());
		View row = list.getChildAt(0);
		assertEquals("Alpha Plant", text(row, R.id.textView_name));
		// Distances are shown to one decimal place: 3.46 becomes "3.5 miles" and 12 becomes "12.0
		// miles".
		assertEquals("3.5 miles", text(row, R.id.textView_distance));
		assertEquals(R.drawable.sharedelements_agriculture_screen, icon(row, R.id.imageView_agriculture));
		assertEquals(R.drawable.sharedelements_generator_square, icon(row, R.id.imageView_generators));
		row = list.getChildAt(1);
		assertEquals("Beta Machines", text(row, R.id.textView_name));
		assertEquals("12.0 miles", text(row, R.id.textView_distance));
		assertEquals(R.drawable.sharedelements_construction_square, icon(row, R.id.imageView_construction));
		assertEquals(R.drawable.sharedelements_utilityvehicles_square, icon(row, R.id.imageView_utilityProducts));
		assertNull(((ImageView) row.findViewById(R.id.imageView_agriculture)).getDrawable());
		assertNull(((ImageView) row.findViewById(R.id.imageView_generators)).getDrawable());

		// Clicking position 1 must hand on the second dealer. assertSame shows the very object
		// from the list arrives, not an equal copy.
		list.performItemClick(row, 1, 1);
		Intent opened = shadowOf(results).getNextStartedActivity();
		assertEquals(Dealer_Screen_Information.class.getName(), opened.getComponent().getClassName());
		assertSame(second, opened.getParcelableExtra("Dealer_Data_DealerInformation"));

		// Scrolling hands the first dealer's row back to the adapter for the second dealer.
		row = list.getAdapter().getView(1, list.getChildAt(0), list);
		assertEquals("Beta Machines", text(row, R.id.textView_name));
		assertNull(((ImageView) row.findViewById(R.id.imageView_agriculture)).getDrawable());
		assertNull(((ImageView) row.findViewById(R.id.imageView_generators)).getDrawable());
	}

	@Test
	public void viewMapShowsAPinPerDealerAndTappingTheSecondOpensIt() {
		Dealer_Screen_Results results = startResults();
		JCBApplication app = (JCBApplication) RuntimeEnvironment.getApplication();
		TextView viewMap = (TextView) results.findViewById(R.id.button_showOnMap);
		assertEquals(app.fetchTranslation("viewMap"), viewMap.getText().toString());

		viewMap.performClick();
		Intent toMap = shadowOf(results).getNextStartedActivity();
		assertEquals(Dealer_MapView.class.getName(), toMap.getComponent().getClassName());
		Dealer_MapView map = Robolectric.buildActivity(Dealer_MapView.class, toMap).setup().get();
		MapView mapView = (MapView) map.findViewById(R.id.mapview);
		// The first overlay holds one item per dealer.
		assertEquals(2, ((ItemizedOverlay<?>) mapView.getOverlays().get(0)).size());

		// The stand-in spreads the pins over the view less a margin of an eighth of its shorter
		// side; a pin stands on its point, so a tap just above the point hits it.
		int margin = Math.min(mapView.getWidth(), mapView.getHeight()) / 8;
		// The second dealer has the highest latitude and longitude, which puts its pin at the top
		// right.
		tap(mapView, mapView.getWidth() - margin, margin - 10);
		Intent opened = shadowOf(map).getNextStartedActivity();
		assertEquals(Dealer_Screen_Information.class.getName(), opened.getComponent().getClassName());
		assertSame(second, opened.getParcelableExtra("Dealer_Data_DealerInformation"));
	}

	/** Starts the results screen as Dealer_Screen_Locator does when the service finds several dealers. */
	private Dealer_Screen_Results startResults() {
		// The list goes under the same key the results screen reads.
		ArrayList<Parcelable> tList = new ArrayList<Parcelable>(Arrays.asList(first, second));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dealer_Screen_Results.class);
		intent.putExtra("Dealer_Data_DealerInformation", tList);
		return Robolectric.buildActivity(Dealer_Screen_Results.class, intent).setup().get();
	}

	/**
	 * Only the fields the list and map use are filled in. Everything else keeps the data class's
	 * defaults.
	 */
	private static Dealer_Data_DealerInformation dealer(String name, double latitude, double longitude, float miles) {
		Dealer_Data_DealerInformation dealer = new Dealer_Data_DealerInformation();
		dealer.dealerName = name;
		dealer.latitude = latitude;
		dealer.longitude = longitude;
		dealer.distance = miles;
		return dealer;
	}

	private static void tap(View view, float x, float y) {
		// A down and an up at the same point 50 ms apart make one tap.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int icon(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
