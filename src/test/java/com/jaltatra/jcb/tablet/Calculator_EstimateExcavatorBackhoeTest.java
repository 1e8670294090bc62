/*
 * Drives the backhoe, skid steer and excavator estimate screens under Robolectric. Each test opens
 * a screen on a model from the shared helpers, moves its seek bars or year buttons, and compares
 * the shown texts with figures recomputed on a model set to the values the screen should now hold.
 * Share checks cover how the balancing share (idle, or the skid steer's roading) absorbs each
 * move. The excavator screens are compared with the fixed competitor that rival builds. Most tests
 * also open and close the info popup and check the email body.
 */
package com.jaltatra.jcb.tablet;

import static com.jaltatra.jcb.tablet.EstimateScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Estimate screens of the 3CX/4CX backhoe, the skid steer and the 8085 excavator (hours, general
 * excavation, trenching), each started with the machine that Calculator_Screen_ModelSelector hands on.
 */
@RunWith(RobolectricTestRunner.class)
public class Calculator_EstimateExcavatorBackhoeTest {

	/**
	 * Keys under which open hands the machine to each screen; they follow the Calculator_Data_
	 * prefix that the model selector uses for its extras.
	 */
	private static final String BACKHOE_KEY = "com.jaltatra.jcb.Calculator_Data_Backhoe";
	private static final String SKIDSTEER_KEY = "com.jaltatra.jcb.Calculator_Data_Skidsteer";
	private static final String EXCAVATOR_KEY = "com.jaltatra.jcb.Calculator_Data_Excavator";

	@Test
	public void backhoeShowsEcodigAndEcoroadForTheSharesAndYearsAndEmailsThem() {
		// Both backhoe positions run the same checks; only the title and email name differ.
		for (int position : new int[] { THREECX, FOURCX }) {
			String name = position == THREECX ? "3CX" : "4CX";
			Activity screen = open(Calculator_Screen_Backhoe.class, BACKHOE_KEY, model(position));
			assertEquals("Estimated Usage - " + name, text(screen, R.id.textView_tabtitle));

			// Idle absorbs what roading takes: 30 leaves 70, the two values the expected model
			// copies below.
			drag(screen, R.id.seek_roading, 30);
			assertEquals("30%", text(screen, R.id.textView_roadValue));
			assertEquals("70%", text(screen, R.id.textView_idlingValue));
			// Year 3 triples the yearly figures, which is why backhoeFigures multiplies by 3.
			screen.findViewById(R.id.button_year3).performClick();

			Calculator_Data_Backhoe m = model(position);
			m.roadingUtilisation = 30;
			m.idleUtilisation = 70;
			// The ECODIG set and the ECODIG-with-ECOROAD set use the same fuel price, and each of
			// their figures is tripled before flooring.
			String[] dig = backhoeFigures(m.ecodig_total_carbonFootPrintSaving(), m.ecodig_total_fuelConsumptionPerYear(), m.fuelCostPerLitre);
			String[] road = backhoeFigures(m.ecodigEcoRoad_total_carbonFootPrintSaving(), m.ecodigEcoRoad_total_fuelConsumptionPerYear(), m.fuelCostPerLitre);
			assertShown(screen, SAVINGS, dig);
			assertShown(screen, new int[] { R.id.textView_co2Value_EcoRoad, R.id.textView_fuelSavingValue_EcoRoad, R.id.textView_costSavingValue_EcoRoad }, road);

			assertInfoPopupOpensAndCloses(screen);
			// The email is the model name and a blank line, then the ECODIG block and the ECOROAD
			// block, each headed by its name.
			assertEquals(name + " ECO Backhoe Loader\n\nECODIG\n" + rows("CO2e Reduction", dig) + "\nECOROAD\n"
					+ rows("CO2e Reduction", road) + "\n", emailText(screen));
		}
	}

