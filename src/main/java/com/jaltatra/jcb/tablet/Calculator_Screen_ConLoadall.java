/*
 * Shows an estimated-usage screen that compares the fuel, cost and CO2e savings of one machine
 * data object against a second one with a different engine type, over one, two or three years.
 * onCreate reads both objects from the launching intent, binds the views and sets four seek bars
 * from the machine's utilisation percentages. onStart, yearPressed and user seek-bar moves all end
 * in UpdateValues, which copies the machine's percentages onto the competitor and redraws every
 * figure and label. The idling bar cannot be dragged. Moving any other bar shifts the change into
 * or out of idling, so the four percentages keep their total. The email action sends whatever
 * result text is currently shown.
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
 * The activity itself is the listener for all four seek bars, so onProgressChanged tells them
 * apart by comparing the bar it receives with the stored fields.
 */
public class Calculator_Screen_ConLoadall extends Activity implements SeekBar.OnSeekBarChangeListener {
	
	/**
	 * Index of the chosen period. UpdateValues multiplies the yearly figures by 2 for YEARTWO and
	 * 3 for YEARTHREE, and leaves them unscaled for YEARONE.
	 */
	private final static int YEARONE = 0;
	private final static int YEARTWO = 1;
	private final static int YEARTHREE = 2;
	
	private SeekBar seek_roading = null;
	private SeekBar seek_rehandling = null;
	private SeekBar seek_idling = null;
	private SeekBar seek_placing = null;
	
	private TextView roadingValue = null;
	private TextView roadingTitle = null;
	private TextView rehandlingValue = null;
	private TextView rehandlingTitle = null;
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
	
	/**
	 * machine holds the percentages the user edits. competitor is only read in UpdateValues, after
	 * it receives those same percentages, so the two are compared at identical usage.
	 */
	private Calculator_Data_ConLoadAll machine = null;
	private Calculator_Data_ConLoadAll competitor = null;
	/**
	 * Defaults to one year until a year button is pressed.
	 */
	private int selectedYear = YEARONE;
	
	@Override
	protected void onStart() {
		// Runs after onCreate on first launch, so the values are drawn twice then. Each call
		// re-reads symbols and translations, so they are redrawn whenever the activity becomes
		// visible again.
		UpdateValues();
		super.onStart();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);    
	    setContentView(R.layout.efficiencycalculator_conloadall_estimate_screen);
	    
	    // The shared settings object supplies the unit and currency symbols, the kilogram
	    // conversion and the number formatting used in UpdateValues.
	    appSettings = ((JCBApplication)this.getApplication()).settings;
	        
	    relativeLayout_main = (RelativeLayout)findViewById(R.id.relativeLayout_main);
	
	    Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// The screen width is passed to the tab bar when it marks the calculator tab active.
		int width = display.getWidth(); 
		
	    tabBar = (TabBar)findViewById(R.id.tabbar);	    	    
	    tabBar.SetActiveTab(TabBar.TabType.CALCULATOR,width);
	    
	    // Both objects are read from the same intent extra key, and the result is used without a
	    // null check, so the launching intent must carry this extra. The competitor's engine type
	    // is then set to sixtyThree_kW.
	    machine = getIntent().getExtras().getParcelable("com.jaltatra.jcb.Calculator_Data_ConLoadAll");
	    competitor = getIntent().getExtras().getParcelable("com.jaltatra.jcb.Calculator_Data_ConLoadAll");
	    competitor.setEngineType(Calculator_Data_ConLoadAll.sixtyThree_kW, (JCBApplication)getApplication());
	    	    
	    button_year1 = (Button) relativeLayout_main.findViewById(R.id.button_year1);
	    button_year2 = (Button) relativeLayout_main.findViewById(R.id.button_year2);
	    button_year3 = (Button) relativeLayout_main.findViewById(R.id.button_year3);
	    button_email = (Button) relativeLayout_main.findViewById(R.id.button_email);
	    
	    button_year1.setText(((JCBApplication)this.getApplication()).fetchTranslation("oneyear"));
	    button_year2.setText(((JCBApplication)this.getApplication()).fetchTranslation("twoyears"));
	    button_year3.setText(((JCBApplication)this.getApplication()).fetchTranslation("threeyears"));
	    
