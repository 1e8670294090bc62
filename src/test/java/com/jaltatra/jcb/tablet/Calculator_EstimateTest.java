/*
 * Checks five estimate screens under Robolectric against figures recomputed from two models. One
 * is the machine, set to the shares the screen should hold. The other is a competitor: the same
 * model switched to another engine type with setEngineType. Each machine test moves one share bar
 * and checks year 1, then checks year 3 with the year buttons' backgrounds, the info popup and the
 * email. Further tests cover the other engine pairings, imperial units, how idle balances the
 * share bars, and that savings scale with yearly hours.
 */
package com.jaltatra.jcb.tablet;

import static com.jaltatra.jcb.tablet.EstimateScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.SeekBar;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Estimate screens of the Loadall, construction Loadall, TM320, 427/437 and JS130, each opened on
 * the machine that Calculator_Screen_ModelSelector hands on, under the key its refine screen's Next uses.
 */
@RunWith(RobolectricTestRunner.class)
public class Calculator_EstimateTest {

	@Test
	public void loadallShowsItsSavingsForThreeYearsAndEmailsThem() {
		JCBApplication app = app();
		Activity screen = open(Calculator_Screen_Loadall.class, "com.jaltatra.jcb.Calculator_Data_LoadAll", model(LOADALL));
		assertShares(screen, R.id.textView_placingValue, "15%", "5%");
		// Placing starts at 15 with idle at 5, so a drag to 40 can take only the 5 that idle
		// holds: placing stops at 20 and idle at 0.
		drag(screen, R.id.seek_placing, 40);
		assertShares(screen, R.id.textView_placingValue, "20%", "0%");

		Calculator_Data_LoadAll machine = model(LOADALL), competitor = model(LOADALL);
		machine.placingUtilisation = competitor.placingUtilisation = 20;
		machine.idleUtilisation = competitor.idleUtilisation = 0;
		// The competitor is the same model switched to engine type 1, so the engine is the only
		// difference.
		competitor.setEngineType(1, app);
		double co2 = machine.getCarbonFootPrintSaving(competitor), fuel = machine.getFuelConsumptionSavingPerYear(competitor);
		// For year 3 the unfloored yearly figures are tripled; flooring happens only inside
		// figures.
		double cost = machine.fuelCostPerLitre * fuel;
		assertShown(screen, SAVINGS, figures(co2, fuel, cost));
		yearThreeInfoAndEmail(screen, app.fetchTranslation("loadallModel"), figures(co2 * 3, fuel * 3, cost * 3));
	}

	@Test
	public void constructionLoadallShowsItsSavingsForThreeYearsAndEmailsThem() {
		JCBApplication app = app();
		Activity screen = open(Calculator_Screen_ConLoadall.class, "com.jaltatra.jcb.Calculator_Data_ConLoadAll", model(CONLOADALL));
		assertShares(screen, R.id.textView_roadValue, "40%", "0%");
		// Lowering roading from 40 to 20 hands the 20 to idle.
		drag(screen, R.id.seek_roading, 20);
		assertShares(screen, R.id.textView_roadValue, "20%", "20%");

		Calculator_Data_ConLoadAll machine = model(CONLOADALL), competitor = model(CONLOADALL);
		machine.roadingUtilisation = competitor.roadingUtilisation = 20;
		machine.idleUtilisation = competitor.idleUtilisation = 20;
		competitor.setEngineType(1, app);
		double co2 = machine.getCarbonFootPrintSaving(competitor), fuel = machine.getFuelConsumptionSavingPerYear(competitor);
		double cost = fuel * machine.fuelCostPerLitre;
		assertShown(screen, SAVINGS, figures(co2, fuel, cost));
		yearThreeInfoAndEmail(screen, app.fetchTranslation("conloadallModel"), figures(co2 * 3, fuel * 3, cost * 3));
	}

