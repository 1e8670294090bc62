/*
 * Shows the yearly CO2e, fuel and cost savings of the excavator passed in by the launching intent
 * against a fixed comparison machine, for a number of working hours per year picked on a seek bar
 * and scaled to one, two or three years by three buttons. onCreate unpacks the machine, copies its
 * job fields onto the competitor, sets the slider from the machine's hours and then registers the
 * slider listener. onStart runs after onCreate on each start; it sets both hourly fuel
 * consumptions and the machine's unitsPerLitre through the settings before refreshing. Two pieces
 * of state drive UpdateValues: the hours, written into both machines by onProgressChanged, and
 * selectedYear, set by yearPressed.
 */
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
 * The activity is its own seek bar listener; only onProgressChanged does any work.
 */
public class Calculator_Screen_Excavator_Hours extends Activity implements SeekBar.OnSeekBarChangeListener {
	
	// Indices of the selectable year buttons
	private static final int YEARONE = 0, YEARTWO = 1, YEARTHREE = 2;
	
	private SeekBar seek_hours = null;
	private TextView  hoursValue = null, hoursTitle = null, co2Value = null, co2Title = null, fuelSaving, fuelSavingTitle, costSaving, costSavingTitle = null;
	private Button button_year1 = null, button_year2 = null, button_year3 = null, button_email = null;
	private TabBar tabBar = null;
	Settings_Data appSettings = null;
	 
	private RelativeLayout relativeLayout_main = null;
	
	/**
	 * Unpacked from the intent in onCreate; the slider rewrites its machineHoursPerYear, and the
	 * savings are worked out from it against competitor.
	 */
	private Calculator_Data_Excavator machine = null;
	/**
	 * Starts with zero values; onCreate copies the machine's job fields onto it, so both share the
	 * same hours and fuel price.
	 */
	private Calculator_Data_Excavator competitor = new Calculator_Data_Excavator("Kubota",0,0,0,0);
	private PopupWindow popup = null;
	/**
	 * Holds which year the user picked, one of the three year indices. UpdateValues reads it to
	 * multiply the one-year savings; it starts at year one.
	 */
	private int selectedYear = YEARONE;
	
	/**
	 * appSettings and machine are set by onCreate before this runs. unitsPerLitre is set here as
	 * well, before the refresh reads the savings methods.
	 */
	@Override
	protected void onStart() {
		competitor.fuelConsumption = appSettings.convertLitres(10.6); // Litres per hour
		machine.fuelConsumption = appSettings.convertLitres(8.4); // Litres per hour
		machine.unitsPerLitre = appSettings.convertLitres(1);
		UpdateValues();
		super.onStart();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);	
		
		setContentView(R.layout.efficiencycalculator_estimate_excavatedhrs_screen);
				
		// Get a local reference to the application settings
		appSettings = ((JCBApplication)getApplication()).settings;
		
		relativeLayout_main = (RelativeLayout)this.findViewById(R.id.relativeLayout_main);

		WindowManager w = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		int width = d.getWidth();	
				
		// Initiate the tabbar to reflect the CALCULATOR page
		tabBar = (TabBar)this.findViewById(R.id.tabbar);
		tabBar.SetActiveTab(TabBar.TabType.CALCULATOR, width);		
			
		// Get passed in machine from previous view
		Bundle extras = this.getIntent().getExtras();
		// Must come before the competitor copying and UpdateValues, since both read machine.
		machine = (Calculator_Data_Excavator) extras.getParcelable("com.jaltatra.jcb.Calculator_Data_Excavator");
				
		// Competitor's fuel consumption per hour for this activity
		competitor.fuelConsumption = appSettings.convertLitres(10.6); // Litres per hour 
		
		// Competitor's volume removed per hour
		competitor.volumeRemovedPerHour = 79.12;		
				
		// Populate competitor's properties
		competitor.fuelCostPerLitre = machine.fuelCostPerLitre;
		// Both machines share hours and trench fields so the yearly comparison covers the same
		// work; onProgressChanged keeps the hours in step afterwards.
		competitor.machineHoursPerYear = machine.machineHoursPerYear;
		competitor.trenchDepth = machine.trenchDepth;
		competitor.trenchLength = machine.trenchLength;
		competitor.trenchWidth = machine.trenchWidth;
		competitor.trenchVolume = machine.trenchVolume;
		