	    roadingValue = (TextView) relativeLayout_main.findViewById(R.id.textView_roadValue);
	    roadingTitle = (TextView) relativeLayout_main.findViewById(R.id.textView_roadTitle);
	    rehandlingValue = (TextView) relativeLayout_main.findViewById(R.id.textView_rehandlingValue);
	    rehandlingTitle = (TextView) relativeLayout_main.findViewById(R.id.textView_rehandlingTitle);
	    idlingValue = (TextView) relativeLayout_main.findViewById(R.id.textView_idlingValue);
	    idlingTitle = (TextView) relativeLayout_main.findViewById(R.id.textView_idlingTitle);
	    placingValue = (TextView) relativeLayout_main.findViewById(R.id.textView_placingValue);
	    placingTitle = (TextView) relativeLayout_main.findViewById(R.id.textView_placingTitle);
	    
	    co2Value = (TextView) relativeLayout_main.findViewById(R.id.textView_co2Value);
	    co2Title = (TextView) relativeLayout_main.findViewById(R.id.textView_co2Title);	    
	    fuelSaving = (TextView) relativeLayout_main.findViewById(R.id.textView_fuelSavingValue);
	    fuelSavingTitle = (TextView) relativeLayout_main.findViewById(R.id.textView_fuelSavingTitle);	    
	    costSaving = (TextView) relativeLayout_main.findViewById(R.id.textView_costSavingValue); 
	    costSavingTitle = (TextView) relativeLayout_main.findViewById(R.id.textView_costSavingTitle);
	    
	    seek_roading = (SeekBar) relativeLayout_main.findViewById(R.id.seek_roading);
	    // A maximum of 100 makes progress read directly as a percentage. These calls happen before
	    // the listeners are attached, and programmatic changes report fromUser as false anyway.
	    seek_roading.setMax(100);
	    seek_roading.setProgress(machine.roadingUtilisation);
	    
	    seek_rehandling = (SeekBar) relativeLayout_main.findViewById(R.id.seek_rehandling);
	    seek_rehandling.setMax(100);
	    seek_rehandling.setProgress(machine.rehandlingUtilisation);
	    
	    seek_placing = (SeekBar) relativeLayout_main.findViewById(R.id.seek_placing);
	    seek_placing.setMax(100);
	    seek_placing.setProgress(machine.placingUtilisation);
	    
	    seek_idling = (SeekBar) relativeLayout_main.findViewById(R.id.seek_idling);
	    seek_idling.setMax(100);
	    seek_idling.setProgress(machine.idleUtilisation);
	    // Idling is disabled. It moves only as the counterpart of the other bars in
	    // onProgressChanged.
	    seek_idling.setEnabled(false);
	    
	    seek_roading.setOnSeekBarChangeListener(this);
	    seek_rehandling.setOnSeekBarChangeListener(this);
	    seek_idling.setOnSeekBarChangeListener(this);
	    seek_placing.setOnSeekBarChangeListener(this);
	    
