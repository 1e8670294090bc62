package com.jaltatra.jcb.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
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
 * Estimate screens of the Loadall, construction Loadall, TM320, 427/437 and JS130, each opened on
 * its model as Calculator_Screen_ModelSelector builds it, under the key its refine screen uses.
 */
@RunWith(RobolectricTestRunner.class)
public class Calculator_EstimateTest {

	@Test
	public void loadallShowsItsSavingsForThreeYearsAndEmailsThem() {
		JCBApplication app = app();
		Activity screen = open(Calculator_Screen_Loadall.class, "com.jaltatra.jcb.Calculator_Data_LoadAll", loadall(app));
		assertShares(screen, R.id.textView_placingValue, "15%", "5%");
		drag(screen, R.id.seek_placing, 40);
		assertShares(screen, R.id.textView_placingValue, "20%", "0%");

		Calculator_Data_LoadAll machine = loadall(app), competitor = loadall(app);
		machine.placingUtilisation = competitor.placingUtilisation = 20;
		machine.idleUtilisation = competitor.idleUtilisation = 0;
		competitor.setEngineType(1, app);
		double co2 = machine.getCarbonFootPrintSaving(competitor), fuel = machine.getFuelConsumptionSavingPerYear(competitor);
		double cost = machine.fuelCostPerLitre * fuel;
		assertShown(screen, figures(co2, fuel, cost));
		yearThreeInfoAndEmail(screen, app.fetchTranslation("loadallModel"), figures(co2 * 3, fuel * 3, cost * 3));
	}

	@Test
	public void constructionLoadallShowsItsSavingsForThreeYearsAndEmailsThem() {
		JCBApplication app = app();
		Activity screen = open(Calculator_Screen_ConLoadall.class, "com.jaltatra.jcb.Calculator_Data_ConLoadAll", conloadall(app));
		assertShares(screen, R.id.textView_roadValue, "40%", "0%");
		drag(screen, R.id.seek_roading, 20);
		assertShares(screen, R.id.textView_roadValue, "20%", "20%");

		Calculator_Data_ConLoadAll machine = conloadall(app), competitor = conloadall(app);
		machine.roadingUtilisation = competitor.roadingUtilisation = 20;
		machine.idleUtilisation = competitor.idleUtilisation = 20;
		competitor.setEngineType(1, app);
		double co2 = machine.getCarbonFootPrintSaving(competitor), fuel = machine.getFuelConsumptionSavingPerYear(competitor);
		double cost = fuel * machine.fuelCostPerLitre;
		assertShown(screen, figures(co2, fuel, cost));
		yearThreeInfoAndEmail(screen, app.fetchTranslation("conloadallModel"), figures(co2 * 3, fuel * 3, cost * 3));
	}

	@Test
	public void tm320ShowsItsSavingsForThreeYearsAndEmailsThem() {
		JCBApplication app = app();
		Activity screen = open(Calculator_Screen_TM320.class, "com.jaltatra.jcb.Calculator_Data_TM320", tm320(app));
		assertShares(screen, R.id.textView_towingValue, "15%", "50%");
		drag(screen, R.id.seek_towing, 35);
		assertShares(screen, R.id.textView_towingValue, "35%", "30%");

		Calculator_Data_TM320 machine = tm320(app), competitor = tm320(app);
		machine.towingUtilisation = competitor.towingUtilisation = 35;
		machine.idleUtilisation = competitor.idleUtilisation = 30;
		competitor.setEngineType(Calculator_Data_TM320.tm310T3, app);
		assertShown(screen, figures(machine.getCarbonFootPrintSaving(1, competitor),
				machine.getFuelConsumptionSaving(1, competitor), machine.getFuelCostSaving(1, competitor)));
		yearThreeInfoAndEmail(screen, app.fetchTranslation("tm320ModelLong"), figures(machine.getCarbonFootPrintSaving(3, competitor),
				machine.getFuelConsumptionSaving(3, competitor), machine.getFuelCostSaving(3, competitor)));
	}