	@Test
	public void backhoeSliderRaisedPastIdleTakesOnlyTheIdleLeft() {
		Activity screen = open(Calculator_Screen_Backhoe.class, BACKHOE_KEY, model(THREECX));
		drag(screen, R.id.seek_loading, 40);
		// With loading at 40, idle holds 60, so the drag to 90 is cut back: excavating gets 60,
		// idle drops to 0 and the bar itself is reset to 60.
		drag(screen, R.id.seek_excavating, 90);

		assertEquals("40%", text(screen, R.id.textView_loadValue));
		assertEquals("60%", text(screen, R.id.textView_excavatingValue));
		assertEquals("0%", text(screen, R.id.textView_idlingValue));
		assertEquals(60, ((SeekBar) screen.findViewById(R.id.seek_excavating)).getProgress());
		assertEquals(0, ((SeekBar) screen.findViewById(R.id.seek_idling)).getProgress());
	}

	/** A share lowered in one step (an arrow key: 5) by at least the idle, or the skid steer's roading, left ends there. */
	@Test
	public void backhoeAndSkidsteerShareLoweredByIdleOrMoreInOneStepGivesItTheWholeDrop() {
		Activity screen = open(Calculator_Screen_Backhoe.class, BACKHOE_KEY, model(THREECX));
		drag(screen, R.id.seek_excavating, 97);
		// At 97, idle holds 3. The step of 5 is more than that, yet the bar lands at 92 and idle
		// rises to 8.
		stepDown(screen, R.id.seek_excavating);
		assertEquals("92%", text(screen, R.id.textView_excavatingValue));
		assertEquals("8%", text(screen, R.id.textView_idlingValue));
		assertEquals(92, ((SeekBar) screen.findViewById(R.id.seek_excavating)).getProgress());

		for (int id : new int[] { R.id.seek_rehandling, R.id.seek_hopper }) {
			// A fresh screen for each bar, so the first bar's drag does not carry over into the
			// second case.
			screen = open(Calculator_Screen_Skidsteer.class, SKIDSTEER_KEY, model(SKIDSTEER));
			// Both values leave roading at 3, because hopper 37 sits beside the rehandling share
			// the screen starts with. After the step of 5, roading shows 8.
			int share = id == R.id.seek_rehandling ? 97 : 37;
			drag(screen, id, share);
			stepDown(screen, id);
			assertEquals(share - 5, ((SeekBar) screen.findViewById(id)).getProgress());
			assertEquals(share - 5 + "%", text(screen, id == R.id.seek_rehandling ? R.id.textView_rehandlingValue : R.id.textView_hopperValue));
			assertEquals("8%", text(screen, R.id.textView_roadValue));
		}
	}

	@Test
	public void skidsteerComparesWithTheCompetitorForTheSharesAndYearsAndEmailsIt() {
		Activity screen = open(Calculator_Screen_Skidsteer.class, SKIDSTEER_KEY, model(SKIDSTEER));
		assertEquals("Estimated Usage - Skid Steer Loader", text(screen, R.id.textView_tabtitle));

		drag(screen, R.id.seek_rehandling, 30);
		assertEquals("30%", text(screen, R.id.textView_rehandlingValue));
		assertEquals("70%", text(screen, R.id.textView_roadValue));
		screen.findViewById(R.id.button_year2).performClick();

		// The competitor starts with zero constructor values and is given only the shares, hours,
		// price and its three per-activity consumptions, so the savings come from consumption
		// alone.
		Calculator_Data_Skidsteer m = model(SKIDSTEER), rival = new Calculator_Data_Skidsteer("Bobcat S560", 0, 0, 0, 0);
		m.rehandling = rival.rehandling = 30;
		m.roading = rival.roading = 70;
		rival.machineHoursPerYear = m.machineHoursPerYear;
		rival.fuelCostPerLitre = m.fuelCostPerLitre;
		rival.roading_fuelConsumption = 11.72;
		rival.rehandling_fuelConsumption = 11.34;
		rival.hopper_fuelConsumption = 10.44;
		// Year 2 doubles each yearly figure. Unlike the backhoe, the skid steer figures are
		// rounded half up through round.
		String[] shown = { round(m.carbonFootPrintSaving_perYear_againstCompetitor(rival) * 2) + " kgs",
				round(m.consumptionSaving_perYear_againstCompetitor(rival) * 2) + " ltrs",
				"£" + round(m.costSaving_againstCompetitor(rival) * 2) };
		assertShown(screen, SAVINGS, shown);

		assertInfoPopupOpensAndCloses(screen);
		assertEquals("Skid Steer Loader\n\n" + rows("CO2e Reduction", shown) + "\n\n", emailText(screen));
	}