	@Test
	public void tm320ShowsItsSavingsForThreeYearsAndEmailsThem() {
		JCBApplication app = app();
		Activity screen = open(Calculator_Screen_TM320.class, "com.jaltatra.jcb.Calculator_Data_TM320", model(TM320));
		assertShares(screen, R.id.textView_towingValue, "15%", "50%");
		// Towing going from 15 to 35 takes 20 of idle's 50, leaving 30.
		drag(screen, R.id.seek_towing, 35);
		assertShares(screen, R.id.textView_towingValue, "35%", "30%");

		Calculator_Data_TM320 machine = model(TM320), competitor = model(TM320);
		machine.towingUtilisation = competitor.towingUtilisation = 35;
		machine.idleUtilisation = competitor.idleUtilisation = 30;
		competitor.setEngineType(Calculator_Data_TM320.tm310T3, app);
		// These models take the year count as an argument, so the test does not multiply the
		// figures itself.
		assertShown(screen, SAVINGS, figures(machine.getCarbonFootPrintSaving(1, competitor),
				machine.getFuelConsumptionSaving(1, competitor), machine.getFuelCostSaving(1, competitor)));
		yearThreeInfoAndEmail(screen, app.fetchTranslation("tm320ModelLong"), figures(machine.getCarbonFootPrintSaving(3, competitor),
				machine.getFuelConsumptionSaving(3, competitor), machine.getFuelCostSaving(3, competitor)));
	}

	@Test
	public void model427ShowsItsSavingsForThreeYearsAndEmailsThem() {
		JCBApplication app = app();
		Activity screen = open(Calculator_Screen_Model427.class, "com.jaltatra.jcb.Calculator_Data_Model427", model(MODEL427));
		assertShares(screen, R.id.textView_rehandling50mValue, "30%", "35%");
		// Rehandling going from 30 to 50 takes 20 of idle's 35, leaving 15.
		drag(screen, R.id.seek_rehandling50m, 50);
		assertShares(screen, R.id.textView_rehandling50mValue, "50%", "15%");

		Calculator_Data_Model427 machine = model(MODEL427), competitor = model(MODEL427);
		machine.rehandling50mCycleUtilisation = competitor.rehandling50mCycleUtilisation = 50;
		machine.idleUtilisation = competitor.idleUtilisation = 15;
		competitor.setEngineType(Calculator_Data_Model427.fourTwoSix, app);
		assertShown(screen, SAVINGS, figures(machine.getCarbonFootPrintSaving(1, competitor),
				machine.getFuelConsumptionSaving(1, competitor), machine.getFuelCostSaving(1, competitor)));
		yearThreeInfoAndEmail(screen, app.fetchTranslation("427"), figures(machine.getCarbonFootPrintSaving(3, competitor),
				machine.getFuelConsumptionSaving(3, competitor), machine.getFuelCostSaving(3, competitor)));
	}

	@Test
	public void js130ShowsItsSavingsForThreeYearsAndEmailsThem() {
		JCBApplication app = app();
		Activity screen = open(Calculator_Screen_JS130.class, "com.jaltatra.jcb.Calculator_Data_JS130", model(JS130));
		assertShares(screen, R.id.textView_trackingValue, "10%", "50%");
		// Tracking going from 10 to 30 takes 20 of idle's 50, leaving 30.
		drag(screen, R.id.seek_tracking, 30);
		assertShares(screen, R.id.textView_trackingValue, "30%", "30%");

		Calculator_Data_JS130 machine = model(JS130), competitor = model(JS130);
		machine.trackingUtilisation = competitor.trackingUtilisation = 30;
		machine.idleUtilisation = competitor.idleUtilisation = 30;
		competitor.setEngineType(Calculator_Data_JS130.js130T3, app);
		assertShown(screen, SAVINGS, figures(machine.getCarbonFootPrintSaving(1, competitor),
				machine.getFuelConsumptionSaving(1, competitor), machine.getFuelCostSaving(1, competitor)));
		yearThreeInfoAndEmail(screen, app.fetchTranslation("js130Model"), figures(machine.getCarbonFootPrintSaving(3, competitor),
				machine.getFuelConsumptionSaving(3, competitor), machine.getFuelCostSaving(3, competitor)));
	}