	@Test
	public void model427ShowsItsSavingsForThreeYearsAndEmailsThem() {
		JCBApplication app = app();
		Activity screen = open(Calculator_Screen_Model427.class, "com.jaltatra.jcb.Calculator_Data_Model427", model427(app));
		assertShares(screen, R.id.textView_rehandling50mValue, "30%", "35%");
		drag(screen, R.id.seek_rehandling50m, 50);
		assertShares(screen, R.id.textView_rehandling50mValue, "50%", "15%");

		Calculator_Data_Model427 machine = model427(app), competitor = model427(app);
		machine.rehandling50mCycleUtilisation = competitor.rehandling50mCycleUtilisation = 50;
		machine.idleUtilisation = competitor.idleUtilisation = 15;
		competitor.setEngineType(Calculator_Data_Model427.fourTwoSix, app);
		assertShown(screen, figures(machine.getCarbonFootPrintSaving(1, competitor),
				machine.getFuelConsumptionSaving(1, competitor), machine.getFuelCostSaving(1, competitor)));
		yearThreeInfoAndEmail(screen, app.fetchTranslation("427"), figures(machine.getCarbonFootPrintSaving(3, competitor),
				machine.getFuelConsumptionSaving(3, competitor), machine.getFuelCostSaving(3, competitor)));
	}

	@Test
	public void js130ShowsItsSavingsForThreeYearsAndEmailsThem() {
		JCBApplication app = app();
		Activity screen = open(Calculator_Screen_JS130.class, "com.jaltatra.jcb.Calculator_Data_JS130", js130(app));
		assertShares(screen, R.id.textView_trackingValue, "10%", "50%");
		drag(screen, R.id.seek_tracking, 30);
		assertShares(screen, R.id.textView_trackingValue, "30%", "30%");

		Calculator_Data_JS130 machine = js130(app), competitor = js130(app);
		machine.trackingUtilisation = competitor.trackingUtilisation = 30;
		machine.idleUtilisation = competitor.idleUtilisation = 30;
		competitor.setEngineType(Calculator_Data_JS130.js130T3, app);
		assertShown(screen, figures(machine.getCarbonFootPrintSaving(1, competitor),
				machine.getFuelConsumptionSaving(1, competitor), machine.getFuelCostSaving(1, competitor)));
		yearThreeInfoAndEmail(screen, app.fetchTranslation("js130Model"), figures(machine.getCarbonFootPrintSaving(3, competitor),
				machine.getFuelConsumptionSaving(3, competitor), machine.getFuelCostSaving(3, competitor)));
	}

	/** The refine screens' other engines: TM320S (type 3) meets type 2, the 437 (type 2) meets type 3. */
	@Test
	public void tm320sAnd437AreComparedWithTheirOwnCompetitors() {
		JCBApplication app = app();
		Calculator_Data_TM320 tm320s = tm320(app), tm310s = tm320(app);
		tm320s.setEngineType(Calculator_Data_TM320.tm320sT4, app);
		tm310s.setEngineType(Calculator_Data_TM320.tm310sT3, app);
		Activity screen = open(Calculator_Screen_TM320.class, "com.jaltatra.jcb.Calculator_Data_TM320", tm320s);
		assertShown(screen, figures(tm320s.getCarbonFootPrintSaving(1, tm310s),
				tm320s.getFuelConsumptionSaving(1, tm310s), tm320s.getFuelCostSaving(1, tm310s)));
		assertEquals("Estimated Usage - " + app.fetchTranslation("tm320SModelShort"), text(screen, R.id.textView_tabtitle));
		assertTrue(emailText(screen).startsWith(app.fetchTranslation("tm320SModelLong") + "\n"));

		Calculator_Data_Model427 model437 = model427(app), model436 = model427(app);
		model437.setEngineType(Calculator_Data_Model427.fourThreeSeven, app);
		model436.setEngineType(Calculator_Data_Model427.fourThreeSix, app);
		screen = open(Calculator_Screen_Model427.class, "com.jaltatra.jcb.Calculator_Data_Model427", model437);
		assertShown(screen, figures(model437.getCarbonFootPrintSaving(1, model436),
				model437.getFuelConsumptionSaving(1, model436), model437.getFuelCostSaving(1, model436)));
		assertEquals("Estimated Usage - " + app.fetchTranslation("437"), text(screen, R.id.textView_tabtitle));
		assertTrue(emailText(screen).startsWith(app.fetchTranslation("437") + "\n"));
	}

