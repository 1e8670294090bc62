/*
 * Shows how much digging time, fuel and money the excavator passed in by the launching intent
 * saves against a fixed comparison machine, for an excavated volume picked on a seek bar. onCreate
 * unpacks the machine, copies its job fields onto the competitor, sets the slider from the
 * machine's volume and only then registers the activity as slider listener. onStart runs after
 * onCreate on each start; it sets both hourly fuel consumptions and refreshes. Each slider move
 * writes the new volume into both machine objects, and UpdateValues recomputes every label from
 * them. The email and info buttons read the figures on screen or show a popup, and change no
 * state.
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
public class Calculator_Screen_Excavator_Excavating extends Activity implements SeekBar.OnSeekBarChangeListener {
	
	private SeekBar seek_volume = null;
	private TextView  volumeValue = null, volumeTitle = null, timeValue = null, timeTitle = null, fuelSaving, fuelSavingTitle, costSaving, costSavingTitle = null;
	private Button button_email = null;
	private TabBar tabBar = null;
	Settings_Data appSettings = null;
	private PopupWindow popup = null;
	 
	private RelativeLayout relativeLayout_main = null;
	
	/**
	 * Unpacked from the intent in onCreate; the slider rewrites its trenchVolume and every figure
	 * shown is computed from it against competitor.
	 */
	private Calculator_Data_Excavator machine = null;
	/**
	 * Starts with zero values; onCreate gives it its own fuel use and volume rate and copies the
	 * job fields from machine, so both are measured on the same job.
	 */
	private Calculator_Data_Excavator competitor = new Calculator_Data_Excavator("Kubota",0,0,0,0);
	
	/**
	 * onCreate has already set appSettings and machine by the time this runs. Both rates go
	 * through appSettings.convertLitres before the refresh, so the figures follow the current unit
	 * settings.
	 */
	@Override
	protected void onStart() {
		competitor.fuelConsumption = appSettings.convertLitres(10.6); // Litres per hour
		machine.fuelConsumption = appSettings.convertLitres(8.4); // Litres per hour
		UpdateValues();
		super.onStart();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);	
		
		setContentView(R.layout.efficiencycalculator_estimate_genexcavation_screen);
				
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
		// Must run before the competitor copying and UpdateValues below, since both read machine.
		machine = (Calculator_Data_Excavator) extras.getParcelable("com.jaltatra.jcb.Calculator_Data_Excavator");
				
		// Competitor's fuel consumption per hour for this activity
		competitor.fuelConsumption = appSettings.convertLitres(10.6); // Litres per hour 
		
		// Competitor's volume removed per hour
		competitor.volumeRemovedPerHour = 79.12;		
				
		// Populate competitor's properties
		competitor.fuelCostPerLitre = machine.fuelCostPerLitre;
		// Fuel price, yearly hours and the trench size and volume are copied so the comparison
		// uses the same job; onProgressChanged keeps trenchVolume in step afterwards.
		competitor.machineHoursPerYear = machine.machineHoursPerYear;
		competitor.trenchDepth = machine.trenchDepth;
		competitor.trenchLength = machine.trenchLength;
		competitor.trenchWidth = machine.trenchWidth;
		competitor.trenchVolume = machine.trenchVolume;
		
		// Grab pointers to the layout items
		button_email = (Button)relativeLayout_main.findViewById(R.id.button_email);		
		volumeValue = (TextView)relativeLayout_main.findViewById(R.id.textView_volumeValue);			
		volumeTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_volumeTitle);
		timeValue = (TextView)relativeLayout_main.findViewById(R.id.textView_timeValue);
		timeTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_timeTitle);
		fuelSaving = (TextView)relativeLayout_main.findViewById(R.id.textView_fuelSavingValue);
		fuelSavingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_fuelSavingTitle);
		costSaving = (TextView)relativeLayout_main.findViewById(R.id.textView_costSavingValue);
		costSavingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_costSavingTitle);
		
		seek_volume = (SeekBar)relativeLayout_main.findViewById(R.id.seek_volume);		
		seek_volume.setMax(100); // each step is 200 m3
		
		// Maps the volume to a slider step and caps it at the maximum: 4500 m³ gives step 22 (the
		// cast truncates), 25000 m³ gives 125, capped to 100, and zero gives 0.
		if (machine.trenchVolume/200 > 100)
			seek_volume.setProgress(100);
		else if (machine.trenchVolume == 0)
			seek_volume.setProgress(0);
		else
			seek_volume.setProgress((int)(machine.trenchVolume/200));
				
		// Registered only after setProgress, so setting the start position does not call
		// onProgressChanged and replace the machine's exact volume with a multiple of 200.
		seek_volume.setOnSeekBarChangeListener(this);
		
		// Populate the view with all the values
		UpdateValues();
	}
	
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/// Email - 
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////	
	
	public void emailPressed(View theButton)
	{
		// The body takes the translated labels plus the text the value views show right now, so
		// the email matches the screen.
		String message = ((JCBApplication)getApplication()).fetchTranslation("excavatorModel") + '\n';
		
		message += '\n';
		message += "ECODIG\n";
		message += '\t'+((JCBApplication)getApplication()).fetchTranslation("timeReduction")+":"+'\t'+'\t'+timeValue.getText()+'\n';
		message += '\t'+((JCBApplication)getApplication()).fetchTranslation("fuelSaving")+":"+'\t'+'\t'+'\t'+fuelSaving.getText()+'\n';
		message += '\t'+((JCBApplication)getApplication()).fetchTranslation("costSaving")+":"+'\t'+'\t'+'\t'+costSaving.getText()+'\n';
		
		message += '\n';
		
		Intent t;
		// If building the intent or starting the activity throws, the user gets an alert and the
		// method returns with nothing sent.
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
			// createChooser lets the user pick which installed app sends the text.
			startActivity(Intent.createChooser(t, "Send mail..."));
		}
		catch (Exception e)
		{
			PresentAlert("title", "email error");
			return;
		}         
	}

	/**
	 * Builds an alert with one OK button, which closes it through DialogClosed.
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
		// Each press inflates a new view for the popup.
		View popupView = layoutInflater.inflate(R.layout.efficiencycalculator_info_popscreen, (ViewGroup)findViewById(R.id.relativeLayout_popup_main));


		WindowManager w = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		int displayWidth = d.getWidth();
		int displayHeight = d.getHeight(); 

		// Automatically creates a reasonable size based on screen resolution
		// Leave a margin around the popup on the display
		int width = displayWidth - 25;
		// A 800 by 1280 display gives a 775 by 1230 popup. The check below gives a fixed 200 by
		// 280 size when either side is at or below 320 by 480.
		int height = displayHeight - 50;
		
		if (displayWidth <= 320 || displayHeight <= 480){
			width = 200;
			height = 280;
		}

		popup = null;


		// The last argument makes the popup focusable, so it takes input while it is shown.
		popup = new PopupWindow(popupView, width, height, true);

		TextView title = (TextView)popupView.findViewById(R.id.textView_text);
		title.setText(((JCBApplication)getApplication()).fetchTranslation("informationScreen"));

		popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);


	}

	/**
	 * Closes the popup opened by infoPressed. popup is set to null so a repeated press does
	 * nothing.
	 */
	public void infoPopUpClose(View theButton){

		if (popup != null){

			popup.dismiss();
			popup = null;

		}
	}
	
	/**
	 * Rewrites every label and value from machine and competitor. It is called from onCreate,
	 * onStart and onProgressChanged, and needs the views bound in onCreate first.
	 */
	private void UpdateValues()
	{					
		// Labels
		timeTitle.setText(((JCBApplication)getApplication()).fetchTranslation("timeReduction"));
		fuelSavingTitle.setText(((JCBApplication)getApplication()).fetchTranslation("fuelSaving"));
		costSavingTitle.setText(((JCBApplication)getApplication()).fetchTranslation("costSaving"));
		button_email.setText(((JCBApplication)getApplication()).fetchTranslation("email"));
		volumeTitle.setText(((JCBApplication)getApplication()).fetchTranslation("excavatedVolume"));
			
		tabBar.setTitle(((JCBApplication)getApplication()).fetchTranslation("generalExcavation") + " - 8085");
		volumeValue.setText(machine.trenchVolume+"m\u00B3");
		
		// Time saving for this digging, shown as hours and minutes
		int mins = (int)machine.ecodig_excavationTrenchTimeSaving_againstCompetitor(competitor); 
		int hours = appSettings.getHoursFromTimeInMinutes(mins);
		int minsleft = appSettings.getLeftOverMinutesFromTimeInMinutes(mins);
		timeValue.setText(String.valueOf(hours)+ " h " + String.valueOf(minsleft) + " m");
		
		// Fuel saving for this digging required (in the selected volume unit)
		double fuelVolume = machine.ecodig_excavationFuelVolumeSaving_againstCompetitor(competitor);
		int revisedFuel = (int)fuelVolume;
		String formattedDecimal = appSettings.addThousandSeperator(revisedFuel);		
		fuelSaving.setText(formattedDecimal + " " + appSettings.getVolumeSymbol());
		
		// Cost saving based on fuel saving above
		double fuelCost = machine.fuelCostPerLitre * revisedFuel; 
		int revisedFuelCost = (int)fuelCost;
		String formattedDecimalFuel = appSettings.addThousandSeperator(revisedFuelCost);		
		costSaving.setText(appSettings.getCurrencySymbol() + formattedDecimalFuel);
		
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/// Slide Bar for Excavated Volume - 
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////	

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		/*
		 * Volume is measured in cubic meters
		 */
		int timeVolumeFactor = 200;
		// Step 37 gives 7400 m³. The exact volume passed in is replaced by this multiple of 200.
		machine.trenchVolume = progress * timeVolumeFactor;
		// The competitor gets the same volume, so both machines are compared on the same job.
		competitor.trenchVolume = machine.trenchVolume; // same as machines
					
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