	@Test
	public void skidsteerHopperStopsAt75AndRoadingOnlyBalancesTheOthers() {
		Activity screen = open(Calculator_Screen_Skidsteer.class, SKIDSTEER_KEY, model(SKIDSTEER));
		drag(screen, R.id.seek_rehandling, 30);
		// Going from 30 down to 10 hands 20 back to roading, which shows 90 at this point.
		drag(screen, R.id.seek_rehandling, 10);
		// Hopper stops at 75, leaving roading at 100 − 10 − 75 = 15.
		drag(screen, R.id.seek_hopper, 95);
		// Roading only balances the other two shares, so dragging it to 60 changes nothing and its
		// bar goes back to 15.
		drag(screen, R.id.seek_roading, 60);

		assertEquals("10%", text(screen, R.id.textView_rehandlingValue));
		assertEquals("75%", text(screen, R.id.textView_hopperValue));
		assertEquals("15%", text(screen, R.id.textView_roadValue));
		assertEquals(75, ((SeekBar) screen.findViewById(R.id.seek_hopper)).getProgress());
		assertEquals(15, ((SeekBar) screen.findViewById(R.id.seek_roading)).getProgress());
	}

	@Test
	public void excavatingHoursShowSavingsInPoundsWeightAndDollarsForTheYears() {
		// Imperial measurement and the dollar sign apply to the screen opened next: CO2e shows in
		// lbs, while fuel is still expected in ltrs.
		app().settings.saveMeasurement("imperial");
		app().settings.saveCurrency("$");
		Activity screen = open(Calculator_Screen_Excavator_Hours.class, EXCAVATOR_KEY, model(EXCAVATOR));
		assertEquals("Excavating Hours - 8085", text(screen, R.id.textView_tabtitle));

		((SeekBar) screen.findViewById(R.id.seek_hours)).setProgress(30);
		// Hours step 30 shows 1,500 hours, the value the expected models are set to below.
		assertEquals("1,500 hrs", text(screen, R.id.textView_hoursValue));
		screen.findViewById(R.id.button_year2).performClick();

		Calculator_Data_Excavator m = model(EXCAVATOR), rival = rival(m);
		m.machineHoursPerYear = rival.machineHoursPerYear = 1500;
		// The fuel saving is doubled for two years before the cost is taken from it, so the cost
		// is the price times the shown fuel.
		double fuel = m.ecodig_fuelVolumeSaving_perYear_againstCompetitor(rival) * 2;
		// Only CO2e goes through convertKG.
		String[] shown = { sep(app().settings.convertKG(m.ecodig_carbonFootprintSaving_perYear_againstCompetitor(rival) * 2)) + " lbs",
				sep(fuel) + " ltrs", "$" + sep(m.fuelCostPerLitre * fuel) };
		assertShown(screen, SAVINGS, shown);

		assertInfoPopupOpensAndCloses(screen);
		assertEquals("8085 ECO Midi Excavator\n\nECODIG\n" + rows("CO2e Reduction", shown) + "\n", emailText(screen));
	}

	@Test
	public void generalExcavationShowsTimeFuelAndCostForTheVolume() {
		Activity screen = open(Calculator_Screen_Excavator_Excavating.class, EXCAVATOR_KEY, model(EXCAVATOR));
		assertEquals("General Excavation - 8085", text(screen, R.id.textView_tabtitle));

		((SeekBar) screen.findViewById(R.id.seek_volume)).setProgress(35);
		// Volume step 35 shows 7000.0 m³, and that value is copied into both expected models.
		assertEquals("7000.0m³", text(screen, R.id.textView_volumeValue));

		Calculator_Data_Excavator m = model(EXCAVATOR), rival = rival(m);
		m.trenchVolume = rival.trenchVolume = 7000;
		// The fuel saving is cut to whole litres before the cost is taken, so here the cost is the
		// price times an integer; the trenching check keeps the fraction.
		int fuel = (int) m.ecodig_excavationFuelVolumeSaving_againstCompetitor(rival);
		String[] shown = { time(m.ecodig_excavationTrenchTimeSaving_againstCompetitor(rival)), sep(fuel) + " ltrs",
				"£" + sep(m.fuelCostPerLitre * fuel) };
		assertShown(screen, new int[] { R.id.textView_timeValue, R.id.textView_fuelSavingValue, R.id.textView_costSavingValue }, shown);

		assertInfoPopupOpensAndCloses(screen);
		assertEquals("8085 ECO Midi Excavator\n\nECODIG\n" + rows("Time Reduction", shown) + "\n", emailText(screen));
	}

