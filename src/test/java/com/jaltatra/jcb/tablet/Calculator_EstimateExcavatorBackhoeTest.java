package com.jaltatra.jcb.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Estimate screens of the 3CX/4CX backhoe, the skid steer and the 8085 excavator (hours, general
 * excavation, trenching), each started with the model that Calculator_Screen_ModelSelector builds.
 */
@RunWith(RobolectricTestRunner.class)
public class Calculator_EstimateExcavatorBackhoeTest {

	private static final String BACKHOE = "com.jaltatra.jcb.Calculator_Data_Backhoe";
	private static final String SKIDSTEER = "com.jaltatra.jcb.Calculator_Data_Skidsteer";
	private static final String EXCAVATOR = "com.jaltatra.jcb.Calculator_Data_Excavator";

	@Test
	public void backhoeShowsEcodigAndEcoroadForTheSharesAndYearsAndEmailsThem() {
		String[][] models = { { "3CX Eco Backhoe Loader", "0", "3CX" }, { "4CX Eco Backhoe Loader", "2", "4CX" } };
		for (String[] model : models) {
			int engine = Integer.parseInt(model[1]);
			Activity screen = start(Calculator_Screen_Backhoe.class, BACKHOE, backhoe(model[0], engine));
			assertEquals("Estimated Usage - " + model[2], text(screen, R.id.textView_tabtitle));

			drag(screen, R.id.seek_roading, 30);
			assertEquals("30%", text(screen, R.id.textView_roadValue));
			assertEquals("70%", text(screen, R.id.textView_idlingValue));
			screen.findViewById(R.id.button_year3).performClick();

			Calculator_Data_Backhoe m = backhoe(model[0], engine);
			m.roadingUtilisation = 30;
			m.idleUtilisation = 70;
			String[] dig = backhoeFigures(m.ecodig_total_carbonFootPrintSaving(), m.ecodig_total_fuelConsumptionPerYear(), m.fuelCostPerLitre);
			String[] road = backhoeFigures(m.ecodigEcoRoad_total_carbonFootPrintSaving(), m.ecodigEcoRoad_total_fuelConsumptionPerYear(), m.fuelCostPerLitre);
			assertShown(screen, dig, R.id.textView_co2Value, R.id.textView_fuelSavingValue, R.id.textView_costSavingValue);
			assertShown(screen, road, R.id.textView_co2Value_EcoRoad, R.id.textView_fuelSavingValue_EcoRoad, R.id.textView_costSavingValue_EcoRoad);

			assertInfoPopupOpensAndCloses(screen);
			assertEquals(model[2] + " ECO Backhoe Loader\n\nECODIG\n" + rows("CO2e Reduction", dig) + "\nECOROAD\n"
					+ rows("CO2e Reduction", road) + "\n", emailText(screen));
		}
	}

	@Test
	public void backhoeSliderRaisedPastIdleTakesOnlyTheIdleLeft() {
		Activity screen = start(Calculator_Screen_Backhoe.class, BACKHOE, backhoe("3CX Eco Backhoe Loader", 0));
		drag(screen, R.id.seek_loading, 40);
		drag(screen, R.id.seek_excavating, 90);

		assertEquals("40%", text(screen, R.id.textView_loadValue));
		assertEquals("60%", text(screen, R.id.textView_excavatingValue));
		assertEquals("0%", text(screen, R.id.textView_idlingValue));
		assertEquals(60, ((SeekBar) screen.findViewById(R.id.seek_excavating)).getProgress());
		assertEquals(0, ((SeekBar) screen.findViewById(R.id.seek_idling)).getProgress());
	}

