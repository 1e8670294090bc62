/*
 * Shows and edits the app's display preferences. Language, region and volume are stepped through
 * with left and right arrow buttons, while currency and measurement are picked from highlighted
 * radio buttons. onCreate binds the views, fonts and click handler. UpdateButtons then finds where
 * each stored value sits in the Settings_Data arrays and keeps that position in the current*Index
 * fields. onClick moves those positions within the array bounds, writes each new value straight
 * back through the save methods, and ends with updateLabels so the translated text follows every
 * change.
 */
package com.jaltatra.jcb.tablet;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Acts as the single click listener for all six arrow buttons and five radio buttons, telling them
 * apart by view id in onClick.
 */
public class SettingsScreen extends Activity implements View.OnClickListener
{
	/**
	 * Selection on these buttons is drawn by this class itself, by swapping highlight and lowlight
	 * backgrounds and setting text colors.
	 */
	private RadioButton radio_pound 	= null;
	private RadioButton radio_dollar 	= null;
	private RadioButton radio_euro 		= null;
	private RadioButton radio_metric 	= null;
	private RadioButton radio_imperial 	= null;
	
	/**
	 * The value views show the current choice as text, and the title views receive translated text
	 * in updateLabels.
	 */
	private TextView 	textView_regionValue = null;
	private TextView 	textView_volumeValue = null;
	private TextView 	textView_languageValue = null;
	private TextView 	textView_regionTitle = null;
	private TextView 	textView_volumeTitle = null;
	private TextView 	textView_languageTitle = null;
	private TextView 	textView_currencyTitle = null;
	private TextView 	textView_measurementTitle = null;
	
	
	private TabBar tabBar = null;
	
	/**
	 * Settings object taken from the application in onCreate. It must be set before UpdateButtons
	 * runs, because that method reads every option array and getter on it.
	 */
	Settings_Data appSettings = null;
	
	private RelativeLayout settingsLayout = null;
	
	/**
	 * Positions of the stored values within the languages, regions, volumes and measurements
	 * arrays. Each stays 0 if its stored value is not found in its array, and the arrow handlers
	 * in onClick step from these positions.
	 */
	private int currentLanguageIndex = 0;
	private int currentRegionIndex = 0;
	private int currentVolumeIndex = 0;
	private int currentMeasurementIndex = 0;
	
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) 
	 {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.settings_screen);
	        
	        // The settings instance is held by the application, so the values saved here go to the
	        // same object the rest of the app reaches through it.
	        appSettings = ((JCBApplication)getApplication()).settings;
	        
	        settingsLayout = (RelativeLayout) findViewById(R.id.settings_layout);
				
	        // The display width in pixels is passed to the tab bar along with the tab to mark as
	        // active.
	        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay(); 
	    	int width = display.getWidth(); 
	        tabBar = (TabBar)findViewById(R.id.tabbar);
	        tabBar.SetActiveTab(TabBar.TabType.SETTINGS,width);
	        		
			// Views are looked up inside the settings layout. Each cast assumes the layout
			// declares that id with the matching widget type, otherwise a ClassCastException or
			// NullPointerException follows.
			radio_pound = (RadioButton)settingsLayout.findViewById(R.id.radio_pound);
			radio_dollar = (RadioButton)settingsLayout.findViewById(R.id.radio_dollar);
			radio_euro = (RadioButton)settingsLayout.findViewById(R.id.radio_euro);
			radio_metric = (RadioButton)settingsLayout.findViewById(R.id.radio_metric);
			radio_imperial = (RadioButton)settingsLayout.findViewById(R.id.radio_imperial);

			textView_languageTitle = (TextView)settingsLayout.findViewById(R.id.textView_languageTitle);
			textView_languageValue = (TextView)settingsLayout.findViewById(R.id.textView_languageValue);
			textView_regionTitle = (TextView)settingsLayout.findViewById(R.id.textView_RegionTitle);
			textView_regionValue = (TextView)settingsLayout.findViewById(R.id.textView_regionValue);
			textView_volumeTitle = (TextView)settingsLayout.findViewById(R.id.textView_volumeTitle);
			textView_volumeValue = (TextView)settingsLayout.findViewById(R.id.textView_volumeValue);
			
			textView_currencyTitle = (TextView)settingsLayout.findViewById(R.id.textView_currencyTitle);
			textView_measurementTitle = (TextView)settingsLayout.findViewById(R.id.textView_measurementTitle);	
			
			// Every title, value and radio button gets the application's shared normal typeface.
			textView_languageTitle.setTypeface(JCBApplication.typefaceNormal);
			textView_languageValue.setTypeface(JCBApplication.typefaceNormal);
			textView_regionTitle.setTypeface(JCBApplication.typefaceNormal);
			textView_regionValue.setTypeface(JCBApplication.typefaceNormal);
			textView_volumeTitle.setTypeface(JCBApplication.typefaceNormal);
			textView_volumeValue.setTypeface(JCBApplication.typefaceNormal);
			textView_currencyTitle.setTypeface(JCBApplication.typefaceNormal);
			textView_measurementTitle.setTypeface(JCBApplication.typefaceNormal);
			

			radio_pound.setTypeface(JCBApplication.typefaceNormal);
			radio_dollar.setTypeface(JCBApplication.typefaceNormal);
			radio_euro.setTypeface(JCBApplication.typefaceNormal);
			radio_metric.setTypeface(JCBApplication.typefaceNormal);
			radio_imperial.setTypeface(JCBApplication.typefaceNormal);
			
			
			
			((ImageButton)settingsLayout.findViewById(R.id.imageButton_languageLeft)).setOnClickListener(this);
			((ImageButton)settingsLayout.findViewById(R.id.imageButton_languageRight)).setOnClickListener(this);
			((ImageButton)settingsLayout.findViewById(R.id.imageButton_regionLeft)).setOnClickListener(this);
			((ImageButton)settingsLayout.findViewById(R.id.imageButton_regionRight)).setOnClickListener(this);
			((ImageButton)settingsLayout.findViewById(R.id.imageButton_volumeLeft)).setOnClickListener(this);
			((ImageButton)settingsLayout.findViewById(R.id.imageButton_volumeRight)).setOnClickListener(this);
			
			// The radio buttons route through the same onClick as the arrows, so their highlight
			// state is set by this class on each click.
			radio_pound.setOnClickListener(this);
			radio_dollar.setOnClickListener(this);
			radio_euro.setOnClickListener(this);
			radio_metric.setOnClickListener(this);
			radio_imperial.setOnClickListener(this);
			
			// This fills the values once. onStart then runs UpdateButtons again, followed by
			// updateLabels.
			UpdateButtons();
	}