	@Test
	public void trenchingDimensionsSetTheTrenchVolumeAndItsSavings() {
		Activity screen = open(Calculator_Screen_Excavator_Trenching.class, EXCAVATOR_KEY, model(EXCAVATOR));
		assertEquals("Trenching - 8085", text(screen, R.id.textView_tabtitle));

		((SeekBar) screen.findViewById(R.id.seek_depth)).setProgress(30);
		((SeekBar) screen.findViewById(R.id.seek_length)).setProgress(100);
		((SeekBar) screen.findViewById(R.id.seek_width)).setProgress(50);
		// 3 m x 100 m x 0.5 m = 150 m3, exactly step 30 of the 5 m3 volume slider.
		assertEquals("3.0 m", text(screen, R.id.textView_trenchDepthValue));
		assertEquals("100.0 m", text(screen, R.id.textView_trenchLengthValue));
		assertEquals("0.5 m", text(screen, R.id.textView_trenchWidthValue));
		assertEquals("150.0 m³", text(screen, R.id.textView_trenchVolumeValue));
		// The volume bar follows the volume computed from the three dimensions.
		assertEquals(30, ((SeekBar) screen.findViewById(R.id.seek_volume)).getProgress());
		// 3 m x 100 m x 0.52 m = 156 m3: the volume slider's step moves to 31 (155 m3), the volume stays.
		((SeekBar) screen.findViewById(R.id.seek_width)).setProgress(52);
		assertEquals("156.0 m³", text(screen, R.id.textView_trenchVolumeValue));
		assertEquals(31, ((SeekBar) screen.findViewById(R.id.seek_volume)).getProgress());
		((SeekBar) screen.findViewById(R.id.seek_width)).setProgress(50);

		Calculator_Data_Excavator m = model(EXCAVATOR);
		m.trenchDepth = 3;
		m.trenchLength = 100;
		m.trenchWidth = 0.5;
		// The volume is computed from the dimensions before rival copies it, so both machines work
		// on the same 150 m³.
		m.trenchVolumeCalculation();
		Calculator_Data_Excavator rival = rival(m);
		double fuel = m.ecodig_excavationFuelVolumeSaving_againstCompetitor(rival);
		String[] shown = { time(m.ecodig_excavationTrenchTimeSaving_againstCompetitor(rival)), sep(fuel) + " ltrs",
				"£" + sep(m.fuelCostPerLitre * fuel) };
		assertShown(screen, new int[] { R.id.textView_timeValue, R.id.textView_fuelSavingValue, R.id.textView_costSavingValue }, shown);

		assertInfoPopupOpensAndCloses(screen);
		assertEquals("8085 ECO Midi Excavator\n\nECODIG\n" + rows("Time Reduction", shown) + "\n", emailText(screen));
	}

	/** Fuel, cost and CO2e under gallons and pounds, against the same screens under litres and kilograms. */
	@Test
	public void gallonsConvertFuelAndCostOnceAndCo2ComesFromLitres() {
		int[] ecoroad = { R.id.textView_co2Value_EcoRoad, R.id.textView_fuelSavingValue_EcoRoad, R.id.textView_costSavingValue_EcoRoad };
		int[] fuelAndCost = { R.id.textView_fuelSavingValue, R.id.textView_costSavingValue };
		// The supplier opens every screen afresh. The id arrays after it pair with its screens in
		// order, so the backhoe screen appears twice: once for its ECODIG ids and once for its
		// ECOROAD ids.
		assertGallonsAndPoundsAgreeWithLitres(() -> {
			Calculator_Data_Backhoe backhoe = model(THREECX);
			// 30 + 30 + 30 + 10 = 100 across the four backhoe shares.
			backhoe.roadingUtilisation = backhoe.loadingUtilisation = backhoe.excavatingUtilisation = 30;
			backhoe.idleUtilisation = 10;
			Calculator_Data_Excavator excavation = model(EXCAVATOR), trench = model(EXCAVATOR);
			excavation.trenchVolume = 7000;
			trench.trenchVolume = 360; // the volume slider's end
			Activity backhoeScreen = open(Calculator_Screen_Backhoe.class, BACKHOE_KEY, backhoe);
			return new Activity[] { backhoeScreen, backhoeScreen, open(Calculator_Screen_Skidsteer.class, SKIDSTEER_KEY, model(SKIDSTEER)),
					open(Calculator_Screen_Excavator_Hours.class, EXCAVATOR_KEY, model(EXCAVATOR)),
					open(Calculator_Screen_Excavator_Excavating.class, EXCAVATOR_KEY, excavation),
					open(Calculator_Screen_Excavator_Trenching.class, EXCAVATOR_KEY, trench) };
		}, SAVINGS, ecoroad, SAVINGS, SAVINGS, fuelAndCost, fuelAndCost);
	}

