package com.jaltatra.jcb.tablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Compares the machine passed in with a competitor over one, two or three years. Five sliders
 * split usage into percentages, and idling takes up whatever the other four give back or take.
 */
public class Calculator_Screen_TM320 extends Activity implements SeekBar.OnSeekBarChangeListener{

	// Field declarations.
	private SeekBar seek_roading = null;
	private SeekBar seek_rehandling = null;
	private SeekBar seek_towing = null;
	private SeekBar seek_idling = null;
	private SeekBar seek_placing = null;
	private TextView roadingValue = null;
	private TextView roadingTitle = null;
	private TextView rehandlingValue = null;
	private TextView rehandlingTitle = null;
	private TextView towingValue = null;
	private TextView towingTitle = null;
	private TextView idlingValue = null;
	private TextView idlingTitle = null;
	private TextView placingValue = null;
	private TextView placingTitle = null;

	private TextView co2Value = null;
	private TextView co2Title = null;
	private TextView fuelSaving = null;
	private TextView fuelSavingTitle = null;
	private TextView costSaving = null;
	private TextView costSavingTitle = null;
	
	private Button button_year1 = null;
	private Button button_year2 = null;
	private Button button_year3 = null;
	private Button button_email = null;
	private TabBar tabBar = null;
	
	Settings_Data appSettings = null;
	
	private PopupWindow popup = null;
	private RelativeLayout relativeLayout_main = null;
	
	// The chosen machine and the competitor it is compared with.
	private Calculator_Data_TM320 machine = null;
	private Calculator_Data_TM320 competitor = null;
	
	// 0 - 1 year, 1 - 2 year, 2 - 3 year Default is always 1 year.
	private static final int YEARONE = 0;
	private static final int YEARTWO = 1;
	private static final int YEARTHREE = 2;
	private int selectedYear = YEARONE;
	
	/**
	 * On first launch this runs right after onCreate, so the figures are computed twice; repeating
	 * UpdateValues only redraws the same values.
	 */
	protected void onStart ()  // When we arrive back here make sure prefs are updated.
	{
		UpdateValues ();  // Eg currency, volume, weight.
		super.onStart();
	}
	