	/** The refine screens' other engines: TM320S (type 3) meets type 2, the 437 (type 2) meets type 3. */
	@Test
	public void tm320sAnd437AreComparedWithTheirOwnCompetitors() {
		JCBApplication app = app();
		Calculator_Data_TM320 tm320s = model(TM320), tm310s = model(TM320);
		tm320s.setEngineType(Calculator_Data_TM320.tm320sT4, app);
		tm310s.setEngineType(Calculator_Data_TM320.tm310sT3, app);
		Activity screen = open(Calculator_Screen_TM320.class, "com.jaltatra.jcb.Calculator_Data_TM320", tm320s);
		assertShown(screen, SAVINGS, figures(tm320s.getCarbonFootPrintSaving(1, tm310s),
				tm320s.getFuelConsumptionSaving(1, tm310s), tm320s.getFuelCostSaving(1, tm310s)));
		// The tab title uses the short translation key and the email the long one; the second
		// pairing below uses one key for both.
		assertEquals("Estimated Usage - " + app.fetchTranslation("tm320SModelShort"), text(screen, R.id.textView_tabtitle));
		assertTrue(emailText(screen).startsWith(app.fetchTranslation("tm320SModelLong") + "\n"));

		Calculator_Data_Model427 model437 = model(MODEL427), model436 = model(MODEL427);
		model437.setEngineType(Calculator_Data_Model427.fourThreeSeven, app);
		model436.setEngineType(Calculator_Data_Model427.fourThreeSix, app);
		screen = open(Calculator_Screen_Model427.class, "com.jaltatra.jcb.Calculator_Data_Model427", model437);
		assertShown(screen, SAVINGS, figures(model437.getCarbonFootPrintSaving(1, model436),
				model437.getFuelConsumptionSaving(1, model436), model437.getFuelCostSaving(1, model436)));
		assertEquals("Estimated Usage - " + app.fetchTranslation("437"), text(screen, R.id.textView_tabtitle));
		assertTrue(emailText(screen).startsWith(app.fetchTranslation("437") + "\n"));
	}

	/** Fuel, cost and CO2e under gallons and pounds, against the same screens under litres and kilograms. */
	@Test
	public void gallonsConvertFuelAndCostOnceAndCo2ComesFromLitres() {
		// Each screen opens on its default model, and each SAVINGS array after the supplier pairs
		// with one screen in order.
		assertGallonsAndPoundsAgreeWithLitres(() -> new Activity[] {
				open(Calculator_Screen_Loadall.class, "com.jaltatra.jcb.Calculator_Data_LoadAll", model(LOADALL)),
				open(Calculator_Screen_ConLoadall.class, "com.jaltatra.jcb.Calculator_Data_ConLoadAll", model(CONLOADALL)),
				open(Calculator_Screen_TM320.class, "com.jaltatra.jcb.Calculator_Data_TM320", model(TM320)),
				open(Calculator_Screen_Model427.class, "com.jaltatra.jcb.Calculator_Data_Model427", model(MODEL427)),
				open(Calculator_Screen_JS130.class, "com.jaltatra.jcb.Calculator_Data_JS130", model(JS130)) },
				SAVINGS, SAVINGS, SAVINGS, SAVINGS, SAVINGS);
	}