	@Test
	public void skidsteerComparesWithTheCompetitorForTheSharesAndYearsAndEmailsIt() {
		Activity screen = start(Calculator_Screen_Skidsteer.class, SKIDSTEER, skidsteer());
		assertEquals("Estimated Usage - Skid Steer Loader", text(screen, R.id.textView_tabtitle));

		drag(screen, R.id.seek_rehandling, 30);
		assertEquals("30%", text(screen, R.id.textView_rehandlingValue));
		assertEquals("70%", text(screen, R.id.textView_roadValue));
		screen.findViewById(R.id.button_year2).performClick();

		Calculator_Data_Skidsteer m = skidsteer(), rival = new Calculator_Data_Skidsteer("Bobcat S560", 0, 0, 0, 0);
		m.rehandling = rival.rehandling = 30;
		m.roading = rival.roading = 70;
		rival.machineHoursPerYear = m.machineHoursPerYear;
		rival.fuelCostPerLitre = m.fuelCostPerLitre;
		rival.roading_fuelConsumption = 11.72;
		rival.rehandling_fuelConsumption = 11.34;
		rival.hopper_fuelConsumption = 10.44;
		String[] shown = { round(m.carbonFootPrintSaving_perYear_againstCompetitor(rival) * 2) + " kgs",
				round(m.consumptionSaving_perYear_againstCompetitor(rival) * 2) + " ltrs",
				"£" + round(m.costSaving_againstCompetitor(rival) * 2) };
		assertShown(screen, shown, R.id.textView_co2Value, R.id.textView_fuelSavingValue, R.id.textView_costSavingValue);

		assertInfoPopupOpensAndCloses(screen);
		assertEquals("Skid Steer Loader\n\n" + rows("CO2e Reduction", shown) + "\n\n", emailText(screen));
	}

	@Test
	public void skidsteerHopperStopsAt75AndRoadingOnlyBalancesTheOthers() {
		Activity screen = start(Calculator_Screen_Skidsteer.class, SKIDSTEER, skidsteer());
		drag(screen, R.id.seek_rehandling, 30);
		drag(screen, R.id.seek_rehandling, 10);
		drag(screen, R.id.seek_hopper, 95);
		drag(screen, R.id.seek_roading, 60);

		assertEquals("10%", text(screen, R.id.textView_rehandlingValue));
		assertEquals("75%", text(screen, R.id.textView_hopperValue));
		assertEquals("15%", text(screen, R.id.textView_roadValue));
		assertEquals(75, ((SeekBar) screen.findViewById(R.id.seek_hopper)).getProgress());
		assertEquals(15, ((SeekBar) screen.findViewById(R.id.seek_roading)).getProgress());
	}

	@Test
	public void excavatingHoursShowSavingsInPoundsWeightAndDollarsForTheYears() {
		app().settings.saveMeasurement("imperial");
		app().settings.saveCurrency("$");
		Activity screen = start(Calculator_Screen_Excavator_Hours.class, EXCAVATOR, excavator());
		assertEquals("Excavating Hours - 8085", text(screen, R.id.textView_tabtitle));

		((SeekBar) screen.findViewById(R.id.seek_hours)).setProgress(30);
		assertEquals("1,500 hrs", text(screen, R.id.textView_hoursValue));
		screen.findViewById(R.id.button_year2).performClick();

		Calculator_Data_Excavator m = excavator(), rival = rival(m);
		m.machineHoursPerYear = rival.machineHoursPerYear = 1500;
		double fuel = m.ecodig_fuelVolumeSaving_perYear_againstCompetitor(rival) * 2;
		String[] shown = { sep(app().settings.convertKG(m.ecodig_carbonFootprintSaving_perYear_againstCompetitor(rival) * 2)) + " lbs",
				sep(fuel) + " ltrs", "$" + sep(m.fuelCostPerLitre * fuel) };
		assertShown(screen, shown, R.id.textView_co2Value, R.id.textView_fuelSavingValue, R.id.textView_costSavingValue);

		assertInfoPopupOpensAndCloses(screen);
		assertEquals("8085 ECO Midi Excavator\n\nECODIG\n" + rows("CO2e Reduction", shown) + "\n", emailText(screen));
	}