/**
 * Matches each stored setting against its option array by string equality and records the index of
 * the match, so the arrows start from the saved position. For example, a stored language of
 * "Deutsch" matches languages[2], which sets currentLanguageIndex to 2 and shows that text.
 * Currency has no index: the stored symbol alone decides which of the three buttons gets the
 * highlight background and black text.
 */
private void UpdateButtons()
{
	
		//Ok we need to find the currenty selected language, and set the correct buttons accordingly.
		//We need to search through the whole list until we find it.
		for (int i = 0; i < appSettings.languages.length; i++) 
		{
			// getLanguage returns the English entry when nothing is stored, so on first launch
			// index 0 is matched.
			if(appSettings.getLanguage().toString().equals(appSettings.languages[i].toString()))
			{
				currentLanguageIndex = i;
				textView_languageValue.setText(appSettings.languages[i]);
				break;
			}
		}
		//now for the region list
		for (int i = 0; i < appSettings.regions.length; i++) 
		{
			if(appSettings.getRegion().toString().equals(appSettings.regions[i].toString()))
			{
				currentRegionIndex = i;
				textView_regionValue.setText(appSettings.regions[i]);
				break;
			}
		}
		//now for the volume list
		for (int i = 0; i < appSettings.volumes.length; i++) 
		{
			if(appSettings.getVolume().toString().equals(appSettings.volumes[i].toString()))
			{
				currentVolumeIndex = i;
				textView_volumeValue.setText(appSettings.volumes[i]);
				break;
			}
		}
		
		//now for the currency
				if(appSettings.getCurrency().toString().equals("£"))
				{
					// getCurrency returns only one of the three symbols and substitutes £ for any
					// other stored value, so exactly one of these branches runs.
					radio_pound.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_currencyhighlight));
					radio_dollar.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_currencylowlight));
					radio_euro.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_currencylowlight));
					radio_pound.setTextColor(Color.BLACK);
				} 
				else if (appSettings.getCurrency().toString().equals("$"))
				{
					radio_pound.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_currencylowlight));
					radio_dollar.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_currencyhighlight));
					radio_euro.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_currencylowlight));
					radio_dollar.setTextColor(Color.BLACK);
				}
		
				else if (appSettings.getCurrency().toString().equals("€"))	
				{
					radio_pound.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_currencylowlight));
					radio_dollar.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_currencylowlight));
					radio_euro.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_currencyhighlight));
					radio_euro.setTextColor(Color.BLACK);

				}
		
		
		//now for the measurement metric or imperial
		for (int i = 0; i < appSettings.measurements.length; i++) 
		{
			if(appSettings.getMeasurement().toString().equals(appSettings.measurements[i].toString()))
			{
				currentMeasurementIndex = i;
				// METRIC is 0, so a match at index 1 (imperial) takes the else branch and
				// highlights the imperial button.
				if(currentMeasurementIndex == appSettings.METRIC)
				{
					radio_metric.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_metrichighlight));
					radio_imperial.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_metriclowlight));
					radio_metric.setTextColor(Color.BLACK);
				}		
				else
				{
					radio_metric.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_metriclowlight));
					radio_imperial.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_metrichighlight));
					radio_imperial.setTextColor(Color.BLACK);
				}
				// Stops at the first match. If nothing matches, neither measurement button is
				// given a background here.
				break;
			}
		}
		
	}