		// Grab pointers to the layout items
		button_year1 = (Button)relativeLayout_main.findViewById(R.id.button_year1);		
		button_year2 = (Button)relativeLayout_main.findViewById(R.id.button_year2);	
		button_year3 = (Button)relativeLayout_main.findViewById(R.id.button_year3);	
		button_email = (Button)relativeLayout_main.findViewById(R.id.button_email);		
		hoursValue = (TextView)relativeLayout_main.findViewById(R.id.textView_hoursValue);			
		hoursTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_hoursTitle);
		co2Value = (TextView)relativeLayout_main.findViewById(R.id.textView_co2Value);
		co2Title = (TextView)relativeLayout_main.findViewById(R.id.textView_co2Title);
		fuelSaving = (TextView)relativeLayout_main.findViewById(R.id.textView_fuelSavingValue);
		fuelSavingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_fuelSavingTitle);
		costSaving = (TextView)relativeLayout_main.findViewById(R.id.textView_costSavingValue);
		costSavingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_costSavingTitle);
		
		seek_hours = (SeekBar)relativeLayout_main.findViewById(R.id.seek_hours);		
		seek_hours.setMax(60); // use for 3000 mark and then values to use from there
		// The cast applies to the hours before the division, so the division is on integers. 1275
		// hours gives step 25, which the slider reports back as 1250. With the maximum at 60,
		// anything above 3000 hours sits at the end of the bar.
		seek_hours.setProgress((int)machine.machineHoursPerYear/50);
		// Registered after setProgress, so the start position does not trigger onProgressChanged
		// and round the machine's hours to a multiple of 50.
		seek_hours.setOnSeekBarChangeListener(this);
		
		// Populate the view with all the values
		UpdateValues();
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/// Email - 
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////	
	
	public void emailPressed(View theButton)
	{
		// Uses the CO2e, fuel and cost text as shown, so the figures include the chosen year
		// multiplier.
		String message = ((JCBApplication)getApplication()).fetchTranslation("excavatorModel") + '\n';
		
		message += '\n';
		message += "ECODIG\n";
		message += '\t'+((JCBApplication)getApplication()).fetchTranslation("CO2eReduction")+":"+'\t'+'\t'+co2Value.getText()+'\n';
		message += '\t'+((JCBApplication)getApplication()).fetchTranslation("fuelSaving")+":"+'\t'+'\t'+'\t'+fuelSaving.getText()+'\n';
		message += '\t'+((JCBApplication)getApplication()).fetchTranslation("costSaving")+":"+'\t'+'\t'+'\t'+costSaving.getText()+'\n';
		
		message += '\n';
		
		Intent t;
		// If building the intent or starting the activity throws, an alert is shown and nothing is
		// sent.
		try
		{
			t = new Intent(Intent.ACTION_SEND);
		}
		catch (Exception e) 
		{
			PresentAlert("title", "email error");
			return;
		}
		 
		try
		{ 			
			t.setType("text/plain"); 
			t.putExtra(android.content.Intent.EXTRA_SUBJECT, ((JCBApplication)getApplication()).fetchTranslation("emailSubjectLine"));
			t.putExtra(android.content.Intent.EXTRA_TEXT, message);
			startActivity(Intent.createChooser(t, "Send mail..."));
		}
		catch (Exception e)
		{
			PresentAlert("title", "email error");
			return;
		}         
	}
	

	/**
	 * Builds an alert with a single OK button that closes it through DialogClosed.
	 */
	private void PresentAlert(String title, String message)
	{
		AlertDialog alertDialog;

		alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setIcon(R.drawable.sharedelements_info);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				DialogClosed(dialog);

			} });


		alertDialog.show();
	}

	public void DialogClosed(DialogInterface dialog)
	{
		dialog.dismiss();
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/// Info - 
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////	
	
	public void infoPressed(View theButton){

		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		// A new popup view is inflated on every press.
		View popupView = layoutInflater.inflate(R.layout.efficiencycalculator_info_popscreen, (ViewGroup)findViewById(R.id.relativeLayout_popup_main));


		WindowManager w = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		int displayWidth = d.getWidth();
		int displayHeight = d.getHeight(); 

		// Automatically creates a reasonable size based on screen resolution
		// Leave a margin around the popup on the display
		int width = displayWidth - 25;
		// Leaves a margin: a 800 by 1280 display gives 775 by 1230. Screens at or below 320 wide
		// or 480 high get a fixed 200 by 280 instead.
		int height = displayHeight - 50;
		
		if (displayWidth <= 320 || displayHeight <= 480){
			width = 200;
			height = 280;
		}

		popup = null;


		// Focusable, so the popup takes input while it is open.
		popup = new PopupWindow(popupView, width, height, true);

		TextView title = (TextView)popupView.findViewById(R.id.textView_text);

		title.setText(((JCBApplication)getApplication()).fetchTranslation("informationScreen"));

		popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);


	}

	/**
	 * Closes the popup from infoPressed. Resetting popup to null makes a second press do nothing.
	 */
	public void infoPopUpClose(View theButton){

		if (popup != null){

			popup.dismiss();
			popup = null;

		}
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/// Year choice  - 
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void yearPressed(View theButton)
	{
		// The pressed button is found by its view id. The chosen one is drawn yellow and the other
		// two faded. An id matching none of the three leaves the selection and backgrounds as they
		// were, but the view is still refreshed.
		if (theButton.getId() == R.id.button_year1)
		{			
			selectedYear = YEARONE;				
			button_year1.setBackgroundResource(R.drawable.calculator_estusage_yellow_year_button);
			button_year2.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
			button_year3.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
		}
		else if (theButton.getId() == R.id.button_year2)
		{			
			selectedYear = YEARTWO;
			button_year1.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
			button_year2.setBackgroundResource(R.drawable.calculator_estusage_yellow_year_button);
			button_year3.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
		}
		else if (theButton.getId() == R.id.button_year3)
		{			
			selectedYear = YEARTHREE;
			button_year1.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
			button_year2.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
			button_year3.setBackgroundResource(R.drawable.calculator_estusage_yellow_year_button);
		}
		
		UpdateValues();
	}
	
	/**
	 * Recomputes everything from the current hours and selectedYear. It is called from onCreate,
	 * onStart, yearPressed and onProgressChanged, and needs the views bound in onCreate.
	 */
	private void UpdateValues()
	{					
		// Get the symbols for the units that we are using
		String volumeSymbol = appSettings.getVolumeSymbol();
		String currencySymbol = appSettings.getCurrencySymbol();
		String weightSymbol = appSettings.getWeightSymbol();
		
		// CO2 saving comparison with the competitor excavator
		double kgCO2eSaving = machine.ecodig_carbonFootprintSaving_perYear_againstCompetitor(competitor);
		
		// Fuel saving in the selected volume unit for excavating hours PA
		double fuelVolume = machine.ecodig_fuelVolumeSaving_perYear_againstCompetitor(competitor);
		double fuelCost = machine.fuelCostPerLitre * fuelVolume;
		
		// Year one keeps the one-year values; years two and three multiply CO2e, fuel and cost by
		// 2 or 3. Example: 400 units per year with year three chosen gives 1200.
		if (selectedYear == YEARTWO)
		{
			kgCO2eSaving *= 2.0;
			fuelVolume *= 2.0;
			fuelCost *= 2.0;
		}
		else if (selectedYear == YEARTHREE)
		{
			kgCO2eSaving *= 3.0;
			fuelVolume *= 3.0;
			fuelCost *= 3.0;
		}
				
		// Values
		// Formatting and setting of the hours per year
		hoursValue.setText(appSettings.addThousandSeperator(machine.machineHoursPerYear) + " hrs");
		
		// The CO2e figure goes through the settings weight conversion and is then truncated to a
		// whole number for display.
		int revisedCO2Value = (int)appSettings.convertKG(kgCO2eSaving);
		String formattedDecimal = appSettings.addThousandSeperator(revisedCO2Value);
		co2Value.setText(formattedDecimal + " " + weightSymbol);	
		
		int revisedFuel = (int)fuelVolume;
		String formattedDecimalFuel = appSettings.addThousandSeperator(revisedFuel);		
		fuelSaving.setText(formattedDecimalFuel + " " + volumeSymbol);	
		
		// Cost is worked out again from the already scaled fuel volume, before truncation. For
		// example, 1000.6 units at 1.2 gives 1200.72, shown as 1200.
		fuelCost = machine.fuelCostPerLitre * fuelVolume; 
		int revisedFuelCost = (int)fuelCost;
		String formattedDecimalFuelCost = appSettings.addThousandSeperator(revisedFuelCost);		
		costSaving.setText(currencySymbol + formattedDecimalFuelCost);
						
		// Labels
		co2Title.setText(((JCBApplication)getApplication()).fetchTranslation("CO2eReduction"));
		fuelSavingTitle.setText(((JCBApplication)getApplication()).fetchTranslation("fuelSaving"));
		costSavingTitle.setText(((JCBApplication)getApplication()).fetchTranslation("costSaving"));
		button_email.setText(((JCBApplication)getApplication()).fetchTranslation("email"));
		hoursTitle.setText(((JCBApplication)getApplication()).fetchTranslation("excavatingHoursPA"));
		
		// The title is rebuilt on every refresh along with the labels, so it follows the current
		// translation.
		tabBar.setTitle(((JCBApplication)getApplication()).fetchTranslation("excavatingHours") + " - 8085");
		
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/// Slide Bar for Excavating Hours - 
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////	

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Each step of the slider is 50 hours per year
		machine.machineHoursPerYear = 50 * progress;
		// The competitor gets the same hours: step 24 sets both to 1200 hours per year.
		competitor.machineHoursPerYear = machine.machineHoursPerYear;
					
		// Lastly update the view so changes can be seen
		UpdateValues();
		
	}

	/**
	 * Empty, but the listener interface requires it.
	 */
	public void onStartTrackingTouch(SeekBar arg0) {
		
	}

	public void onStopTrackingTouch(SeekBar arg0) {
		
	}
	
}