	@Test
	public void generalExcavationShowsTimeFuelAndCostForTheVolume() {
		Activity screen = start(Calculator_Screen_Excavator_Excavating.class, EXCAVATOR, excavator());
		assertEquals("General Excavation - 8085", text(screen, R.id.textView_tabtitle));

		((SeekBar) screen.findViewById(R.id.seek_volume)).setProgress(35);
		assertEquals("7000.0m³", text(screen, R.id.textView_volumeValue));

		Calculator_Data_Excavator m = excavator(), rival = rival(m);
		m.trenchVolume = rival.trenchVolume = 7000;
		int fuel = (int) m.ecodig_excavationFuelVolumeSaving_againstCompetitor(rival);
		String[] shown = { time(m.ecodig_excavationTrenchTimeSaving_againstCompetitor(rival)), sep(fuel) + " ltrs",
				"£" + sep(m.fuelCostPerLitre * fuel) };
		assertShown(screen, shown, R.id.textView_timeValue, R.id.textView_fuelSavingValue, R.id.textView_costSavingValue);

		assertInfoPopupOpensAndCloses(screen);
		assertEquals("8085 ECO Midi Excavator\n\nECODIG\n" + rows("Time Reduction", shown) + "\n", emailText(screen));
	}

	@Test
	public void trenchingDimensionsSetTheTrenchVolumeAndItsSavings() {
		Activity screen = start(Calculator_Screen_Excavator_Trenching.class, EXCAVATOR, excavator());
		assertEquals("Trenching - 8085", text(screen, R.id.textView_tabtitle));

		((SeekBar) screen.findViewById(R.id.seek_depth)).setProgress(30);
		((SeekBar) screen.findViewById(R.id.seek_length)).setProgress(100);
		((SeekBar) screen.findViewById(R.id.seek_width)).setProgress(50);
		// 3 m x 100 m x 0.5 m = 150 m3, exactly step 30 of the 5 m3 volume slider.
		assertEquals("3.0 m", text(screen, R.id.textView_trenchDepthValue));
		assertEquals("100.0 m", text(screen, R.id.textView_trenchLengthValue));
		assertEquals("0.5 m", text(screen, R.id.textView_trenchWidthValue));
		assertEquals("150.0 m³", text(screen, R.id.textView_trenchVolumeValue));
		assertEquals(30, ((SeekBar) screen.findViewById(R.id.seek_volume)).getProgress());

		Calculator_Data_Excavator m = excavator();
		m.trenchDepth = 3;
		m.trenchLength = 100;
		m.trenchWidth = 0.5;
		m.trenchVolumeCalculation();
		Calculator_Data_Excavator rival = rival(m);
		double fuel = m.ecodig_excavationFuelVolumeSaving_againstCompetitor(rival);
		String[] shown = { time(m.ecodig_excavationTrenchTimeSaving_againstCompetitor(rival)), sep(fuel) + " ltrs",
				"£" + sep(m.fuelCostPerLitre * fuel) };
		assertShown(screen, shown, R.id.textView_timeValue, R.id.textView_fuelSavingValue, R.id.textView_costSavingValue);

		assertInfoPopupOpensAndCloses(screen);
		assertEquals("8085 ECO Midi Excavator\n\nECODIG\n" + rows("Time Reduction", shown) + "\n", emailText(screen));
	}

	// Models as Calculator_Screen_ModelSelector builds them.

	private static Calculator_Data_Backhoe backhoe(String name, int engineSize) {
		int image = name.startsWith("3CX") ? R.drawable.calculator_modelselector_3cx : R.drawable.calculator_modelselector_4cx;
		Calculator_Data_Backhoe m = new Calculator_Data_Backhoe(name, image, image, image, image);
		m.machineHoursPerYear = 1000;
		m.fuelCostPerLitre = 3.00;
		m.idleUtilisation = 100;
		m.setEngineSize(engineSize, app());
		return m;
	}