	@Override
	public void onCreate (Bundle savedInstanceState)
    {
    	super.onCreate (savedInstanceState);
    	setContentView(R.layout.efficiencycalculator_loadall_estimate_screen);

    	// Lets make a quick application reference so we can update stuff if need be.
    	appSettings = ((JCBApplication)this.getApplication()).settings;
    	
    	relativeLayout_main = (RelativeLayout) findViewById (R.id.relativeLayout_main);
    		
    	// Work out the width of the screen for the tab bar.
		WindowManager wm = (WindowManager) getSystemService (Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		
		// Always set the tabbar.
		tabBar = (TabBar)findViewById(R.id.tabbar);
		tabBar.SetActiveTab (TabBar.TabType.CALCULATOR, width);

		// The launching intent must carry this parcel; there is no fallback when the extras or the
		// parcel are missing.
		machine = (Calculator_Data_TM320) this.getIntent().getExtras().getParcelable ("com.jaltatra.jcb.Calculator_Data_TM320");
		// The competitor is read from the same extra and then given a different engine type below:
		// type 1 when the machine's type is 0, otherwise type 2.
		competitor = (Calculator_Data_TM320) this.getIntent().getExtras().getParcelable ("com.jaltatra.jcb.Calculator_Data_TM320");
		
		// Check which machine is being used so can compare with the appropriate competitor.
		if (machine.engineType == Calculator_Data_TM320.tm320T4)
			competitor.setEngineType (Calculator_Data_TM320.tm310T3, (JCBApplication) this.getApplication());
		else 
			competitor.setEngineType (Calculator_Data_TM320.tm310sT3, (JCBApplication) this.getApplication());
			
		// Set buttons.
		button_year1 = (Button) relativeLayout_main.findViewById (R.id.button_year1);
		button_year2 = (Button) relativeLayout_main.findViewById (R.id.button_year2);
		button_year3 = (Button) relativeLayout_main.findViewById (R.id.button_year3);
		button_email = (Button) relativeLayout_main.findViewById (R.id.button_email);
		
		button_year1.setText (((JCBApplication)this.getApplication()).fetchTranslation("oneyear"));
		button_year2.setText (((JCBApplication)this.getApplication()).fetchTranslation("twoyears"));
		button_year3.setText (((JCBApplication)this.getApplication()).fetchTranslation("threeyears"));			
		
		roadingValue = (TextView)relativeLayout_main.findViewById (R.id.textView_roadValue);
		roadingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_roadTitle);
		rehandlingValue = (TextView)relativeLayout_main.findViewById(R.id.textView_rehandlingValue);
		rehandlingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_rehandlingTitle);
		towingValue = (TextView)relativeLayout_main.findViewById(R.id.textView_towingValue);
		towingTitle= (TextView)relativeLayout_main.findViewById(R.id.textView_towingTitle);
		idlingValue = (TextView)relativeLayout_main.findViewById(R.id.textView_idlingValue);
		idlingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_idlingTitle);
		placingValue = (TextView)relativeLayout_main.findViewById (R.id.textView_placingValue);
		placingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_placingTitle);
		co2Value = (TextView) relativeLayout_main.findViewById (R.id.textView_co2Value);
		co2Title = (TextView) relativeLayout_main.findViewById (R.id.textView_co2Title);
		fuelSaving = (TextView) relativeLayout_main.findViewById (R.id.textView_fuelSavingValue);
		fuelSavingTitle = (TextView) relativeLayout_main.findViewById (R.id.textView_fuelSavingTitle);
		costSaving = (TextView) relativeLayout_main.findViewById (R.id.textView_costSavingValue);
		costSavingTitle = (TextView) relativeLayout_main.findViewById (R.id.textView_costSavingTitle);
		
		// Starting progress is set on every bar before any listener is attached below.
		seek_roading = (SeekBar) relativeLayout_main.findViewById (R.id.seek_roading);
		// Each bar spans 0 to 100, matching the percentage text drawn by UpdateValues.
		seek_roading.setMax (100);
		seek_roading.setProgress (machine.roadingUtilisation);
		seek_rehandling = (SeekBar) relativeLayout_main.findViewById (R.id.seek_rehandling);
		seek_rehandling.setMax (100);
		seek_rehandling.setProgress (machine.rehandlingUtilisation);
		seek_towing = (SeekBar) relativeLayout_main.findViewById (R.id.seek_towing);
		seek_towing.setMax (100);
		seek_towing.setProgress (machine.towingUtilisation);
		seek_placing = (SeekBar) relativeLayout_main.findViewById (R.id.seek_placing);
		seek_placing.setMax (100);
		seek_placing.setProgress (machine.placingUtilisation);
		seek_idling = (SeekBar) relativeLayout_main.findViewById (R.id.seek_idling);
		seek_idling.setMax (100);
		seek_idling.setProgress (machine.idleUtilisation);
		
		// So people can't start messing with it.
		seek_idling.setEnabled(false);

		seek_roading.setOnSeekBarChangeListener (this);
		seek_rehandling.setOnSeekBarChangeListener (this);
		seek_towing.setOnSeekBarChangeListener (this);
		seek_idling.setOnSeekBarChangeListener (this);
		seek_placing.setOnSeekBarChangeListener (this);

		// then calculate results based on input and competitor.
		this.UpdateValues();
    }
	
	// Email results to user.
	public void emailPressed (View view) {
		
		String strEmailMachine = "";
		if (machine.engineType == Calculator_Data_TM320.tm320T4)
			strEmailMachine = ((JCBApplication)this.getApplication()).fetchTranslation("tm320ModelLong");
		else 
			strEmailMachine = ((JCBApplication)this.getApplication()).fetchTranslation("tm320SModelLong");
		
		String message = strEmailMachine + '\n';
		message += '\n';
		message += '\t' +  ((JCBApplication)this.getApplication()).fetchTranslation("CO2eReduction") + ":" + '\t' + '\t'+ co2Value.getText() + '\n';
		message += '\t' +  ((JCBApplication)this.getApplication()).fetchTranslation("fuelSaving") + ":" + '\t' + '\t'+ '\t' + fuelSaving.getText() + '\n';
		message += '\t' +  ((JCBApplication)this.getApplication()).fetchTranslation("costSaving") + ":" + '\t' +'\t'+ '\t' + costSaving.getText() + '\n';
		
		message += '\n';
		
		// Both building the intent and launching the chooser show the same generic alert on
		// failure and leave the screen unchanged.
		Intent emailIntent;
		try
		{
			emailIntent = new Intent(Intent.ACTION_SEND);
		} 
		catch (Exception ex)
		{
			PresentAlert ("title", "email error");
			return;
		}
		try
		{
			emailIntent.setType ("text/plain");
			emailIntent.putExtra (android.content.Intent.EXTRA_SUBJECT, ((JCBApplication)this.getApplication()).fetchTranslation("emailSubjectLine")); 
			emailIntent.putExtra (android.content.Intent.EXTRA_TEXT, message);
			// The chooser lets the user pick any app that handles ACTION_SEND.
			startActivity (Intent.createChooser (emailIntent, "Send mail..."));
		} 
		catch (Exception ex)
		{
			PresentAlert ("title", "email error");
			return;
		}	
	}
	
	/**
	 * One-button alert; pressing OK goes through DialogClosed.
	 */
	private void PresentAlert (String title, String message)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle (title);
		alertDialog.setMessage (message);
    	alertDialog.setIcon (R.drawable.sharedelements_info);
    	alertDialog.setButton ("OK", new DialogInterface.OnClickListener() {
    		public void onClick (DialogInterface dialog, int which) {
    			DialogClosed (dialog);
    		}
    	});		
    	// Showing Alert Message 
    	alertDialog.show();
    }
	
    // This is called whenever an alert box disappears.
	public void DialogClosed (DialogInterface dialog) {
		dialog.dismiss();

	}

	public void infoPressed (View view)
	{
		LayoutInflater layoutInflater 
        = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);  
		   View layout = layoutInflater.inflate (R.layout.efficiencycalculator_info_popscreen,
				(ViewGroup)findViewById (R.id.relativeLayout_popup_main));

		   // We will try and make the size of the popup window different depending on the size of
		   // the screen when trying to present on different graphics screens.
		   WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		   Display display = wm.getDefaultDisplay();
		   int width = display.getWidth();
		   int height = display.getHeight();
		   
		   // For example, an 800 by 1280 display gives a 775 by 1230 popup.
		   int newWidth = width - 25;  // We want it size of screen - 25 
		   int newHeight = height - 50;  // We want it size of screen - 50
		   
		   // Either dimension at or under 320 by 480 switches to the fixed 200 by 280 size.
		   if (width <= 320 || height <= 480){
		   	newWidth = 200;  // Fixed size for small screens.
		   	newHeight = 280;
			}
		   
		   popup = null;
		   // The final true makes the popup focusable, so it receives key input such as Back while
		   // shown.
		   popup = new PopupWindow(layout, newWidth, newHeight, true);
		   
		   // This is set here on the fly instead of in the xml so that can support different 
		   // languages.
		   TextView text = (TextView) layout.findViewById(R.id.textView_text);
		   text.setText(((JCBApplication)this.getApplication()).fetchTranslation("informationScreen"));

		   popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Clears the reference after dismissing, so a second press does nothing.
	 */
	public void infoPopUpClose (View view)
	{
		if (popup != null){
			popup.dismiss();
			popup = null;
		}
	}

	/**
	 * Highlights the pressed year button, fades the other two, then recomputes. A view with none
	 * of the three ids leaves the selection unchanged but still recomputes.
	 */
	public void yearPressed (View view)
	{
		if (view.getId() == R.id.button_year1){
			selectedYear = YEARONE;
			button_year1.setBackgroundResource (R.drawable.calculator_estusage_yellow_year_button);
			button_year2.setBackgroundResource (R.drawable.calculator_estusage_faded_year_button);
			button_year3.setBackgroundResource (R.drawable.calculator_estusage_faded_year_button);
		}
		else if (view.getId() == R.id.button_year2){
			selectedYear = YEARTWO;
			button_year1.setBackgroundResource (R.drawable.calculator_estusage_faded_year_button);
			button_year2.setBackgroundResource (R.drawable.calculator_estusage_yellow_year_button);
			button_year3.setBackgroundResource (R.drawable.calculator_estusage_faded_year_button);
		}else if (view.getId() == R.id.button_year3){
			selectedYear = YEARTHREE;
			button_year1.setBackgroundResource (R.drawable.calculator_estusage_faded_year_button);
			button_year2.setBackgroundResource (R.drawable.calculator_estusage_faded_year_button);
			button_year3.setBackgroundResource (R.drawable.calculator_estusage_yellow_year_button);
		}
		
		// Update the results based on the selected year.
		this.UpdateValues();
	}

	/**
	 * Recomputes all three savings for the selected period and redraws every label, including the
	 * translated titles. It needs the views bound in onCreate, so it must not run before them.
	 */
	private void UpdateValues () {
		// Copy the chosen machine's utilisation onto the competing machine.
		competitor.roadingUtilisation = machine.roadingUtilisation;
		competitor.idleUtilisation = machine.idleUtilisation;
		competitor.towingUtilisation = machine.towingUtilisation;
		competitor.placingUtilisation = machine.placingUtilisation;
		competitor.rehandlingUtilisation = machine.rehandlingUtilisation;
		
		// Now make sure we are talking the same language.
		String strVolume = appSettings.getVolumeSymbol(); 
		String strCurrency = appSettings.getCurrencySymbol();  
		String strWeight = appSettings.getWeightSymbol();
		
		// selectedYear 0, 1, 2 maps to 1, 2, 3 years; any other value keeps one year.
		int lifeSpanYears = 1; // assume one
		if (selectedYear == YEARTWO)
			lifeSpanYears = 2;
		else if (selectedYear == YEARTHREE)
			lifeSpanYears = 3;
			
		long co2ReductionValue = machine.getCarbonFootPrintSaving (lifeSpanYears, competitor);
		double fuelSavingValue = machine.getFuelConsumptionSaving (lifeSpanYears, competitor);
		double costSavingValue = machine.getFuelCostSaving (lifeSpanYears, competitor);
		String co2Formatted = "";
		String fuelFormatted = "";
		String costFormatted = "";
		
		// Math.floor then the int cast drops the fraction, e.g. 1234.9 becomes 1234 before the
		// thousands separator is added.
		int co2 = (int) Math.floor (appSettings.convertKG (co2ReductionValue));
		co2Formatted = appSettings.addThousandSeperator (co2);
		co2Value.setText (co2Formatted + " " + strWeight);
		
		int fuel = (int) Math.floor (fuelSavingValue);
		fuelFormatted = appSettings.addThousandSeperator (fuel);
		fuelSaving.setText (fuelFormatted + " " +  strVolume);
		
		int cost = (int) Math.floor (costSavingValue);
		costFormatted = appSettings.addThousandSeperator (cost);
		// The currency symbol goes before the amount, while the weight and volume units follow it.
		costSaving.setText (strCurrency + costFormatted);
		
		roadingValue.setText (String.valueOf(machine.roadingUtilisation) + "%" ); 
		rehandlingValue.setText (String.valueOf(machine.rehandlingUtilisation) + "%" ); 
		towingValue.setText (String.valueOf(machine.towingUtilisation) + "%" ); 
		idlingValue.setText (String.valueOf(machine.idleUtilisation) + "%" ); 
		placingValue.setText (String.valueOf(machine.placingUtilisation) + "%" ); 
		
		co2Title.setText (((JCBApplication)this.getApplication()).fetchTranslation("CO2eReduction"));
		fuelSavingTitle.setText (((JCBApplication)this.getApplication()).fetchTranslation("fuelSaving"));
		costSavingTitle.setText (((JCBApplication)this.getApplication()).fetchTranslation("costSaving"));
		button_email.setText (((JCBApplication)this.getApplication()).fetchTranslation("email"));
		roadingTitle.setText (((JCBApplication)this.getApplication()).fetchTranslation("road"));
		rehandlingTitle.setText (((JCBApplication)this.getApplication()).fetchTranslation("rehandling"));
		towingTitle.setText (((JCBApplication)this.getApplication()).fetchTranslation("towing"));
		idlingTitle.setText (((JCBApplication)this.getApplication()).fetchTranslation("idling"));
		placingTitle.setText (((JCBApplication)this.getApplication()).fetchTranslation("placing"));
		
		if (machine.engineType == Calculator_Data_TM320.tm320T4)
			tabBar.setTitle (((JCBApplication)this.getApplication()).fetchTranslation("estimatedUsage") 
				+ " - " + ((JCBApplication)this.getApplication()).fetchTranslation("tm320ModelShort"));
		else
			tabBar.setTitle (((JCBApplication)this.getApplication()).fetchTranslation("estimatedUsage") 
				+ " - " + ((JCBApplication)this.getApplication()).fetchTranslation("tm320SModelShort"));
	}

	@Override
	public void onProgressChanged (SeekBar bar, int progress, boolean fromUser) {
		if (fromUser){
			short tempCurrentValue;
			short tempOldValue;
			short difference;
			if (bar.equals (seek_roading)){
				tempCurrentValue = (short) progress;
				tempOldValue = machine.roadingUtilisation;
				// Positive when the bar was dragged down, zero or negative when dragged up.
				// Progress never exceeds 100, so the short casts cannot overflow.
				difference = (short) (tempOldValue - tempCurrentValue); // eg 90
				if (difference > 0){
					// Difference is positive so roading has dropped, detract diff from roading & add to idling.
					if ((machine.idleUtilisation - difference) > 0){
						machine.roadingUtilisation = tempCurrentValue;
						machine.idleUtilisation = (short) (machine.idleUtilisation + difference);
					}else if (machine.idleUtilisation > 0 && difference > 0){
						// Idling no larger than the drop still takes the whole drop.
						machine.roadingUtilisation = tempCurrentValue;
						machine.idleUtilisation = (short) (machine.idleUtilisation + difference);
					}else if (difference > 0){
						machine.roadingUtilisation = tempCurrentValue;
						// Take positive value and put into idling.
						if (difference < 0)
							difference = (short)(difference * -1);
						machine.idleUtilisation = (short) (machine.idleUtilisation + difference);
					}else{
						// Just go with what we have and set idling to 0.
						machine.roadingUtilisation = tempOldValue;
						machine.idleUtilisation = 0; // Bag any idling would have made.
					}
				}else{
					// Difference is negative so take the increase from idling.
					difference = (short)(difference * -1);
					if (machine.idleUtilisation > difference){
						machine.idleUtilisation = (short)(machine.idleUtilisation - difference);
						machine.roadingUtilisation = (short)(machine.roadingUtilisation + difference);
					}else {
						// Increment roadingUtilisation with what ever idling we have left.
						difference = machine.idleUtilisation;
						machine.idleUtilisation = 0;
						machine.roadingUtilisation = (short)(machine.roadingUtilisation + difference);
					}
				}
				
				// Both bars are written back from the model, so a drag that idling could not fully
				// cover snaps back to the value actually applied.
				seek_roading.setProgress (machine.roadingUtilisation);
				seek_idling.setProgress (machine.idleUtilisation);
				
			}else if (bar.equals (seek_rehandling)){
				// Same balancing against idling as the roading branch above.
				tempCurrentValue = (short) progress;
				tempOldValue = machine.rehandlingUtilisation;
				difference = (short) (tempOldValue - tempCurrentValue); // eg 90
				if (difference > 0){
					// Difference is positive so rehandling has dropped, detract difference from rehandling & add difference to idling.
					if ((machine.idleUtilisation - difference) > 0){
						machine.rehandlingUtilisation = tempCurrentValue;
						machine.idleUtilisation = (short) (machine.idleUtilisation + difference); 
					}else if (machine.idleUtilisation > 0 && difference > 0){
						// Idling no larger than the drop still takes the whole drop.
						machine.rehandlingUtilisation = tempCurrentValue;
						machine.idleUtilisation = (short) (machine.idleUtilisation + difference);
					}else if (difference > 0){ 
						machine.rehandlingUtilisation = tempCurrentValue;
						// Take positive value and put into idling.
						if (difference < 0)
							difference = (short)(difference * -1);
						machine.idleUtilisation = (short) (machine.idleUtilisation + difference);
					}else{
						// Just go with what we have and set idling to 0.
						machine.rehandlingUtilisation = tempOldValue;
						machine.idleUtilisation = 0; // Bag any idling would have made.
					}
				}else{
					// Difference is negative so take the increase from idling.
					difference = (short)(difference * -1);
					if (machine.idleUtilisation > difference){
						machine.idleUtilisation = (short) (machine.idleUtilisation - difference);
						machine.rehandlingUtilisation = (short) (machine.rehandlingUtilisation + difference);
					}else {
						// Increment rehandling with what ever idling we have left.
						difference = machine.idleUtilisation;
						machine.idleUtilisation = 0;
						machine.rehandlingUtilisation = (short) (machine.rehandlingUtilisation + difference);
					}
				}
				seek_rehandling.setProgress (machine.rehandlingUtilisation);
				seek_idling.setProgress (machine.idleUtilisation);
			}else if (bar.equals (seek_towing)){
				// Same balancing against idling as the roading branch above.
				tempCurrentValue = (short) progress;
				tempOldValue = machine.towingUtilisation;
				difference = (short) (tempOldValue - tempCurrentValue); // eg 90
				if (difference > 0){
					// Difference is positive so towing has dropped, detract diff from towing & add to idling.
					if ((machine.idleUtilisation - difference) > 0){
						machine.towingUtilisation = tempCurrentValue;
						machine.idleUtilisation = (short) (machine.idleUtilisation + difference); 
					}else if (machine.idleUtilisation > 0 && difference > 0){
						// Idling no larger than the drop still takes the whole drop.
						machine.towingUtilisation = tempCurrentValue;
						machine.idleUtilisation = (short) (machine.idleUtilisation + difference);
					}else if (difference > 0){ 
						// Take positive value and put into idling.
						machine.towingUtilisation = tempCurrentValue;
						if (difference < 0)
							difference = (short)(difference * -1);
						machine.idleUtilisation = (short) (machine.idleUtilisation + difference);
					}else{
						// Just go with what we have and set idling to 0.
						machine.towingUtilisation = tempOldValue;
						machine.idleUtilisation = 0; // Bag any idling would have made.
					}
				}else{
					// Difference is negative so take the increase from idling.
					difference = (short)(difference * -1);

					if (machine.idleUtilisation > difference){
						machine.idleUtilisation = (short) (machine.idleUtilisation - difference);
						machine.towingUtilisation = (short) (machine.towingUtilisation + difference);
					}else {
						// Increment towing with what ever idling we have left.
						difference = machine.idleUtilisation;
						machine.idleUtilisation = 0;
						machine.towingUtilisation = (short) (machine.towingUtilisation + difference);
					}
				}
				seek_towing.setProgress (machine.towingUtilisation);
				seek_idling.setProgress (machine.idleUtilisation);
			}else if (bar.equals (seek_placing)){
				// Same balancing against idling as the roading branch above.
				tempCurrentValue = (short) progress;
				tempOldValue = machine.placingUtilisation;
				difference = (short) (tempOldValue - tempCurrentValue); // eg 90
				if (difference > 0){
					// Difference is positive so placing has dropped, detract diff from placing & add to idling.
					if ((machine.idleUtilisation - difference) > 0){
						machine.placingUtilisation = tempCurrentValue;
						machine.idleUtilisation = (short) (machine.idleUtilisation + difference);
					}else if (machine.idleUtilisation > 0 && difference > 0){
						// Idling no larger than the drop still takes the whole drop.
						machine.placingUtilisation = tempCurrentValue;
						machine.idleUtilisation = (short) (machine.idleUtilisation + difference);
					}else if (difference > 0){
						machine.placingUtilisation = tempCurrentValue;
						// Take positive value and put into idling.
						if (difference < 0)
							difference = (short)(difference * -1);
						machine.idleUtilisation = (short) (machine.idleUtilisation + difference);
					}else{
						// Just go with what we have and set idling to 0.
						machine.placingUtilisation = tempOldValue;
						machine.idleUtilisation = 0; // Bag any idling would have made.
					}
				}else{
					// Difference is negative so take the increase from idling.
					difference = (short)(difference * -1);
					if (machine.idleUtilisation > difference){
						machine.idleUtilisation = (short) (machine.idleUtilisation - difference);
						machine.placingUtilisation = (short) (machine.placingUtilisation + difference);
					}else {
						// Increment placing with what ever idling we have left.
						difference = machine.idleUtilisation;
						machine.idleUtilisation = 0;
						machine.placingUtilisation = (short) (machine.placingUtilisation + difference);
					}
				}
				seek_placing.setProgress (machine.placingUtilisation);
				seek_idling.setProgress (machine.idleUtilisation);
			}
			// Finally update the master UI with the newly calculated figures.
			this.UpdateValues();	
		}
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