	    UpdateValues();	    
	 }	
	public void emailPressed (View view) {
		// The body takes the translated labels and the text currently in the result views, so the
		// email reports the year and units last shown.
		String body = ((JCBApplication)this.getApplication()).fetchTranslation("conloadallModel") + '\n';
		body+= '\n';
		body+= '\t'+ ((JCBApplication)this.getApplication()).fetchTranslation("CO2eReduction") + ":" + '\t' + '\t' + co2Value.getText() + '\n';		
		body+= '\t'+ ((JCBApplication)this.getApplication()).fetchTranslation("fuelSaving") + ":" + '\t' + '\t' + '\t' + fuelSaving.getText() + '\n';
	    body+= '\t'+ ((JCBApplication)this.getApplication()).fetchTranslation("costSaving") + ":" + '\t' + '\t' + '\t' + costSaving.getText() + '\n';
		body+= '\n';

		Intent emailIntent = null;

		try
		{
			// Any failure while creating the intent shows a generic alert and abandons the send.
			emailIntent = new Intent(android.content.Intent.ACTION_SEND);			
		}
		catch(Exception e) {
			PresentAlert("title", "email error");
			return;  
		}
		try
		{						
		    emailIntent.setType("text/plain");			    
		    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, ((JCBApplication)this.getApplication()).fetchTranslation("emailSubjectLine"));
		    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
			// The chooser lets the user pick which app sends the plain-text message. A failure
			// there also ends in the same alert.
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		}
		catch(Exception e) {
			PresentAlert("title", "email error");
			return;  
		}			
	}
	private void PresentAlert(String title, String message)
	{
		// Builds a one-button alert. OK routes through DialogClosed, which only dismisses it.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setIcon(R.drawable.sharedelements_info);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {	      
			public void onClick(DialogInterface dialog, int which) {	      
				DialogClosed(dialog);  
			}
		});
		alertDialog.show();
	}
	
	public void DialogClosed( DialogInterface dialog )
	{
		dialog.dismiss();
	}
	
	public void infoPressed (View view) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.efficiencycalculator_info_popscreen, (ViewGroup) findViewById(R.id.relativeLayout_popup_main));
			
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int displayWidth = display.getWidth(); 
		int displayHeight = display.getHeight();
			
		// Leaves a 25 px horizontal and 50 px vertical margin. For example, an 800x1280 display
		// gives a 775x1230 popup, while any display at most 320 wide or 480 high gets the fixed
		// 200x280 size below.
		int width = displayWidth - 25;
		int height = displayHeight - 50;
		// Small screens get a fixed popup size
		if((displayWidth <= 320)||(displayHeight<=480)){
					height = 280;
					width = 200;
		}
		// Creating the PopupWindow
		popup = null;
			
		// Passing true makes the popup focusable. The reference is kept in the field so
		// infoPopUpClose can dismiss it.
		popup = new PopupWindow(layout, width, height, true);
			
		TextView text = (TextView) layout.findViewById(R.id.textView_text);
	    text.setText(((JCBApplication)this.getApplication()).fetchTranslation("informationScreen"));
			
		// Displaying the popup in the centre of the screen
		popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}
	public void infoPopUpClose (View view) {
		// The null check makes repeated close presses do nothing after the first.
		if(popup != null) {
			popup.dismiss();
			popup = null;
		}
	}
	
	/**
	 * The choice is made by view id: the chosen button gets the yellow background and the others
	 * the faded one. An unrecognised id leaves the selection and backgrounds as they were, but the
	 * values are still recomputed.
	 */
	public void yearPressed (View view) {
		if(view.getId() == R.id.button_year1) {
			selectedYear = YEARONE;
			button_year1.setBackgroundResource(R.drawable.calculator_estusage_yellow_year_button);
			button_year2.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
			button_year3.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);			
		}
		else if(view.getId() == R.id.button_year2) {
			selectedYear = YEARTWO;
			button_year1.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
			button_year2.setBackgroundResource(R.drawable.calculator_estusage_yellow_year_button);
			button_year3.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);		
		}
		else if(view.getId() == R.id.button_year3) {
			selectedYear = YEARTHREE;
			button_year1.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
			button_year2.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
			button_year3.setBackgroundResource(R.drawable.calculator_estusage_yellow_year_button);				
		}
		UpdateValues();
	}
	
	private void UpdateValues () {
		// Copies the percentages so both objects are evaluated at the same usage. This has to
		// happen before the saving calls below, or the competitor would use its own stale values.
		competitor.roadingUtilisation = machine.roadingUtilisation;
		competitor.idleUtilisation = machine.idleUtilisation;
		competitor.placingUtilisation = machine.placingUtilisation;
		competitor.rehandlingUtilisation = machine.rehandlingUtilisation; 	
		String volumeSymbol = appSettings.getVolumeSymbol();
		String currencySymbol = appSettings.getCurrencySymbol();
		String weightSymbol = appSettings.getWeightSymbol();
		
		// The savings are machine relative to competitor, and cost is litres times the machine's
		// price per litre. For example, 1500.6 litres a year at 1.2 gives 1800.72. For YEARTHREE
		// that becomes fuel 4501.8 and cost 5402.16, shown floored as 4501 and 5402 before
		// separators are added.
		long co2ReductionValue = machine.getCarbonFootPrintSaving(competitor);
		double fuelSavingValue = machine.getFuelConsumptionSavingPerYear(competitor);
		double costSavingValue = fuelSavingValue*machine.fuelCostPerLitre;
		
		if(selectedYear == YEARTWO) {
			// The CO2 value is a long, so scaling it stays integral. Fuel and cost stay fractional
			// until they are floored below.
			co2ReductionValue*=2;
			fuelSavingValue*=2;
			costSavingValue*=2;
		}
		else if(selectedYear == YEARTHREE) {
			co2ReductionValue*=3;
			fuelSavingValue*=3;
			costSavingValue*=3;
		}
		
		// The CO2 value is converted from kilograms to the display weight unit and then floored.
		// Flooring rounds down, so a negative saving of -12.5 becomes -13.
		int co2 = (int)Math.floor(appSettings.convertKG(co2ReductionValue));
		String co2String = appSettings.addThousandSeperator(co2);
		
		co2Value.setText(co2String + " " + weightSymbol);
		
		int fuel = (int)Math.floor(fuelSavingValue);
		String fuelString = appSettings.addThousandSeperator(fuel);

		fuelSaving.setText(fuelString + " " + volumeSymbol);
		
		int cost = (int)Math.floor(costSavingValue);

		String costString = appSettings.addThousandSeperator(cost);
		// The currency symbol goes before the number, while the volume and weight symbols follow
		// after a space.
		costSaving.setText(currencySymbol + costString);
		
		roadingValue.setText(String.valueOf(machine.roadingUtilisation) + "%");		
		rehandlingValue.setText(String.valueOf(machine.rehandlingUtilisation) + "%");
		idlingValue.setText(String.valueOf(machine.idleUtilisation) + "%");
		placingValue.setText(String.valueOf(machine.placingUtilisation) + "%");
		
		// Titles and button labels are reset on every call, so they follow the current
		// translations.
		co2Title.setText(((JCBApplication)this.getApplication()).fetchTranslation("CO2eReduction"));
	    fuelSavingTitle.setText(((JCBApplication)this.getApplication()).fetchTranslation("fuelSaving"));
	    costSavingTitle.setText(((JCBApplication)this.getApplication()).fetchTranslation("costSaving"));
		button_email.setText(((JCBApplication)this.getApplication()).fetchTranslation("email"));
		
		roadingTitle.setText(((JCBApplication)this.getApplication()).fetchTranslation("road"));
		rehandlingTitle.setText(((JCBApplication)this.getApplication()).fetchTranslation("rehandling"));
	    idlingTitle.setText(((JCBApplication)this.getApplication()).fetchTranslation("idling"));
		placingTitle.setText(((JCBApplication)this.getApplication()).fetchTranslation("placing"));
		// The tab title joins the translated heading with a fixed model suffix.
		this.tabBar.setTitle(((JCBApplication)this.getApplication()).fetchTranslation("estimatedUsage") + " - Loadall 410-70");
	}	
	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// Only drags by the user are handled. The setProgress calls below report fromUser as
		// false, so they do not re-enter this logic.
		if(fromUser) {

			// The percentages are held as short. Progress runs from 0 to 100, so the casts cannot
			// overflow.
			short newUtilisationValue =  0;
			short oldUtilisationValue =  0;
			short utilisationDifference = 0;
			
			if(bar.equals(seek_roading)) {
				newUtilisationValue = (short)progress;
				oldUtilisationValue = machine.roadingUtilisation;
				// The difference is old minus new: positive when the bar is dragged down, negative
				// when it is dragged up, and zero when it is unchanged.
				utilisationDifference = (short)(oldUtilisationValue - newUtilisationValue);
//				if spinner goes down
					if(utilisationDifference>0) {	
//						decreasing the road
//						if down to idle
						if((machine.idleUtilisation - utilisationDifference)>0) {
							// The whole drop moves to idle. For example, with road at 40 and idle
							// at 10, dragging road to 30 gives a difference of 10. Since 10-10 is
							// not above zero, the next branch applies, with the same result: road
							// 30, idle 20.
							machine.roadingUtilisation = newUtilisationValue;
							machine.idleUtilisation += utilisationDifference;
						}
//						idle no larger than the drop: the whole drop still goes to idle
						else if((machine.idleUtilisation>0)&&(utilisationDifference)>0) {
							machine.roadingUtilisation = newUtilisationValue;
							machine.idleUtilisation += utilisationDifference;
						}
						else if(utilisationDifference>0) { 
							machine.roadingUtilisation = newUtilisationValue;						
							if(utilisationDifference<0)
								utilisationDifference = (short)(utilisationDifference *-1);
							machine.idleUtilisation += utilisationDifference;
						}
//						sits at 0/0
						else{
							machine.roadingUtilisation = oldUtilisationValue;
							machine.idleUtilisation = 0;
						}
					}
//				if spinner goes up
					else{
//						increasing the road
//						utilisationDifference * -1 cause its a negative num
						utilisationDifference = (short)(utilisationDifference * -1);					
//						road increases, idle decreases
						if((machine.idleUtilisation > utilisationDifference)){
							// Idle covers the whole rise. For example, with idle at 30 and road at
							// 40, dragging road to 50 leaves idle at 20 and road at 50.
							machine.idleUtilisation-=utilisationDifference;
							machine.roadingUtilisation += utilisationDifference;
						}
//						idle hits zero
						else{
							// Idle cannot cover the rise, so road gains only what idle had. For
							// example, with idle at 10 and road at 40, dragging road to 60 gives
							// road 50 and idle 0.
							utilisationDifference = machine.idleUtilisation;
							machine.idleUtilisation = 0;
							machine.roadingUtilisation += utilisationDifference;
						}
					}
				
				// Writes the accepted values back, so a bar dragged past the available idle snaps
				// back to the clamped value. The idling bar mirrors the change.
				seek_roading.setProgress(machine.roadingUtilisation);					
				seek_idling.setProgress(machine.idleUtilisation);
			
			} else if(bar.equals(seek_rehandling)) {	
				// Rehandling follows exactly the same rules as road, trading its change with idle.
				newUtilisationValue = (short)progress;
				oldUtilisationValue = machine.rehandlingUtilisation;
				utilisationDifference = (short)(oldUtilisationValue - newUtilisationValue);
//				if spinner goes down
					if(utilisationDifference>0) {
//						decreasing the rehandling
//						if down to idle
						if((machine.idleUtilisation - utilisationDifference)>0) {
							machine.rehandlingUtilisation = newUtilisationValue;
							machine.idleUtilisation += utilisationDifference;
						}
//						idle no larger than the drop: the whole drop still goes to idle
						else if((machine.idleUtilisation>0)&&(utilisationDifference)>0) {
							machine.rehandlingUtilisation = newUtilisationValue;
							machine.idleUtilisation += utilisationDifference;
						}
						else if(utilisationDifference>0) {
							machine.rehandlingUtilisation = newUtilisationValue;						
							if(utilisationDifference<0)
								utilisationDifference = (short)(utilisationDifference *-1);
							machine.idleUtilisation += utilisationDifference;
						}
//						sits at 0/0
						else {
							machine.rehandlingUtilisation = oldUtilisationValue;
							machine.idleUtilisation = 0;
						}
					}						
//				if spinner goes up
					else{
//						increasing the rehandling
//						utilisationDifference * -1 cause its a negative num
						utilisationDifference = (short)(utilisationDifference * -1);					
//						rehandling increases, idle decreases
						if((machine.idleUtilisation > utilisationDifference)) {
							machine.idleUtilisation-=utilisationDifference;
							machine.rehandlingUtilisation += utilisationDifference;
						}
//						idle hits zero
						else {
							utilisationDifference = machine.idleUtilisation;
							machine.idleUtilisation = 0;
							machine.rehandlingUtilisation += utilisationDifference;
						}
					}
									
				// Snaps rehandling to the accepted value and shows the new idle share.
				seek_rehandling.setProgress(machine.rehandlingUtilisation);					
				seek_idling.setProgress(machine.idleUtilisation);
			}
			else if(bar.equals(seek_placing)) {
				// Placing follows exactly the same rules as road, trading its change with idle.
				newUtilisationValue = (short)progress;
				oldUtilisationValue = machine.placingUtilisation;
				utilisationDifference = (short)(oldUtilisationValue - newUtilisationValue);
//				if spinner goes down
					if(utilisationDifference>0) {
//						decreasing the placing
//						if down to idle
						if((machine.idleUtilisation - utilisationDifference)>0) {
							machine.placingUtilisation = newUtilisationValue;
							machine.idleUtilisation += utilisationDifference;
						}
//						idle no larger than the drop: the whole drop still goes to idle
						else if((machine.idleUtilisation>0)&&(utilisationDifference)>0) {
							machine.placingUtilisation = newUtilisationValue;
							machine.idleUtilisation += utilisationDifference;
						}
						else if(utilisationDifference>0) { 
							machine.placingUtilisation = newUtilisationValue;						
							if(utilisationDifference<0)
								utilisationDifference = (short)(utilisationDifference *-1);
							machine.idleUtilisation += utilisationDifference;
						}
//						sits at 0/0
						else{
							machine.placingUtilisation = oldUtilisationValue;
							machine.idleUtilisation = 0;
						}						
					}						
//				if spinner goes up
					else{
//						increasing the placing
//						utilisationDifference * -1 cause its a negative num
						utilisationDifference = (short)(utilisationDifference * -1);					
//						placing increases, idle decreases
						if((machine.idleUtilisation > utilisationDifference)){
							machine.idleUtilisation-=utilisationDifference;
							machine.placingUtilisation += utilisationDifference;
						}
//						idle hits zero
						else{
							utilisationDifference = machine.idleUtilisation;
							machine.idleUtilisation = 0;
							machine.placingUtilisation += utilisationDifference;
						}					
					}
									
				// Snaps placing to the accepted value and shows the new idle share.
				seek_placing.setProgress(machine.placingUtilisation);					
				seek_idling.setProgress(machine.idleUtilisation);
			}
			// Recomputes after any user move. The selected year multiplier stays in effect.
			UpdateValues();
		}
	}
	/**
	 * These are empty because the interface requires them, and all handling happens in
	 * onProgressChanged.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar rangeFinder) {		
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {		
	}
}
