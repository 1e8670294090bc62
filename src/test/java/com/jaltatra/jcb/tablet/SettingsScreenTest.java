/*
 * Checks the settings screen under Robolectric through both what the screen shows and what the
 * shared Settings_Data returns. This covers the tab bar, the language, region and volume steppers,
 * and the currency and measurement radios. Each screen is opened from the intent that the landing
 * screen's settings button starts. A click saves its choice on the application's settings object
 * at once, so a second screen from open shows the earlier choice. Each test starts from the first
 * entry of every list and from the pound.
 */
package com.jaltatra.jcb.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.jaltatra.jcb.tablet.eco.Eco_Fuel_Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	private JCBApplication app;
	private Settings_Data settings;

	/**
	 * Robolectric gives each test a fresh application, so these references are taken again before
	 * every test.
	 */
	@Before
	public void setUp() {
		app = (JCBApplication) RuntimeEnvironment.getApplication();
		settings = app.settings;
	}

	/** Opens the settings screen the way the home menu does. */
	private SettingsScreen open() {
		LandingScreen landing = Robolectric.buildActivity(LandingScreen.class).setup().get();
		landing.findViewById(R.id.button_settings).performClick();
		Intent intent = shadowOf(landing).getNextStartedActivity();
		// Building from the started intent gives the settings screen exactly what the home menu
		// sends, not a bare intent.
		return Robolectric.buildActivity(SettingsScreen.class, intent).setup().get();
	}

	private static String text(SettingsScreen screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void click(SettingsScreen screen, int id, int times) {
		for (int i = 0; i < times; i++) {
			screen.findViewById(id).performClick();
		}
	}

	private static int background(SettingsScreen screen, int id) {
		// Robolectric's shadow records which drawable resource a background was created from, so
		// tab and radio highlights can be compared by resource id.
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void tabBarShowsTheSettingsTitleHighlightsItsTabAndOpensTheOtherSections() {
		SettingsScreen screen = open();

		assertEquals("Settings", text(screen, R.id.textView_tabtitle));
		assertEquals(R.drawable.sharedelements_settings_highlight, background(screen, R.id.button_settings));
		assertEquals(R.drawable.sharedelements_efficiency_calculator_lowlight,
				background(screen, R.id.button_calculator));
		assertEquals(R.drawable.sharedelements_dealer_locator_lowlight, background(screen, R.id.button_dealerLocator));
		assertEquals(R.drawable.tab_eco_course, background(screen, R.id.button_eco));

		screen.findViewById(R.id.button_settings).performClick();
		// The settings tab on its own screen starts nothing, so no intent is waiting.
		assertNull(shadowOf(screen).getNextStartedActivity());

		Object[][] tabs = {
				{ R.id.button_calculator, Calculator_Screen_ModelSelector.class },
				{ R.id.button_dealerLocator, Dealer_Screen_Locator.class },
				{ R.id.button_eco, Eco_Fuel_Screen.class } };
		for (Object[] tab : tabs) {
			screen.findViewById((Integer) tab[0]).performClick();
			Intent started = shadowOf(screen).getNextStartedActivity();
			assertEquals(((Class<?>) tab[1]).getName(), started.getComponent().getClassName());
			// Each other tab must start its section with CLEAR_TOP; the mask lets other flags be
			// set as well.
			assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
	}

	@Test
	public void steppingTheLanguageRetranslatesTheScreenAndIsSaved() {
		SettingsScreen screen = open();
		assertEquals("Language", text(screen, R.id.textView_languageTitle));

		// One step right from English lands on Français and retranslates every label at once,
		// including the tab title and the metric radio.
		screen.findViewById(R.id.imageButton_languageRight).performClick();
		assertEquals("Français", settings.getLanguage());
		assertEquals("Français", text(screen, R.id.textView_languageValue));
		assertEquals("Langue", text(screen, R.id.textView_languageTitle));
		assertEquals("Région", text(screen, R.id.textView_RegionTitle));
		assertEquals("Devise", text(screen, R.id.textView_currencyTitle));
		assertEquals("Paramètres", text(screen, R.id.textView_tabtitle));
		assertEquals("Métrique", text(screen, R.id.radio_metric));

		// Every other table is read: each language shows its own title for the language row.
		String[] titles = { "Sprache", "Lingua", "Idioma", "Idioma", "Язык", "Dil" };
		for (int i = 0; i < titles.length; i++) {
			screen.findViewById(R.id.imageButton_languageRight).performClick();
			// The index is i + 2 because English and Français, entries 0 and 1, are already
			// passed; the last step reaches the entry shown as Türkçe.
			assertEquals(settings.languages[i + 2], settings.getLanguage());
			assertEquals(titles[i], text(screen, R.id.textView_languageTitle));
		}
		assertEquals("Ayarlar", text(screen, R.id.textView_tabtitle));

		// A screen opened later shows the saved language, with the volume unit translated too.
		SettingsScreen reopened = open();
		assertEquals("Türkçe", text(reopened, R.id.textView_languageValue));
		assertEquals("Hacim", text(reopened, R.id.textView_volumeTitle));
		// The volume row is still on its first unit, now shown from the Türkçe table.
		assertEquals("Litre", text(reopened, R.id.textView_volumeValue));
	}

	@Test
	public void northAmericaSwitchesEnglishToTheUsTable() {
		SettingsScreen screen = open();
		assertEquals("Litres", text(screen, R.id.textView_volumeValue));

		// REGION_NORTHAMERICA serves as a click count, so the region must start at index 0 and the
		// constant must equal North America's index in regions.
		click(screen, R.id.imageButton_regionRight, settings.REGION_NORTHAMERICA);
		assertEquals("North America", settings.getRegion());
		assertEquals("North America", text(screen, R.id.textView_regionValue));
		// North America switches English to the US table: Litres becomes Liters and the postcode
		// prompt asks for a ZIP Code.
		assertEquals("Liters", text(screen, R.id.textView_volumeValue));
		assertEquals("Enter ZIP Code", app.fetchTranslation("enterPostcode"));

		screen.findViewById(R.id.imageButton_regionRight).performClick();
		// One step past North America brings the English table back.
		assertEquals("Litres", text(screen, R.id.textView_volumeValue));
	}

	@Test
	public void arrowsStopAtBothEndsOfTheirLists() {
		SettingsScreen screen = open();
		// Each row holds its left arrow, right arrow and value view, paired by index with the
		// lists below and with saved.
		int[][] rows = {
				{ R.id.imageButton_languageLeft, R.id.imageButton_languageRight, R.id.textView_languageValue },
				{ R.id.imageButton_regionLeft, R.id.imageButton_regionRight, R.id.textView_regionValue },
				{ R.id.imageButton_volumeLeft, R.id.imageButton_volumeRight, R.id.textView_volumeValue } };
		String[][] lists = { settings.languages, settings.regions, settings.volumes };

		for (int row = 0; row < rows.length; row++) {
			String shown = text(screen, rows[row][2]);
			screen.findViewById(rows[row][0]).performClick();
			// Pressing left at the first entry leaves both the shown text and the saved value
			// unchanged.
			assertEquals(shown, text(screen, rows[row][2]));
			assertEquals(lists[row][0], saved(row));

			// length + 2 clicks is more than reaching the end needs, so the extra clicks check
			// that right stops at the last entry; the next step checks that left stops at the
			// first.
			click(screen, rows[row][1], lists[row].length + 2);
			assertEquals(lists[row][lists[row].length - 1], saved(row));

			click(screen, rows[row][0], lists[row].length + 2);
			assertEquals(lists[row][0], saved(row));
		}
		// Every row ends back on its first entry, so the screen returns to English, Europe and
		// Litres.
		assertEquals("English", text(screen, R.id.textView_languageValue));
		assertEquals("Europe", text(screen, R.id.textView_regionValue));
		assertEquals("Litres", text(screen, R.id.textView_volumeValue));
	}

	private String saved(int row) {
		// Row 0 is language, row 1 is region, and any other row is volume.
		return row == 0 ? settings.getLanguage() : row == 1 ? settings.getRegion() : settings.getVolume();
	}

	@Test
	public void eachCurrencyIsSavedHighlightedAndBecomesTheCurrencySymbol() {
		SettingsScreen screen = open();
		int[] radios = { R.id.radio_pound, R.id.radio_dollar, R.id.radio_euro };
		String[] symbols = { "£", "$", "€" };
		assertHighlighted(screen, radios, 0, R.drawable.settings_currencyhighlight, R.drawable.settings_currencylowlight);

		// The order 2, 1, 0, 2 visits every currency, moves back off the pound and ends on the
		// euro for the reopened check.
		for (int chosen : new int[] { 2, 1, 0, 2 }) {
			screen.findViewById(radios[chosen]).performClick();
			assertEquals(symbols[chosen], settings.getCurrencySymbol());
			assertHighlighted(screen, radios, chosen, R.drawable.settings_currencyhighlight,
					R.drawable.settings_currencylowlight);
			for (int i = 0; i < radios.length; i++) {
				// The chosen radio's text turns black over its highlight; the others stay white.
				assertEquals(i == chosen ? Color.BLACK : Color.WHITE,
						((TextView) screen.findViewById(radios[i])).getCurrentTextColor());
			}
		}

		// The stored euro is highlighted when the screen is opened again.
		assertHighlighted(open(), radios, 2, R.drawable.settings_currencyhighlight,
				R.drawable.settings_currencylowlight);
	}

	/**
	 * Only the chosen index may have the high background; every other radio must have the low one.
	 */
	private static void assertHighlighted(SettingsScreen screen, int[] radios, int chosen, int high, int low) {
		for (int i = 0; i < radios.length; i++) {
			assertEquals(i == chosen ? high : low, background(screen, radios[i]));
		}
	}

	@Test
	public void volumeAndMeasurementChoicesChangeConversionsAndSymbols() {
		SettingsScreen screen = open();
		// Litres is the default volume, so converting litres returns its input.
		assertEquals(10.0, settings.convertLitres(10), 1e-9);
		assertEquals("ltrs", settings.getVolumeSymbol());
		assertEquals("p/l", settings.getPricePerUnitSymbol());

		screen.findViewById(R.id.imageButton_volumeRight).performClick();
		assertEquals("gallons", settings.getVolume());
		assertEquals("Gallons", text(screen, R.id.textView_volumeValue));
		// 10 litres is 10 / 4.54609, about 2.19969 imperial gallons.
		assertEquals(2.19969, settings.convertLitres(10), 1e-4);
		assertEquals("Gal.", settings.getVolumeSymbol());
		assertEquals("p/gln", settings.getPricePerUnitSymbol());

		screen.findViewById(R.id.imageButton_volumeRight).performClick();
		assertEquals("usGallons", settings.getVolume());
		assertEquals("US Gallons", text(screen, R.id.textView_volumeValue));
		// 10 litres is 10 / 3.785411784, about 2.64172 US gallons.
		assertEquals(2.64172, settings.convertLitres(10), 1e-4);
		assertEquals("US Gal.", settings.getVolumeSymbol());
		assertEquals("p/gln (US)", settings.getPricePerUnitSymbol());

		int[] radios = { R.id.radio_metric, R.id.radio_imperial };
		assertEquals("Metric", text(screen, R.id.radio_metric));
		assertEquals("Imperial", text(screen, R.id.radio_imperial));
		assertHighlighted(screen, radios, 0, R.drawable.settings_metrichighlight, R.drawable.settings_metriclowlight);
		assertEquals(10.0, settings.convertKG(10), 1e-9);
		assertEquals("kgs", settings.getWeightSymbol());

		screen.findViewById(R.id.radio_imperial).performClick();
		assertEquals("imperial", settings.getMeasurement());
		assertHighlighted(screen, radios, 1, R.drawable.settings_metrichighlight, R.drawable.settings_metriclowlight);
		// 10 kg is 10 / 0.45359237, about 22.0462 lb.
		assertEquals(22.0462, settings.convertKG(10), 1e-3);
		assertEquals("lbs", settings.getWeightSymbol());
		// A new screen from open highlights imperial, which shows the measurement was stored.
		assertHighlighted(open(), radios, 1, R.drawable.settings_metrichighlight, R.drawable.settings_metriclowlight);

		// The first screen still responds after another screen was opened, and metric is saved
		// again.
		screen.findViewById(R.id.radio_metric).performClick();
		assertEquals("metric", settings.getMeasurement());
		assertHighlighted(screen, radios, 0, R.drawable.settings_metrichighlight, R.drawable.settings_metriclowlight);
		assertEquals("kgs", settings.getWeightSymbol());
	}
}
