/*
 * Shared helpers for the Robolectric tests of the estimate screens. model gets a machine by
 * tapping the model selector's gallery and reading the Parcelable from the next started intent.
 * open starts a screen with that machine after copying the intent through a Parcel. drag,
 * stepDown, text and the assert helpers then drive and read the screen. All of them reach settings
 * and translations through the one JCBApplication that app returns, so units saved by
 * assertGallonsAndPoundsAgreeWithLitres stay in force for the rest of the same test.
 */
package com.jaltatra.jcb.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the estimate screen tests share: the selector's machines, starting a screen and driving it. */
final class EstimateScreens {

	/** Gallery positions in Calculator_Screen_ModelSelector. */
	static final int LOADALL = 0, CONLOADALL = 1, MODEL427 = 2, JS130 = 3, TM320 = 4, THREECX = 5, FOURCX = 6, EXCAVATOR = 7, SKIDSTEER = 8;
	/** The CO2e, fuel and cost figures most estimate screens show. */
	static final int[] SAVINGS = { R.id.textView_co2Value, R.id.textView_fuelSavingValue, R.id.textView_costSavingValue };

	private EstimateScreens() {
	}

	/**
	 * The application of the running test, cast so the helpers can read its settings and call
	 * fetchTranslation.
	 */
	static JCBApplication app() {
		return (JCBApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Taps the model at this gallery position in a new model selector and returns the machine it hands
	 * to the refine screen: on each call a fresh one, as addModels builds it.
	 */
	@SuppressWarnings("unchecked")
	static <M extends Parcelable> M model(int position) {
		// A new selector on each call, set up through resume so its gallery exists and holds the
		// machines.
		Calculator_Screen_ModelSelector selector = Robolectric.buildActivity(Calculator_Screen_ModelSelector.class).setup().get();
		Gallery gallery = selector.findViewById(R.id.gallery);
		gallery.setSelection(position);
		// setSelection alone does not lay the gallery out; idling the main looper runs that work
		// so getSelectedView returns the cell for this position.
		shadowOf(Looper.getMainLooper()).idle();
		// The id passed equals the position; the click goes to the selector's item click listener,
		// which starts the refine screen checked below.
		gallery.performItemClick(gallery.getSelectedView(), position, position);
		Bundle extras = shadowOf(selector).getNextStartedActivity().getExtras();
		// The first key of the extras is taken, which assumes they carry the machine alone; the
		// cast to M is unchecked and fails only where the caller uses the result as another type.
		return (M) extras.getParcelable(extras.keySet().iterator().next());
	}

	/**
	 * Starts a screen as a refine screen's Next does. Android parcels the extras on the way, so the
	 * screen's two getParcelable calls (machine and competitor) give two objects; Robolectric hands
	 * over the same one, so the intent is parcelled here.
	 */
	static Activity open(Class<? extends Activity> screen, String key, Parcelable model) {
		Intent intent = new Intent(app(), screen).putExtra(key, model);
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// Rewind before reading, or createFromParcel would start at the end of the written data.
		parcel.setDataPosition(0);
		intent = Intent.CREATOR.createFromParcel(parcel);
		// The read intent no longer refers to the parcel, so it can go back to the pool.
		parcel.recycle();
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		// Runs messages the screen posted to the main looper while starting, so figures computed
		// after setup are in place before tests read them.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** A finger's tap on the bar where the given progress lies (setProgress is not a user's change, which the screens ignore). */
	static void drag(Activity screen, int id, int progress) {
		SeekBar bar = screen.findViewById(id);
		// The track runs between the paddings, and x is where this progress falls on it: with 20
		// padding on each side, width 440 and max 100, progress 25 gives 20 + 400 * 25 / 100 =
		// 120. The product is taken in int before the float division.
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax();
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
		// A down and an up at the same point and time form a tap at mid-height, inside the bar,
		// which the bar handles as a touch.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
	}

	/** One press of the left arrow on a bar, which moves it down by a twentieth (5). */
	static void stepDown(Activity screen, int id) {
		screen.findViewById(id).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
	}

	/**
	 * The cast throws ClassCastException if the id belongs to a view that is not a TextView.
	 */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Compares ids[i] with expected[i] in order; expected must have at least ids.length entries,
	 * and any extra entries are ignored.
	 */
	static void assertShown(Activity screen, int[] ids, String... expected) {
		for (int i = 0; i < ids.length; i++)
			assertEquals(expected[i], text(screen, ids[i]));
	}

	/**
	 * The cast truncates toward zero, so 1234.9 and 1234.1 both format as 1234 with the app's
	 * thousand separator.
	 */
	static String sep(double value) {
		return app().settings.addThousandSeperator((int) value);
	}

	/** The three result lines of an email, under the first label given. */
	static String rows(String firstLabel, String[] shown) {
		// shown is in SAVINGS order: CO2e, fuel, cost. The tab runs differ so the values line up,
		// with two tabs after the first label and three after each of the other two.
		return "\t" + firstLabel + ":\t\t" + shown[0] + "\n\tFuel Saving:\t\t\t" + shown[1] + "\n\tCost Saving:\t\t\t" + shown[2] + "\n";
	}

	/**
	 * Opens the screens under litres and kilograms, then under gallons and pounds, and compares the
	 * numbers shown by the given views of each: the price figure is kept (now per gallon), so fuel and
	 * cost are the litre run's divided by 4.54609 litres per gallon; CO2e is the same mass in pounds.
	 */
	static void assertGallonsAndPoundsAgreeWithLitres(Supplier<Activity[]> screens, int[]... ids) {
		// The first run uses the units already current, which the comparison takes to be litres
		// and kilograms.
		double[][] litres = numbers(screens.get(), ids);
		app().settings.saveVolume("gallons");
		// Both units are saved before the supplier runs again, so it must build new screens that
		// read the settings afresh.
		app().settings.saveMeasurement("imperial");
		double[][] gallons = numbers(screens.get(), ids);
		// Screens and id arrays pair by index, so the supplier must return one activity per array
		// in ids, in the same order.
		for (int s = 0; s < ids.length; s++)
			for (int v = 0; v < ids[s].length; v++) {
				boolean co2 = ids[s][v] == R.id.textView_co2Value || ids[s][v] == R.id.textView_co2Value_EcoRoad;
				// CO2 figures are divided by kilograms per pound and the others by litres per
				// gallon: 100 shown in litres becomes about 22.0 gallons, and 100 kg becomes about
				// 220.5 lbs.
				double expected = litres[s][v] / (co2 ? 0.45359237 : 4.54609);
				// The tolerance is 1.5 plus 1% of the expected value, covering figures rounded to
				// whole numbers on both runs; for an expected 2200, the gallons figure may be off
				// by up to 23.5.
				assertEquals("screen " + s + ", figure " + v, expected, gallons[s][v], 1.5 + expected / 100);
			}
	}

	private static double[][] numbers(Activity[] screens, int[][] ids) {
		double[][] numbers = new double[screens.length][];
		for (int s = 0; s < screens.length; s++) {
			numbers[s] = new double[ids[s].length];
			for (int v = 0; v < ids[s].length; v++)
				numbers[s][v] = Double.parseDouble(text(screens[s], ids[s][v]).replaceAll("[^0-9-]", ""));
		}
		return numbers;
	}

	static void assertInfoPopupOpensAndCloses(Activity screen) {
		screen.findViewById(R.id.button_info).performClick();
		// The shadow application records popups as they are shown, so the newest one is the
		// screen's info popup.
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(app().fetchTranslation("informationScreen"),
				((TextView) popup.getContentView().findViewById(R.id.textView_text)).getText().toString());
		popup.getContentView().findViewById(R.id.button_close).performClick();
		assertFalse(popup.isShowing());
	}

	/** Presses Email and returns the text of the ACTION_SEND that the chooser carries. */
	static String emailText(Activity screen) {
		screen.findViewById(R.id.button_email).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The email button starts a chooser that wraps the send intent, so the send intent is
		// taken from EXTRA_INTENT before its subject and body are checked.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(app().fetchTranslation("emailSubjectLine"), send.getStringExtra(Intent.EXTRA_SUBJECT));
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}
}
