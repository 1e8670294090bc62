/*
 * Starts the landing screen under Robolectric and checks three things. The application has been
 * set up: settings, both shared typefaces, and four operators with Excavator first and Loadall
 * last. The home captions show their English texts. Each home button and its caption start the
 * expected section.
 */
package com.jaltatra.jcb.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.jaltatra.jcb.tablet.eco.Eco_Fuel_Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LandingScreenTest {

	@Test
	public void startBuildsTheAppAndEachHomeEntryOpensItsSection() {
		LandingScreen screen = Robolectric.buildActivity(LandingScreen.class).setup().get();
		JCBApplication app = (JCBApplication) RuntimeEnvironment.getApplication();

		assertNotNull(app.settings);
		assertNotNull(JCBApplication.typefaceBold);
		assertNotNull(JCBApplication.typefaceNormal);
		assertEquals(4, app.operators.size());
		assertEquals("Excavator", app.operators.get(0).name);
		assertEquals("Loadall", app.operators.get(3).name);

		assertEquals("Fuel Calculator", text(screen, R.id.textView_calculator));
		assertEquals("Dealer Locator", text(screen, R.id.textView_findADealer));
		assertEquals("Settings", text(screen, R.id.textView_settings));

		// Each section appears twice because the button and the caption beside it both open it.
		Object[][] entries = {
				{ R.id.button_calculator, Calculator_Screen_ModelSelector.class },
				{ R.id.textView_calculator, Calculator_Screen_ModelSelector.class },
				{ R.id.button_findADealer, Dealer_Screen_Locator.class },
				{ R.id.textView_findADealer, Dealer_Screen_Locator.class },
				{ R.id.button_settings, SettingsScreen.class },
				{ R.id.textView_settings, SettingsScreen.class },
				{ R.id.button_eco, Eco_Fuel_Screen.class },
				{ R.id.textView_eco, Eco_Fuel_Screen.class } };
		for (Object[] entry : entries) {
			screen.findViewById((Integer) entry[0]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// start its own click caused; a click that starts nothing gives null and fails here.
			assertEquals(((Class<?>) entry[1]).getName(),
					shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}

	private static String text(LandingScreen screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
