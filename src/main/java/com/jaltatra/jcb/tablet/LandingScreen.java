/*
 * Home screen with four entries (calculator, dealer finder, settings, eco), each shown as an image
 * button and a text label. onCreate finds the views and registers this activity as the click
 * listener for all eight. onStart sets the label texts through the application's fetchTranslation.
 * onClick maps the tapped view to the screen it opens.
 */
package com.jaltatra.jcb.tablet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatra.jcb.tablet.eco.Eco_Fuel_Screen;

public class LandingScreen extends Activity implements View.OnClickListener  {
	
	/**
	 * Assigned in onCreate; these stay null if the view lookup there fails.
	 */
	ImageButton button_eco = null;
	ImageButton button_calculator = null;
	ImageButton button_findADealer = null;
	ImageButton button_settings = null;
	
	TextView textview_calculator = null;
	TextView textview_dealer = null;
	TextView textview_settings = null;
	TextView textview_eco = null;

	private RelativeLayout layout = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.landing_screen);

        // Views are looked up inside relativeLayout_main. An exception here stops the remaining
        // lookups and listener setup, and it is caught so the activity still shows.
        try{
        
        	layout = (RelativeLayout)findViewById(R.id.relativeLayout_main);
        	button_eco = (ImageButton)layout.findViewById(R.id.button_eco);
        	button_calculator = (ImageButton)layout.findViewById(R.id.button_calculator);
        	button_findADealer = (ImageButton)layout.findViewById(R.id.button_findADealer);
        	button_settings = (ImageButton)layout.findViewById(R.id.button_settings);

        	textview_calculator = (TextView)layout.findViewById(R.id.textView_calculator);
        	textview_dealer = (TextView)layout.findViewById(R.id.textView_findADealer);
        	textview_settings = (TextView)layout.findViewById(R.id.textView_settings);
        	textview_eco = (TextView)layout.findViewById(R.id.textView_eco);
        	
        	// Both the icon and its label are wired, so a tap on either one opens the same screen.
        	button_eco.setOnClickListener(this);
        	button_calculator.setOnClickListener(this);
        	textview_calculator.setOnClickListener(this);
        	button_findADealer.setOnClickListener(this);
        	textview_dealer.setOnClickListener(this);
        	button_settings.setOnClickListener(this);
        	textview_settings.setOnClickListener(this);
        	textview_eco.setOnClickListener(this);
        	
        	// The typeface is the static font loaded in JCBApplication.onCreate, which runs before
        	// this activity is created.
        	textview_calculator.setTypeface(JCBApplication.typefaceNormal);
        	textview_dealer.setTypeface(JCBApplication.typefaceNormal);
        	textview_settings.setTypeface(JCBApplication.typefaceNormal);
        	textview_eco.setTypeface(JCBApplication.typefaceNormal);
        }catch(Exception e){
        	System.out.println();
        }

    }
	
	@Override
	public void onStart(){
		// Runs each time the screen becomes visible, including on return from the settings screen,
		// so a changed language or region shows at once. It depends on onCreate having found the
		// text views.
		super.onStart();
		//re-translate the text each time we launch this view controller in case the user has changed the settings
		textview_calculator.setText(((JCBApplication)getApplication()).fetchTranslation("calculator"));
    	textview_dealer.setText(((JCBApplication)getApplication()).fetchTranslation("dealerLocator"));
    	textview_settings.setText(((JCBApplication)getApplication()).fetchTranslation("settings"));
	}
	
	@Override
	public void onClick(View v) {
		
		// Compares the view by equality against each button and label pair. The first match starts
		// its screen and returns, and a view that matches none does nothing.
		Intent newIntent = null;
		
		//open the calculator
		if(v.equals(button_calculator) || v.equals(textview_calculator)){
        	newIntent = new Intent(LandingScreen.this, Calculator_Screen_ModelSelector.class);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(newIntent);
            return;
		}
		
		//open the dealer finder screen
		if(v.equals(button_findADealer) || v.equals(textview_dealer)){
            newIntent = new Intent(LandingScreen.this, Dealer_Screen_Locator.class);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(newIntent);
            return;
		}
		
		//open the settings
		if(v.equals(button_settings) || v.equals(textview_settings)){
        	newIntent = new Intent(LandingScreen.this, SettingsScreen.class);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(newIntent);
            return;
		}
		
		//open the eco menu
		if(v.equals(button_eco) || v.equals(textview_eco)){
        	newIntent = new Intent(LandingScreen.this, Eco_Fuel_Screen.class);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(newIntent);
            return;
		}

		
	}

}
