/*
 * Walks each machine through the model selector and its refine screen, then checks the machine
 * data handed to the estimate screen. refine() picks a gallery position, presses the select button
 * and builds whatever activity the selector asked to start. Each test then moves sliders or taps
 * engine buttons and checks the labels and button backgrounds. next() presses Next, checks which
 * estimate screen was targeted and pulls the machine parcel out of that intent. The hours slider
 * is worth 50 hours a step and the fuel slider a hundredth of the currency a step, so progress 30
 * reads 1500 hrs and 125 reads 1.25.
 */
package com.jaltatra.jcb.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Calculator_RefineTest {

	/**
	 * Selected and unselected buttons differ only by these background resources, so background()
	 * compares resource ids rather than colours.
	 */
	private static final int YELLOW = R.drawable.calculator_refinemodel_yellow_button;
	private static final int GREY = R.drawable.calculator_refinemodel_grey_button;

	/**
	 * The settings come from the application's field, so currency and volume saved here are the
	 * ones the screens read.
	 */
	private final JCBApplication app = (JCBApplication) RuntimeEnvironment.getApplication();
	private final Settings_Data settings = app.settings;

	@Test
	public void backhoeEngineSizeAndSlidersInGallonsAndDollarsReachTheEstimate() {
		// Switching to "$" and volumes[1] makes the fuel label read "$... p/gln" instead of the
		// "£... p/l" the other tests expect.
		settings.saveCurrency("$");
		settings.saveVolume(settings.volumes[1]);
		// Position 5 is the screen whose Next leads to Calculator_Screen_Backhoe, and it opens
		// with the 85hp button selected.
		Activity screen = refine(5);
		assertEquals(app.fetchTranslation("engineSize"), text(screen, R.id.textView_engineTitle));
		assertEquals(YELLOW, background(screen, R.id.button_85hp));
		// 30 steps of 50 hours gives the 1500 hrs checked below, and fuel progress 125 gives 1.25.
		move(screen, R.id.seek_runTime, 30);
		move(screen, R.id.seek_fuelCost, 125);
		screen.findViewById(R.id.button_92hp).performClick();
		// The expected text goes through addThousandSeperator so it matches the screen's digit
		// grouping in any locale.
		assertEquals(settings.addThousandSeperator(1500) + " hrs", text(screen, R.id.textView_hours));
		assertEquals("$" + app.getCurrencyText(1.25, true) + " p/gln", text(screen, R.id.textView_volume));
		assertEquals(GREY, background(screen, R.id.button_85hp));
		assertEquals(YELLOW, background(screen, R.id.button_92hp));
		assertEquals(GREY, background(screen, R.id.button_100hp));

		Calculator_Data_Backhoe machine = next(screen, Calculator_Screen_Backhoe.class, "Backhoe");
		// The expected fuel consumption is built by a blank data object's own setEngineSize, so
		// the test does not copy the consumption constants.
		Calculator_Data_Backhoe expected = new Calculator_Data_Backhoe("", 0, 0, 0, 0);
		expected.setEngineSize(Calculator_Data_Backhoe.ninetyTwoHP, app);
		assertEquals(Calculator_Data_Backhoe.ninetyTwoHP, machine.getEngineSize());
		assertEquals(expected.roading_p392_fuelConsumption, machine.roading_p392_fuelConsumption, 1e-9);
		assertEquals(1500, machine.machineHoursPerYear);
		// The field takes the slider value 1.25 as it is, even though the label reads per gallon.
		assertEquals(1.25, machine.fuelCostPerLitre, 1e-9);

		// Position 6 also opens a backhoe screen but has no 85hp button, and with no click its
		// engine comes out as oneHundredHP.
		Activity fourCX = refine(6);
		assertNull(fourCX.findViewById(R.id.button_85hp));
		// Progress 90 becomes 0.9 per unit.
		move(fourCX, R.id.seek_fuelCost, 90);
		machine = next(fourCX, Calculator_Screen_Backhoe.class, "Backhoe");
		assertEquals(Calculator_Data_Backhoe.oneHundredHP, machine.getEngineSize());
		assertEquals(0.9, machine.fuelCostPerLitre, 1e-9);
	}

	@Test
	public void loadallStyleScreensPassHoursAndFuelCostToTheirEstimates() {
		// Each row holds the gallery position, the estimate screen Next must open, the extra key
		// suffix and the image the refine screen shows.
		Object[][] screens = {
				{ 0, Calculator_Screen_Loadall.class, "LoadAll", R.drawable.loadall },
				{ 1, Calculator_Screen_ConLoadall.class, "ConLoadAll", R.drawable.loadall },
				{ 3, Calculator_Screen_JS130.class, "JS130", R.drawable.js130 } };
		for (Object[] s : screens) {
			Activity screen = refine((Integer) s[0]);
			assertEquals(app.fetchTranslation("estimatedRunningTimePerAnnum"), text(screen, R.id.textView_runTime));
			assertEquals(app.fetchTranslation("setFuelCost"), text(screen, R.id.textView_fuelTitle));
			assertEquals(s[3], shadowOf(((ImageView) screen.findViewById(R.id.imageView_image)).getDrawable()).getCreatedFromResId());
			// the hours slider stops at 60 steps of 50 hours
			move(screen, R.id.seek_runTime, 75);
			// Progress 250 becomes 2.5 per litre in the default pound currency.
			move(screen, R.id.seek_fuelCost, 250);
			assertEquals(settings.addThousandSeperator(3000) + " hrs", text(screen, R.id.textView_hours));
			assertEquals("£" + app.getCurrencyText(2.5, true) + " p/l", text(screen, R.id.textView_volume));

			// M is inferred as Calculator_Data_Model, and the concrete type is reached through
			// hoursOf and fuelCostOf.
			Calculator_Data_Model machine = next(screen, (Class<?>) s[1], (String) s[2]);
			assertEquals(3000, hoursOf(machine));
			assertEquals(2.5, fuelCostOf(machine), 1e-9);
		}
	}

	@Test
	public void model427EngineButtonsPickTheEngineForTheEstimate() {
		// Position 2 opens the Model427 screen with the 427 engine selected.
		Activity screen = refine(2);
		assertEquals(YELLOW, background(screen, R.id.button_427));
		screen.findViewById(R.id.button_437).performClick();
		assertEquals(GREY, background(screen, R.id.button_427));
		assertEquals(YELLOW, background(screen, R.id.button_437));
		// 20 steps give 1000 hours, and progress 95 gives 0.95.
		move(screen, R.id.seek_runTime, 20);
		move(screen, R.id.seek_fuelCost, 95);

		Calculator_Data_Model427 machine = next(screen, Calculator_Screen_Model427.class, "Model427");
		Calculator_Data_Model427 expected = new Calculator_Data_Model427("", 0, 0, 0, 0);
		// Expected hill fuel consumption comes from the data class's own setEngineType for the 437
		// engine.
		expected.setEngineType(Calculator_Data_Model427.fourThreeSeven, app);
		assertEquals(Calculator_Data_Model427.fourThreeSeven, machine.engineType);
		assertEquals(expected.roadingHillFuelConsumption, machine.roadingHillFuelConsumption, 1e-9);
		assertEquals(1000, machine.machineHoursPerYear);
		assertEquals(0.95, machine.fuelCostPerLitre, 1e-9);
	}

	@Test
	public void tm320SuperButtonPicksTheSEngineForTheEstimate() {
		// Position 4 opens the TM320 screen. Only the hours slider moves here: 10 steps give 500
		// hours.
		Activity screen = refine(4);
		assertEquals(app.fetchTranslation("tm320ModelShort"), text(screen, R.id.button_normal));
		assertEquals(app.fetchTranslation("tm320SModelShort"), text(screen, R.id.button_super));
		assertEquals(app.fetchTranslation("engineType"), text(screen, R.id.textView_engineTitle));
		assertEquals(R.drawable.tm320, shadowOf(((ImageView) screen.findViewById(R.id.imageView_image)).getDrawable()).getCreatedFromResId());
		assertEquals(YELLOW, background(screen, R.id.button_normal));
		screen.findViewById(R.id.button_super).performClick();
		assertEquals(GREY, background(screen, R.id.button_normal));
		assertEquals(YELLOW, background(screen, R.id.button_super));
		move(screen, R.id.seek_runTime, 10);

		Calculator_Data_TM320 machine = next(screen, Calculator_Screen_TM320.class, "TM320");
		Calculator_Data_TM320 expected = new Calculator_Data_TM320("", 0, 0, 0, 0);
		// The super button maps to the tm320sT4 engine, whose towing consumption must reach the
		// parcel.
		expected.setEngineType(Calculator_Data_TM320.tm320sT4, app);
		assertEquals(Calculator_Data_TM320.tm320sT4, machine.engineType);
		assertEquals(expected.towing_fuelConsumption, machine.towing_fuelConsumption, 1e-9);
		assertEquals(500, machine.machineHoursPerYear);
	}

	@Test
	public void skidSteerSlidersReachTheEstimate() {
		// Position 8 opens with 1000 hrs and 0.65 per litre before anything moves, which is
		// progress 20 and 65.
		Activity screen = refine(8);
		assertEquals(settings.addThousandSeperator(1000) + " hrs", text(screen, R.id.textView_hours));
		assertEquals("£" + app.getCurrencyText(0.65, true) + " p/l", text(screen, R.id.textView_volume));
		// 45 steps give 2250 hours, and progress 110 gives 1.1.
		move(screen, R.id.seek_runTime, 45);
		move(screen, R.id.seek_fuelCost, 110);

		Calculator_Data_Skidsteer machine = next(screen, Calculator_Screen_Skidsteer.class, "Skidsteer");
		assertEquals(2250, machine.machineHoursPerYear);
		assertEquals(1.1, machine.fuelCostPerLitre, 1e-9);
	}

	@Test
	public void excavatorButtonsChooseWhichCalculatorNextOpens() {
		// Position 7 is the excavator. Its hours button starts selected, so the first Next opens
		// the hours calculator.
		Activity screen = refine(7);
		assertEquals(app.fetchTranslation("calculatorType"), text(screen, R.id.textView_calculatorTitle));
		assertEquals(YELLOW, background(screen, R.id.button_hours));
		move(screen, R.id.seek_fuelCost, 180);
		assertEquals("£" + app.getCurrencyText(1.8, true) + " p/l", text(screen, R.id.textView_volume));
		Calculator_Data_Excavator first = next(screen, Calculator_Screen_Excavator_Hours.class, "Excavator");
		assertEquals(1.8, first.fuelCostPerLitre, 1e-9);

		// Each row pairs a button with the screen Next must open after it. The list ends on hours
		// to show that switching back works.
		Object[][] choices = {
				{ R.id.button_trenching, Calculator_Screen_Excavator_Trenching.class },
				{ R.id.button_excavating, Calculator_Screen_Excavator_Excavating.class },
				{ R.id.button_hours, Calculator_Screen_Excavator_Hours.class } };
		for (Object[] choice : choices) {
			screen.findViewById((Integer) choice[0]).performClick();
			// After each click exactly the clicked button is yellow and the other two are grey.
			for (int id : new int[] { R.id.button_hours, R.id.button_excavating, R.id.button_trenching })
				assertEquals(id == (Integer) choice[0] ? YELLOW : GREY, background(screen, id));
			Calculator_Data_Excavator machine = next(screen, (Class<?>) choice[1], "Excavator");
			// The fuel cost set once at 1.8 carries into whichever calculator is chosen.
			assertEquals(1.8, machine.fuelCostPerLitre, 1e-9);
		}
	}

	/** Opens the model at this gallery position in the selector and follows its name button. */
	private static Activity refine(int position) {
		// setup() takes the selector through create, start and resume, so its views and listeners
		// exist.
		Calculator_Screen_ModelSelector selector = Robolectric.buildActivity(Calculator_Screen_ModelSelector.class).setup().get();
		((Gallery) selector.findViewById(R.id.gallery)).setSelection(position);
		// The gallery's selection reaches its listener through the main looper, so it must be
		// idled before the button reads the choice.
		shadowOf(Looper.getMainLooper()).idle();
		selector.findViewById(R.id.button_selectModel).performClick();
		// Robolectric only records the started intent, so the refine screen has to be built from
		// it here.
		return start(shadowOf(selector).getNextStartedActivity());
	}

	private static <T extends Activity> T start(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			// A missing class turns into a test failure rather than a checked exception.
			throw new AssertionError(e);
		}
	}

	/** Presses Next and returns the machine handed to the estimate screen, which must be screenClass. */
	private static <M> M next(Activity screen, Class<?> screenClass, String key) {
		screen.findViewById(R.id.button_next).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// This fails the test if Next targets a different estimate screen than expected.
		assertEquals(screenClass.getName(), intent.getComponent().getClassName());
		// The extra key is the data class name with the package-like prefix, for example
		// "...Calculator_Data_Backhoe".
		return intent.getParcelableExtra("com.jaltatra.jcb.Calculator_Data_" + key);
	}

	/**
	 * The hours field is not on Calculator_Data_Model, so this dispatches by type. Anything that
	 * is neither LoadAll nor ConLoadAll is cast to JS130.
	 */
	private static int hoursOf(Calculator_Data_Model m) {
		return m instanceof Calculator_Data_LoadAll ? ((Calculator_Data_LoadAll) m).machineHoursPerYear
				: m instanceof Calculator_Data_ConLoadAll ? ((Calculator_Data_ConLoadAll) m).machineHoursPerYear
				: ((Calculator_Data_JS130) m).machineHoursPerYear;
	}

	private static double fuelCostOf(Calculator_Data_Model m) {
		return m instanceof Calculator_Data_LoadAll ? ((Calculator_Data_LoadAll) m).fuelCostPerLitre
				: m instanceof Calculator_Data_ConLoadAll ? ((Calculator_Data_ConLoadAll) m).fuelCostPerLitre
				: ((Calculator_Data_JS130) m).fuelCostPerLitre;
	}

	/**
	 * setProgress fires the bar's change listener just as a drag would, so the screen updates its
	 * labels and stored value.
	 */
	private static void move(Activity screen, int id, int progress) {
		((SeekBar) screen.findViewById(id)).setProgress(progress);
	}

	private static int background(Activity screen, int id) {
		// Returns the drawable's resource id, which is compared against YELLOW or GREY.
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