	/** Idle is the one share no finger moves: lowering a share gives it the time, raising takes only what it has. */
	@Test
	public void slidersTradeTimeWithIdleOnly() {
		Activity screen = open(Calculator_Screen_JS130.class, "com.jaltatra.jcb.Calculator_Data_JS130", js130(app()));
		SeekBar idle = screen.findViewById(R.id.seek_idling);
		assertFalse(idle.isEnabled());

		drag(screen, R.id.seek_excavating, 0);
		assertShares(screen, R.id.textView_excavatingValue, "0%", "60%");
		assertEquals(60, idle.getProgress());

		drag(screen, R.id.seek_grading, 100);
		assertShares(screen, R.id.textView_gradingValue, "75%", "0%");
		assertEquals(75, ((SeekBar) screen.findViewById(R.id.seek_grading)).getProgress());
		assertEquals(0, idle.getProgress());
		assertEquals("10%", text(screen, R.id.textView_trackingValue));
		assertEquals("15%", text(screen, R.id.textView_loadingValue));
	}

	// Models as Calculator_Screen_ModelSelector.addModels builds them.

	private static Calculator_Data_LoadAll loadall(JCBApplication app) {
		Calculator_Data_LoadAll loadall = new Calculator_Data_LoadAll("541-70 Loadall", R.drawable.loadall, R.drawable.loadall, R.drawable.loadall, R.drawable.loadall);
		loadall.machineHoursPerYear = 1000;
		loadall.fuelCostPerLitre = 0.72;
		loadall.roadingUtilisation = 15;
		loadall.rehandlingUtilisation = 50;
		loadall.towingUtilisation = 15;
		loadall.idleUtilisation = 5;
		loadall.placingUtilisation = 15;
		loadall.setEngineType(0, app);
		return loadall;
	}

	private static Calculator_Data_ConLoadAll conloadall(JCBApplication app) {
		Calculator_Data_ConLoadAll conloadall = new Calculator_Data_ConLoadAll("541-70 Loadall", R.drawable.conloadall, R.drawable.conloadall, R.drawable.conloadall, R.drawable.conloadall);
		conloadall.machineHoursPerYear = 1000;
		conloadall.fuelCostPerLitre = 0.72;
		conloadall.roadingUtilisation = 40;
		conloadall.rehandlingUtilisation = 10;
		conloadall.idleUtilisation = 0;
		conloadall.placingUtilisation = 50;
		conloadall.setEngineType(0, app);
		return conloadall;
	}

	private static Calculator_Data_Model427 model427(JCBApplication app) {
		Calculator_Data_Model427 model427 = new Calculator_Data_Model427("541-70 Loadall", R.drawable.model427, R.drawable.model427, R.drawable.model427, R.drawable.model427);
		model427.machineHoursPerYear = 1500;
		model427.fuelCostPerLitre = 0.72;
		model427.rehandlingShortCycleUtilisation = 30;
		model427.rehandling50mCycleUtilisation = 30;
		model427.idleUtilisation = 35;
		model427.roadingFlatUtilisation = 3;
		model427.roadingHillUtilisation = 2;
		model427.setEngineType(0, app);
		return model427;
	}