	private static Calculator_Data_Skidsteer skidsteer() {
		int image = R.drawable.calculator_modelselector_skidsteer;
		Calculator_Data_Skidsteer m = new Calculator_Data_Skidsteer("Skid Steer Loader", image, image, image, image);
		m.machineHoursPerYear = 1000;
		m.fuelCostPerLitre = 0.65;
		m.rehandling = 60;
		m.roading = 40;
		m.roading_fuelConsumption = app().settings.convertLitres(9.72);
		m.rehandling_fuelConsumption = app().settings.convertLitres(10.64);
		m.hopper_fuelConsumption = app().settings.convertLitres(10.66);
		return m;
	}

	private static Calculator_Data_Excavator excavator() {
		int image = R.drawable.calculator_modelselector_8085;
		Calculator_Data_Excavator m = new Calculator_Data_Excavator("8085 Eco Midi Excavator", image, image, image, image);
		m.fuelConsumption = app().settings.convertLitres(8.4);
		m.machineHoursPerYear = 1000;
		m.volumeRemovedPerHour = 87.76;
		m.fuelCostPerLitre = 3.00;
		m.trenchDepth = 1.00;
		m.trenchLength = 10.00;
		m.trenchWidth = 0.10;
		m.trenchVolumeCalculation();
		return m;
	}

	/** The competitor the excavator screens compare with, on the machine's job. */
	private static Calculator_Data_Excavator rival(Calculator_Data_Excavator m) {
		Calculator_Data_Excavator rival = new Calculator_Data_Excavator("Kubota", 0, 0, 0, 0);
		rival.fuelConsumption = 10.6;
		rival.volumeRemovedPerHour = 79.12;
		rival.fuelCostPerLitre = m.fuelCostPerLitre;
		rival.machineHoursPerYear = m.machineHoursPerYear;
		rival.trenchVolume = m.trenchVolume;
		return rival;
	}

	// Screen driving and checks.

	private static JCBApplication app() {
		return (JCBApplication) RuntimeEnvironment.getApplication();
	}

	private static Activity start(Class<? extends Activity> screen, String key, Parcelable model) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, model);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** A tap on the bar where the given progress lies, as a user moves it. */
	private static void drag(Activity screen, int id, int progress) {
		SeekBar bar = (SeekBar) screen.findViewById(id);
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax();
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void assertShown(Activity screen, String[] expected, int... ids) {
		for (int i = 0; i < ids.length; i++)
			assertEquals(expected[i], text(screen, ids[i]));
	}

	/** Backhoe figures for three years: CO2e, fuel and cost, floored. */
	private static String[] backhoeFigures(long co2, double fuel, double price) {
		return new String[] { sep(Math.floor(co2 * 3)) + " kgs", sep(Math.floor(fuel * 3)) + " ltrs", "£" + sep(Math.floor(fuel * price * 3)) };
	}

	private static String sep(double value) {
		return app().settings.addThousandSeperator((int) value);
	}

	private static String round(double value) {
		return sep(Math.floor(0.5 + value));
	}

	private static String time(double minutes) {
		return ((int) minutes / 60) + " h " + ((int) minutes % 60) + " m";
	}

	/** The three result lines of an email, under the first label given. */
	private static String rows(String firstLabel, String[] shown) {
		return "\t" + firstLabel + ":\t\t" + shown[0] + "\n\tFuel Saving:\t\t\t" + shown[1] + "\n\tCost Saving:\t\t\t" + shown[2] + "\n";
	}

	private static void assertInfoPopupOpensAndCloses(Activity screen) {
		screen.findViewById(R.id.button_info).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(app().fetchTranslation("informationScreen"),
				((TextView) popup.getContentView().findViewById(R.id.textView_text)).getText().toString());
		popup.getContentView().findViewById(R.id.button_close).performClick();
		assertFalse(popup.isShowing());
	}

	private static String emailText(Activity screen) {
		screen.findViewById(R.id.button_email).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Fuel Efficiency Estimate", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		return mail.getStringExtra(Intent.EXTRA_TEXT);
	}
}