/**
 * Runs on every return to this screen, so titles and highlights follow settings changed elsewhere.
 * updateLabels runs last, so the volume value shows its translation rather than the raw list entry.
 */
@Override
public void onStart()
{
	super.onStart();
	UpdateButtons();
	updateLabels();
}

/**
 * Sets the titles, the volume value, the radio captions and the tab bar title from translation
 * keys. Some keys are fixed words, and others are stored values or array entries passed as they
 * are.
 */
private void updateLabels()
{
	 

	textView_languageTitle.setText(((JCBApplication)getApplication()).fetchTranslation("language"));
	textView_regionTitle.setText(((JCBApplication)getApplication()).fetchTranslation("regionFormat"));
	textView_volumeTitle.setText(((JCBApplication)getApplication()).fetchTranslation("volume"));
	textView_currencyTitle.setText(((JCBApplication)getApplication()).fetchTranslation("currency"));
	textView_measurementTitle.setText(((JCBApplication)getApplication()).fetchTranslation("measurement"));
	
	// Replaces the raw list entry that UpdateButtons or the volume arrows wrote. Because onClick
	// always ends here, the volume value is shown through fetchTranslation rather than as text
	// such as "usGallons".
	textView_volumeValue.setText(((JCBApplication)getApplication()).fetchTranslation(appSettings.getVolume()));
	
	
	// The captions use the measurements array entries at the METRIC and IMPERIAL indices as
	// translation keys.
	radio_metric.setText(((JCBApplication)getApplication()).fetchTranslation(appSettings.measurements[appSettings.METRIC]));
	radio_imperial.setText(((JCBApplication)getApplication()).fetchTranslation(appSettings.measurements[appSettings.IMPERIAL]));
	
	((JCBApplication)getApplication()).fetchTranslation("settings");
	
	
	tabBar.setTitle(((JCBApplication)getApplication()).fetchTranslation("settings"));

}





	
 

/**
 * Compares the clicked view's id against each control. Within each group the checks form an
 * if/else-if chain, so one click matches at most one branch per group. The arrow steps stop at the
 * array ends: with three volumes, pressing right at index 2 does nothing, because 2 + 1 is not
 * below 3.
 */