	private static Calculator_Data_JS130 js130(JCBApplication app) {
		Calculator_Data_JS130 js130 = new Calculator_Data_JS130("Skid Steer Loader", R.drawable.js130, R.drawable.js130, R.drawable.js130, R.drawable.js130);
		js130.machineHoursPerYear = 1200;
		js130.fuelCostPerLitre = 0.72;
		js130.trackingUtilisation = 10;
		js130.excavatingUtilisation = 10;
		js130.gradingUtilisation = 15;
		js130.loadingUtilisation = 15;
		js130.idleUtilisation = 50;
		js130.setEngineType(0, app);
		return js130;
	}

	private static Calculator_Data_TM320 tm320(JCBApplication app) {
		Calculator_Data_TM320 tm320 = new Calculator_Data_TM320("Skid Steer Loader", R.drawable.tm320, R.drawable.tm320, R.drawable.tm320, R.drawable.tm320);
		tm320.machineHoursPerYear = 1200;
		tm320.fuelCostPerLitre = 0.72;
		tm320.towingUtilisation = 15;
		tm320.roadingUtilisation = 15;
		tm320.placingUtilisation = 10;
		tm320.rehandlingUtilisation = 10;
		tm320.idleUtilisation = 50;
		tm320.setEngineType(0, app);
		return tm320;
	}

	private static JCBApplication app() {
		return (JCBApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Starts a screen as a refine screen's Next does. Android parcels the extras on the way, so the
	 * screen's two getParcelable calls (machine and competitor) give two objects; the intent is
	 * parcelled here for the same reason.
	 */
	private static Activity open(Class<? extends Activity> screen, String key, Parcelable model) {
		Intent intent = new Intent(app(), screen).putExtra(key, model);
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		intent = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Drags a slider with a finger to the given share (setProgress is not a user's change, which the screens ignore). */
	private static void drag(Activity screen, int seekId, int share) {
		SeekBar bar = screen.findViewById(seekId);
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * share / 100f;
		float y = bar.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static void assertShares(Activity screen, int valueId, String value, String idle) {
		assertEquals(value, text(screen, valueId));
		assertEquals(idle, text(screen, R.id.textView_idlingValue));
	}

	/** The texts the screens make of CO2 (kg), fuel (litres) and cost (pounds), the defaults. */
	private static String[] figures(double co2, double fuel, double cost) {
		Settings_Data settings = app().settings;
		return new String[] { settings.addThousandSeperator((int) Math.floor(co2)) + " kgs",
				settings.addThousandSeperator((int) Math.floor(fuel)) + " ltrs",
				"£" + settings.addThousandSeperator((int) Math.floor(cost)) };
	}

	private static void assertShown(Activity screen, String[] figures) {
		assertEquals(figures[0], text(screen, R.id.textView_co2Value));
		assertEquals(figures[1], text(screen, R.id.textView_fuelSavingValue));
		assertEquals(figures[2], text(screen, R.id.textView_costSavingValue));
	}

	private static void yearThreeInfoAndEmail(Activity screen, String model, String[] figures) {
		screen.findViewById(R.id.button_year3).performClick();
		assertEquals(R.drawable.calculator_estusage_faded_year_button, background(screen, R.id.button_year1));
		assertEquals(R.drawable.calculator_estusage_yellow_year_button, background(screen, R.id.button_year3));
		assertShown(screen, figures);

		screen.findViewById(R.id.button_info).performClick();
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(app().fetchTranslation("informationScreen"), ((TextView) popup.getContentView().findViewById(R.id.textView_text)).getText().toString());
		popup.getContentView().findViewById(R.id.button_close).performClick();
		assertFalse(popup.isShowing());

		assertEquals(model + "\n\n\tCO2e Reduction:\t\t" + figures[0] + "\n\tFuel Saving:\t\t\t" + figures[1]
				+ "\n\tCost Saving:\t\t\t" + figures[2] + "\n\n", emailText(screen));
	}

	/** Presses Email and returns the text of the ACTION_SEND that the chooser carries. */
	private static String emailText(Activity screen) {
		screen.findViewById(R.id.button_email).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(app().fetchTranslation("emailSubjectLine"), send.getStringExtra(Intent.EXTRA_SUBJECT));
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	private static int background(Activity screen, int id) {
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