	/** Idle is the one share no finger moves: lowering a share gives it the time, raising takes only what it has. */
	@Test
	public void slidersTradeTimeWithIdleOnly() {
		Activity screen = open(Calculator_Screen_JS130.class, "com.jaltatra.jcb.Calculator_Data_JS130", model(JS130));
		SeekBar idle = screen.findViewById(R.id.seek_idling);
		// Idle cannot be dragged; it moves only as the other shares change.
		assertFalse(idle.isEnabled());

		// Excavating going from 10 to 0 gives its 10 to idle: 50 + 10 = 60.
		drag(screen, R.id.seek_excavating, 0);
		assertShares(screen, R.id.textView_excavatingValue, "0%", "60%");
		assertEquals(60, idle.getProgress());

		// Grading can grow only by idle's 60, so a drag to 100 stops at 75 (15 + 60). Tracking 10
		// and loading 15 stay put, and 0 + 75 + 10 + 15 = 100.
		drag(screen, R.id.seek_grading, 100);
		assertShares(screen, R.id.textView_gradingValue, "75%", "0%");
		assertEquals(75, ((SeekBar) screen.findViewById(R.id.seek_grading)).getProgress());
		assertEquals(0, idle.getProgress());
		assertEquals("10%", text(screen, R.id.textView_trackingValue));
		assertEquals("15%", text(screen, R.id.textView_loadingValue));
	}

	/**
	 * A share lowered in one step (a D-pad or keyboard arrow moves a bar by 5) by at least the idle
	 * left ends where it was put, and idle takes the whole drop.
	 */
	@Test
	public void shareLoweredByIdleOrMoreInOneStepGivesIdleTheWholeDrop() {
		// screen, key, machine, bar, its value, where a drag puts it to leave idle at 3
		Object[][] cases = {
			{ Calculator_Screen_Loadall.class, "com.jaltatra.jcb.Calculator_Data_LoadAll", LOADALL, R.id.seek_placing, R.id.textView_placingValue, 17 },
			{ Calculator_Screen_ConLoadall.class, "com.jaltatra.jcb.Calculator_Data_ConLoadAll", CONLOADALL, R.id.seek_placing, R.id.textView_placingValue, 47 },
			{ Calculator_Screen_TM320.class, "com.jaltatra.jcb.Calculator_Data_TM320", TM320, R.id.seek_roading, R.id.textView_roadValue, 62 },
			{ Calculator_Screen_Model427.class, "com.jaltatra.jcb.Calculator_Data_Model427", MODEL427, R.id.seek_rehandling50m, R.id.textView_rehandling50mValue, 62 },
			{ Calculator_Screen_JS130.class, "com.jaltatra.jcb.Calculator_Data_JS130", JS130, R.id.seek_loading, R.id.textView_loadingValue, 62 } };
		// Each case opens its own screen and drags the bar to leave idle at 3, then steps it down
		// by 5: the bar lands 5 lower and idle shows 8.
		for (Object[] c : cases) {
			// The class column comes from an Object array, so the cast to an Activity class is
			// unchecked.
			@SuppressWarnings("unchecked")
			Activity screen = open((Class<? extends Activity>) c[0], (String) c[1], model((Integer) c[2]));
			SeekBar bar = screen.findViewById((Integer) c[3]);
			drag(screen, bar.getId(), (Integer) c[5]);
			assertEquals("3%", text(screen, R.id.textView_idlingValue));
			stepDown(screen, bar.getId());
			// The screen class is used as the failure message, naming the case that broke.
			assertEquals(c[0].toString(), (Integer) c[5] - 5, bar.getProgress());
			assertShares(screen, (Integer) c[4], ((Integer) c[5] - 5) + "%", "8%");
		}
	}