@Override
public void onClick(View view) 
{
	//Check the language buttons
	if (view.getId() == R.id.imageButton_languageLeft)
	{
		// At index 0 the left arrow is ignored, and the list does not wrap around.
		if(currentLanguageIndex > 0) 
		{
			currentLanguageIndex--;
			textView_languageValue.setText(appSettings.languages[currentLanguageIndex]);
			// The value is re-centered after its text changes.
			textView_languageValue.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);	
			// The new choice is saved at once. updateLabels then runs at the end of onClick and
			// fetches all translated titles again.
			appSettings.saveLanguage(appSettings.languages[currentLanguageIndex]);
		}
	}
	else if (view.getId() == R.id.imageButton_languageRight)
	{
		if(currentLanguageIndex + 1 < appSettings.languages.length) 
		{
			currentLanguageIndex++;
			textView_languageValue.setText(appSettings.languages[currentLanguageIndex]);
			textView_languageValue.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			appSettings.saveLanguage(appSettings.languages[currentLanguageIndex]);
		}
	}
	
	
	//Check the Region buttons
	if (view.getId() == R.id.imageButton_regionLeft)
	{
		if(currentRegionIndex > 0) 
		{
			currentRegionIndex--;
			textView_regionValue.setText(appSettings.regions[currentRegionIndex]);
			textView_regionValue.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);	
			appSettings.saveRegion(appSettings.regions[currentRegionIndex]);
		}
	}
	else if (view.getId() == R.id.imageButton_regionRight)
	{
		// The right arrow moves only while a next entry exists. With nine regions, the last index
		// it can reach is 8.
		if(currentRegionIndex + 1 < appSettings.regions.length) 
		{
			currentRegionIndex++;
			textView_regionValue.setText(appSettings.regions[currentRegionIndex]);
			textView_regionValue.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			appSettings.saveRegion(appSettings.regions[currentRegionIndex]);
		}
	}
	
	
	//Check the Volume buttons
	if (view.getId() == R.id.imageButton_volumeLeft)
	{
		if(currentVolumeIndex > 0) 
		{
			currentVolumeIndex--;
			textView_volumeValue.setText(appSettings.volumes[currentVolumeIndex]);
			textView_volumeValue.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);	
			appSettings.saveVolume(appSettings.volumes[currentVolumeIndex]);
		}
	}
	else if (view.getId() == R.id.imageButton_volumeRight)
	{
		if(currentVolumeIndex + 1 < appSettings.volumes.length) 
		{
			currentVolumeIndex++;
			textView_volumeValue.setText(appSettings.volumes[currentVolumeIndex]);
			textView_volumeValue.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);	
			appSettings.saveVolume(appSettings.volumes[currentVolumeIndex]);
		}
	}
	
	
	//Check the currency buttons
	if (view.getId() == R.id.radio_pound)
	{
		// Each currency branch sets all three backgrounds and all three text colors. It then
		// stores the symbol, which is one of the three that getCurrency accepts.
		radio_pound.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_currencyhighlight));
		radio_dollar.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_currencylowlight));
		radio_euro.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_currencylowlight));
		
		radio_pound.setTextColor(Color.BLACK);
		radio_dollar.setTextColor(Color.WHITE);
		radio_euro.setTextColor(Color.WHITE);
		
		appSettings.saveCurrency("£");
	}
	else if (view.getId() == R.id.radio_dollar)
	{
		radio_pound.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_currencylowlight));
		radio_dollar.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_currencyhighlight));
		radio_euro.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_currencylowlight));
		
		radio_pound.setTextColor(Color.WHITE);
		radio_dollar.setTextColor(Color.BLACK);
		radio_euro.setTextColor(Color.WHITE);
		
		appSettings.saveCurrency("$");
	}
	else if (view.getId() == R.id.radio_euro)
	{
		radio_pound.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_currencylowlight));
		radio_dollar.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_currencylowlight));
		radio_euro.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_currencyhighlight));
		
		radio_pound.setTextColor(Color.WHITE);
		radio_dollar.setTextColor(Color.WHITE);
		radio_euro.setTextColor(Color.BLACK);
		
		appSettings.saveCurrency("€");
	}
	
	if (view.getId() == R.id.radio_metric)
	{
		// Metric is saved only when the current index is above METRIC, that is, when imperial is
		// selected. A click on the button that is already selected changes nothing.
		if(currentMeasurementIndex > appSettings.METRIC) 
		{
			currentMeasurementIndex = appSettings.METRIC;
			radio_metric.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_metrichighlight));
			radio_imperial.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_metriclowlight));
			radio_imperial.setTextColor(Color.WHITE);
			radio_metric.setTextColor(Color.BLACK);
			appSettings.saveMeasurement(appSettings.measurements[currentMeasurementIndex]);
		}
	}
	else if (view.getId() == R.id.radio_imperial)
	{
		// Imperial is saved only while metric is selected, and the index is then set to IMPERIAL,
		// which is 1.
		if(currentMeasurementIndex == appSettings.METRIC) 
		{
			currentMeasurementIndex = appSettings.IMPERIAL;
			radio_metric.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_metriclowlight));
			radio_imperial.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings_metrichighlight));
			
			radio_imperial.setTextColor(Color.BLACK);
			radio_metric.setTextColor(Color.WHITE);
			appSettings.saveMeasurement(appSettings.measurements[currentMeasurementIndex]);
		}
	}
	// Runs after every click, including clicks that changed nothing, so the translated labels are
	// refreshed each time.
	updateLabels();
	
}

}