	/** Yearly backhoe savings are yearly, the excavator's hourly volume keeps its fraction, equal skid steers differ by nothing. */
	@Test
	public void modelFiguresKeepTheirUnitsAndFractions() {
		Calculator_Data_Backhoe backhoe = model(THREECX);
		backhoe.idleUtilisation = 40;
		backhoe.loadingUtilisation = backhoe.excavatingUtilisation = 30;
		// Each ECOROAD figure, cut to a whole number by the long cast, must equal the matching
		// whole-number consumption saving.
		assertEquals((long) backhoe.ecoroad_idle_torque_costSaving(), backhoe.idle_torqueSavingConsumption());
		assertEquals((long) backhoe.ecoroad_loading_torque_costSaving(), backhoe.loading_torque_consumptionSaving());
		assertEquals((long) backhoe.ecoroad_excavating_torque_costSaving(), backhoe.excavation_torque_consumptionSaving());

		Calculator_Data_Excavator excavator = model(EXCAVATOR);
		// 87.76 keeps its fraction; a result rounded to a whole number would fail within this
		// tolerance.
		assertEquals(87.76, excavator.volumeRemoved_cubicMetresPerHour(), 1e-9);

		Calculator_Data_Skidsteer skidsteer = model(SKIDSTEER);
		// A skid steer compared with itself shows no improvement in any activity.
		assertEquals(0, skidsteer.roadingImprovementFuelEfficiencyForCompetitor(skidsteer), 1e-9);
		assertEquals(0, skidsteer.rehandlingImprovementFuelEfficiencyForCompetitor(skidsteer), 1e-9);
		assertEquals(0, skidsteer.hopperImprovementFuelEfficiencyForCompetitor(skidsteer), 1e-9);
	}

	/** The competitor the excavator screens compare with, on the machine's job. */
	private static Calculator_Data_Excavator rival(Calculator_Data_Excavator m) {
		// Consumption and hourly volume belong to the competitor. Price, hours and trench volume
		// come from m, so m's volume must be set before this is called.
		Calculator_Data_Excavator rival = new Calculator_Data_Excavator("Kubota", 0, 0, 0, 0);
		rival.fuelConsumption = 10.6;
		rival.volumeRemovedPerHour = 79.12;
		rival.fuelCostPerLitre = m.fuelCostPerLitre;
		rival.machineHoursPerYear = m.machineHoursPerYear;
		rival.trenchVolume = m.trenchVolume;
		return rival;
	}

	/** Backhoe figures for three years: CO2e, fuel and cost, floored. */
	private static String[] backhoeFigures(long co2, double fuel, double price) {
		// CO2e arrives as a whole long, but all three figures are tripled and floored the same
		// way; for example, fuel 1234.6 becomes 3703 before sep formats it.
		return new String[] { sep(Math.floor(co2 * 3)) + " kgs", sep(Math.floor(fuel * 3)) + " ltrs", "£" + sep(Math.floor(fuel * price * 3)) };
	}

	private static String round(double value) {
		// Rounds half up: 12.5 gives 13 and 12.49 gives 12.
		return sep(Math.floor(0.5 + value));
	}

	private static String time(double minutes) {
		// Truncates to whole minutes first, so 135.9 gives "2 h 15 m".
		return ((int) minutes / 60) + " h " + ((int) minutes % 60) + " m";
	}
}