	/** 20% of 1250 hours is 250 hours, not 12 whole hundreds' 240: each machine saves at 1250 hours half what it saves at 2500. */
	@Test
	public void activitySharesOfHoursNotInWholeHundredsAreNotCut() throws IllegalAccessException {
		JCBApplication app = app();
		// Each second model is the competitor on another engine, as in the single-machine tests;
		// the backhoe is measured by its own yearly total.
		Calculator_Data_LoadAll loadall = model(LOADALL), loadall2 = model(LOADALL);
		Calculator_Data_ConLoadAll conloadall = model(CONLOADALL), conloadall2 = model(CONLOADALL);
		Calculator_Data_TM320 tm320 = model(TM320), tm310 = model(TM320);
		Calculator_Data_Model427 model427 = model(MODEL427), model426 = model(MODEL427);
		Calculator_Data_JS130 js130 = model(JS130), js130T3 = model(JS130);
		Calculator_Data_Backhoe backhoe = model(THREECX);
		loadall2.setEngineType(1, app);
		conloadall2.setEngineType(1, app);
		tm310.setEngineType(Calculator_Data_TM320.tm310T3, app);
		model426.setEngineType(Calculator_Data_Model427.fourTwoSix, app);
		js130T3.setEngineType(Calculator_Data_JS130.js130T3, app);
		// Row 0 holds the savings at 1250 hours and row 1 the savings at 2500 hours.
		double[][] savings = new double[2][];
		for (int i = 0; i < 2; i++) {
			// On each pass this resets every share to 20 and sets the hours, on the same model
			// objects.
			twentyPercentOf(1250 * (i + 1), loadall, loadall2, conloadall, conloadall2, tm320, tm310, model427, model426, js130, js130T3, backhoe);
			savings[i] = new double[] { loadall.getFuelConsumptionSavingPerYear(loadall2), conloadall.getFuelConsumptionSavingPerYear(conloadall2),
					tm320.getFuelConsumptionSaving(1, tm310), model427.getFuelConsumptionSaving(1, model426),
					js130.getFuelConsumptionSaving(1, js130T3), backhoe.ecodig_total_fuelConsumptionPerYear() };
		}
		// For each of the six machines, row 1 must be twice row 0.
		for (int k = 0; k < 6; k++)
			assertEquals("machine " + k, savings[1][k], 2 * savings[0][k], 1); // 1: the whole-unit rounding of some figures
	}

	/** Gives each machine these yearly hours and 20% of them for each of its activities. */
	private static void twentyPercentOf(int hours, Object... machines) throws IllegalAccessException {
		// Only fields declared in each machine's own class are visited. setShort and setInt also
		// accept wider numeric fields; for example, an int share takes 20 by widening.
		for (Object machine : machines)
			for (Field field : machine.getClass().getDeclaredFields())
				if (field.getName().endsWith("Utilisation"))
					field.setShort(machine, (short) 20);
				else if (field.getName().equals("machineHoursPerYear"))
					field.setInt(machine, hours);
	}

	private static void assertShares(Activity screen, int valueId, String value, String idle) {
		assertEquals(value, text(screen, valueId));
		assertEquals(idle, text(screen, R.id.textView_idlingValue));
	}

	/** The texts the screens make of CO2 (kg), fuel (litres) and cost (pounds), the defaults. */
	private static String[] figures(double co2, double fuel, double cost) {
		// Each figure is floored before sep formats it, so 99.99 kg shows as 99.
		return new String[] { sep(Math.floor(co2)) + " kgs", sep(Math.floor(fuel)) + " ltrs", "£" + sep(Math.floor(cost)) };
	}

	private static void yearThreeInfoAndEmail(Activity screen, String model, String[] figures) {
		// Year 3 turns its own button yellow and fades year 1; the figures passed in must already
		// be the year-3 values.
		screen.findViewById(R.id.button_year3).performClick();
		assertEquals(R.drawable.calculator_estusage_faded_year_button, background(screen, R.id.button_year1));
		assertEquals(R.drawable.calculator_estusage_yellow_year_button, background(screen, R.id.button_year3));
		assertShown(screen, SAVINGS, figures);
		assertInfoPopupOpensAndCloses(screen);
		// The email is the model name, a blank line, the rows, then a newline.
		assertEquals(model + "\n\n" + rows("CO2e Reduction", figures) + "\n", emailText(screen));
	}

	private static int background(Activity screen, int id) {
		// The resource id that the background drawable was created from, as recorded by
		// Robolectric's shadow.
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}
}
