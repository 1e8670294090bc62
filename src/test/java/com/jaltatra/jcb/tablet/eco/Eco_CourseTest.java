/*
 * Tests the eco course screens under Robolectric: the fuel cost slider, the operator selection
 * screen with its gallery and two sliders, and the details screen with its list, popup and email.
 * The screens share state through app.operators, four Operator objects that each screen reads and
 * writes. Tests therefore set or read those fields directly and compare the shown texts with the
 * Operator calculations. follow moves from screen to screen by building the next activity from the
 * intent the previous one started. idle runs pending main looper work after gallery moves, so the
 * selected cell and sliders are current.
 */
package com.jaltatra.jcb.tablet.eco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltatra.jcb.tablet.JCBApplication;
import com.jaltatra.jcb.tablet.LandingScreen;
import com.jaltatra.jcb.tablet.Operator;
import com.jaltatra.jcb.tablet.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Eco_CourseTest {

	private final JCBApplication app = (JCBApplication) RuntimeEnvironment.getApplication();
	/**
	 * ops refers to the application's own list, not a copy, so changes the screens make to it are
	 * visible here.
	 */
	private final List<Operator> ops = app.operators;

	@Test
	public void courseRunsFromFuelCostThroughOperatorsToEmailedDetails() {
		LandingScreen landing = Robolectric.buildActivity(LandingScreen.class).setup().get();
		landing.findViewById(R.id.button_eco).performClick();
		Eco_Fuel_Screen fuel = follow(landing, Eco_Fuel_Screen.class);
		((SeekBar) fuel.findViewById(R.id.seek_fuel)).setProgress(125);
		for (Operator op : ops)
			assertEquals(1.25, op.fuelCost, 0);
		assertEquals(pounds(1.25, true) + " p/l", text(fuel, R.id.textView_fuelCost));

		fuel.findViewById(R.id.nextButton).performClick();
		Eco_Selection_Screen selection = follow(fuel, Eco_Selection_Screen.class);
		Gallery gallery = (Gallery) selection.findViewById(R.id.gallery);
		assertEquals(4, gallery.getCount());
		// These values go to operator 0; the right arrow then moves the gallery to operator 1, and
		// idle lets it lay out so getSelectedView is that operator's cell.
		setSliders(selection, 3, 4);
		selection.findViewById(R.id.rightArrow).performClick();
		idle();
		View cell = gallery.getSelectedView();
		assertEquals(ops.get(1).name, text(cell, R.id.textField));
		assertEquals(ops.get(1).image,
				shadowOf(((ImageView) cell.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
		// These now apply to operator 1, while operator 0 keeps 3 operators and step 4.
		setSliders(selection, 2, 2);
		assertEquals(3, ops.get(0).numberOfOperators);
		// Step 4 gives 20000 and step 2 gives 10000, so each consumption step is 5000 litres a
		// year.
		assertEquals(20000, ops.get(0).fuelConsumptionPerMachinePerAnnum);
		assertEquals(2, ops.get(1).numberOfOperators);
		assertEquals(10000, ops.get(1).fuelConsumptionPerMachinePerAnnum);
		double combined = ops.get(0).combined_potentialAnnualSavings(ops.get(1), ops.get(2), ops.get(3));
		// The combined figure sums all four operators, so it exceeds operator 0's saving alone.
		assertTrue(combined > ops.get(0).annualFuelSavingAllOperators());
		assertEquals(pounds(combined, false), text(selection, R.id.cost));
		openAndClosePopup(selection);

		selection.findViewById(R.id.detailsButton).performClick();
		Eco_Details_Screen details = follow(selection, Eco_Details_Screen.class);
		assertEquals(pounds(combined, false), text(details, R.id.cost));
		ListView list = (ListView) details.findViewById(R.id.listView_details);
		ListAdapter rows = list.getAdapter();
		assertEquals(5, rows.getCount());
		// Row 0 is a plain TextView header, followed by one row per operator in ops order.
		assertTrue(rows.getView(0, null, list) instanceof TextView);
		for (int i = 0; i < 4; i++) {
			View row = rows.getView(i + 1, null, list);
			Operator op = ops.get(i);
			assertEquals(op.name, text(row, R.id.textView_name));
			// Daily figures keep decimals; annual ones are shown whole.
			assertEquals(pounds(op.dailyFuelSavingPerOperator(), true), text(row, R.id.textView_dfs_cost));
			assertEquals(pounds(op.annualFuelSavingPerOperator(), false), text(row, R.id.textView_afs_cost));
			assertEquals(pounds(op.dailyFuelSavingAllOperators(), true), text(row, R.id.textView_dfs_cost_all_op));
			assertEquals(pounds(op.annualFuelSavingAllOperators(), false), text(row, R.id.textView_afs_cost_all_op));
			assertEquals(app.getCurrencyText(op.annualC02SavingAllOperators(), false), text(row, R.id.textView_co2_all_cost));
			assertEquals(app.getCurrencyText(op.courseCostAllOperators(), true), text(row, R.id.textView_course_all_cost));
		}
		// The details popup shows the disclaimer string resource, not a translated text.
		assertEquals(details.getString(R.string.disclaimer), openAndClosePopup(details));

		details.findViewById(R.id.button_email).performClick();
		Intent chooser = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(app.fetchTranslation("emailSubjectLine"), send.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = send.getStringExtra(Intent.EXTRA_TEXT);
		// The combined saving appears as Java's default text for the double, on its own
		// tab-indented line.
		assertTrue(body.contains("\n\t" + combined + "\n"));
		for (Operator op : ops)
			assertTrue(body.contains(op.name + "\nDaily fuel saving per operator\n\t"
					+ app.getCurrencyText(op.dailyFuelSavingPerOperator(), true)
					+ "\nAnnual fuel saving per operator\n\t" + app.getCurrencyText(op.annualFuelSavingPerOperator(), true)
					+ "\nDaily fuel saving across all operators\n\t" + app.getCurrencyText(op.dailyFuelSavingAllOperators(), true)
					+ "\nAnnual fuel saving across all operators\n\t" + app.getCurrencyText(op.annualFuelSavingAllOperators(), true)));
		assertTrue(body.contains("(working days)\n\t" + app.getCurrencyText(ops.get(0).courseCostPaybackPeriod(), true)));
	}

	@Test
	public void arrowsStepThroughOperatorsAndSlidersKeepEachOperatorsValuesApart() {
		ops.get(0).numberOfOperators = 7;
		ops.get(0).fuelConsumptionPerMachinePerAnnum = 15000;
		Eco_Selection_Screen selection = Robolectric.buildActivity(Eco_Selection_Screen.class).setup().get();
		idle();
		assertEquals(7, ops.get(0).numberOfOperators);
		assertEquals(15000, ops.get(0).fuelConsumptionPerMachinePerAnnum);
		// Values set before the screen opens survive its setup, and 15000 litres is shown as step
		// 3.
		assertEquals(3, ((SeekBar) selection.findViewById(R.id.seek_consumption)).getProgress());
		Gallery gallery = (Gallery) selection.findViewById(R.id.gallery);
		View left = selection.findViewById(R.id.leftArrow);
		View right = selection.findViewById(R.id.rightArrow);
		assertEquals(View.INVISIBLE, left.getVisibility());
		for (int i = 0; i < 4; i++) {
			if (i > 0) {
				right.performClick();
				idle();
			}
			// Operator i gets 10 + i operators and step i + 1; the values differ per operator, so
			// a mix-up between operators would show.
			setSliders(selection, 10 + i, i + 1);
		}
		// A fourth right click at the last operator leaves the gallery at 3.
		right.performClick();
		idle();
		assertEquals(3, gallery.getSelectedItemPosition());
		assertEquals(View.INVISIBLE, right.getVisibility());

		// Walking back, each selected cell must reload that operator's own values into the sliders
		// and labels.
		for (int i = 3; i >= 0; i--) {
			if (i < 3) {
				left.performClick();
				idle();
			}
			Operator op = ops.get(i);
			assertEquals(i, gallery.getSelectedItemPosition());
			assertEquals(10 + i, op.numberOfOperators);
			assertEquals((i + 1) * 5000, op.fuelConsumptionPerMachinePerAnnum);
			assertEquals(10 + i, ((SeekBar) selection.findViewById(R.id.seek_operator)).getProgress());
			assertEquals(i + 1, ((SeekBar) selection.findViewById(R.id.seek_consumption)).getProgress());
			assertEquals(String.valueOf(10 + i), text(selection, R.id.textView_operatorValue));
			// Consumption is shown whole with the ltrs suffix.
			assertEquals(app.getCurrencyText(op.fuelConsumptionPerMachinePerAnnum, false) + " ltrs",
					text(selection, R.id.textView_fuelCost));
		}
		assertEquals(View.VISIBLE, right.getVisibility());
		left.performClick();
		idle();
		assertEquals(0, gallery.getSelectedItemPosition());
		assertEquals(View.INVISIBLE, left.getVisibility());
	}

	@Test
	public void fuelScreenShowsTheCostAlreadySet() {
		for (Operator op : ops)
			op.fuelCost = 2.5;
		Eco_Fuel_Screen fuel = Robolectric.buildActivity(Eco_Fuel_Screen.class).setup().get();
		// 2.5 is shown as progress 250, the cost in hundredths.
		assertEquals(250, ((SeekBar) fuel.findViewById(R.id.seek_fuel)).getProgress());
		assertEquals(pounds(2.5, true) + " p/l", text(fuel, R.id.textView_fuelCost));

		// 1.15 * 100 is 114.999...; reopening the screen must not lower the cost to 1.14.
		for (Operator op : ops)
			op.fuelCost = 1.15;
		fuel = Robolectric.buildActivity(Eco_Fuel_Screen.class).setup().get();
		// Progress must be 115, and fuelCost must still be 1.15 within 1e-9 after the screen reads
		// it back.
		assertEquals(115, ((SeekBar) fuel.findViewById(R.id.seek_fuel)).getProgress());
		for (Operator op : ops)
			assertEquals(1.15, op.fuelCost, 1e-9);
	}

	@Test
	public void co2AndCombinedPaybackCountEveryOperator() {
		for (Operator op : ops) {
			op.fuelCost = 1.0;
			op.numberOfOperators = 2;
			op.fuelConsumptionPerMachinePerAnnum = 10000;
		}
		Operator op = ops.get(0);
		// 10000 litres * 15% * 2.672 kg of CO2 per litre, for each of the 2 operators.
		assertEquals(8016, op.annualC02SavingAllOperators(), 1e-6);
		// Four equal operators give four times the single saving.
		assertEquals(4 * 8016, op.combined_annualC02SavingAllOperator(ops.get(1), ops.get(2), ops.get(3)), 1e-6);
		// Course cost 4 * 2 * 100 against a yearly saving of 4 * 3000, over 220 working days.
		double payback = op.combined_paybackPeriodAllOperators(ops.get(1), ops.get(2), ops.get(3));
		assertEquals(800.0 / 12000 * 220, payback, 1e-9);
		// With all operators equal, courseCostPaybackPeriod gives the same number.
		assertEquals(op.courseCostPaybackPeriod(), payback, 1e-9);

		Eco_Details_Screen details = Robolectric.buildActivity(Eco_Details_Screen.class).setup().get();
		ListView list = (ListView) details.findViewById(R.id.listView_details);
		// Row 1 is operator 0 because row 0 is the header.
		assertEquals(app.getCurrencyText(8016, false),
				text(list.getAdapter().getView(1, null, list), R.id.textView_co2_all_cost));
	}

	/**
	 * Setting progress directly is enough here; the screen applies it to the operator selected in
	 * the gallery.
	 */
	private void setSliders(Activity selection, int operators, int consumptionStep) {
		((SeekBar) selection.findViewById(R.id.seek_operator)).setProgress(operators);
		((SeekBar) selection.findViewById(R.id.seek_consumption)).setProgress(consumptionStep);
	}

	/** Opens the screen's info popup, checks it shows and closes, and returns its text. */
	private String openAndClosePopup(Activity screen) {
		screen.findViewById(R.id.infoButton).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		String shown = text(popup.getContentView(), R.id.textView_text);
		popup.getContentView().findViewById(R.id.button_close).performClick();
		assertFalse(popup.isShowing());
		return shown;
	}

	/**
	 * Consumes the next started intent, checks that it targets next, and builds that screen from
	 * it so its extras pass through.
	 */
	private <T extends Activity> T follow(Activity from, Class<T> next) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(next, intent).setup().get();
		idle();
		return screen;
	}

	/**
	 * Prefixes the pound sign resource, so every expected text here assumes the pound as currency.
	 */
	private String pounds(double value, boolean decimals) {
		return app.getString(R.string.poundsign) + app.getCurrencyText(value, decimals);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity screen, int id) {
		// Searches the whole window's views rather than only the content view.
		return text(screen.getWindow().getDecorView(), id);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
