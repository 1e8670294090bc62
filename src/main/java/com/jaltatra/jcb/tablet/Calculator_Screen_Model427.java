/*
 * Shows estimated CO2, fuel and cost savings for a machine over one, two or three years, and lets
 * the user rebalance its usage split with seek bars. onCreate loads a Calculator_Data_Model427
 * from the starting intent as machine, loads a second one as competitor with the other engine
 * type, wires the views, and then runs UpdateValues. Each user change, whether a year button or a
 * seek bar drag, edits machine or selectedYear and then calls UpdateValues. UpdateValues copies
 * machine's utilisations into competitor, recomputes the savings and rewrites every label. The
 * idle bar is never dragged directly; it absorbs or supplies whatever the other four bars give up
 * or take.
 */
package com.jaltatra.jcb.tablet;

import android.app.Activity;
import android.app.AlertDialog;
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
 * The activity is itself the listener for all five seek bars, so onProgressChanged tells them
 * apart by comparing the SeekBar it receives with the stored fields.
 */
public class Calculator_Screen_Model427 extends Activity implements SeekBar.OnSeekBarChangeListener {
    // Tab bar
    private TabBar tabBar;
    /**
     * Holds the info popup while it is open so that infoPopUpClose can dismiss it; it is null when
     * no popup has been opened or after it has been closed.
     */
    private PopupWindow popup;
    private RelativeLayout relativeLayout_main;
	// Input Line Text Variables
	private TextView roadingFlatValue;
    private TextView roadingFlatTitle;
	private TextView roadingHillValue;
	private TextView roadingHillTitle;
	private TextView rehandlingShortValue;
	private TextView rehandlingShortTitle;
	private TextView idlingValue;
	private TextView idlingTitle;
    private TextView rehandling50mValue;
    private TextView rehandling50mTitle;

	// Output Line Text Variables
	private TextView co2Value;
	private TextView co2Title;
	private TextView fuelSaving;
	private TextView fuelSavingTitle;
	private TextView costSaving;
	private TextView costSavingTitle;
	
	// Button
	private Button button_year1;
	private Button button_year2;
	private Button button_year3;
    private Button button_email;
	
	private SeekBar seek_roadingFlat;
	private SeekBar seek_roadingHill;
	private SeekBar seek_rehandlingShort;
	private SeekBar seek_idling;
    private SeekBar seek_rehandling50m;
    
    /**
     * Taken from the application in onCreate; UpdateValues uses it for unit and currency symbols,
     * kilogram conversion and thousand separators, so it must be set before the first UpdateValues
     * call.
     */
    Settings_Data appSettings;
    
	/**
	 * Indexes of the year buttons; UpdateValues turns the selected index into a year count by
	 * adding one, so YEARTHREE means 3 years.
	 */
	private static final int YEARONE = 0;
	private static final int YEARTWO = 1;
	private static final int YEARTHREE = 2;
	
	/**
	 * One of YEARONE, YEARTWO or YEARTHREE, changed only by yearPressed and read by UpdateValues.
	 */
	private int selectedYear;
	
	/**
	 * The model the user edits: the seek bars read from and write to its utilisation fields, and
	 * its engine type selects the labels used in the email and tab title.
	 */
	private Calculator_Data_Model427 machine;
	/**
	 * The comparison model with the other engine type; UpdateValues overwrites its utilisations
	 * from machine each time, so both are always costed under the same usage split.
	 */
	private Calculator_Data_Model427 competitor;
	
	/**
	 * The framework builds the activity before any layout exists, so every view and model
	 * reference starts null here and is filled in by onCreate; only the year selection gets a real
	 * starting value.
	 */
	public Calculator_Screen_Model427() {
   	 	seek_roadingFlat = null;
   	    seek_roadingHill = null;
   	    seek_rehandlingShort = null;
   	    seek_idling = null;
   	    seek_rehandling50m = null;	    

   	    roadingFlatValue = null;
   	    roadingFlatTitle = null;
   	    roadingHillValue = null;
   	    roadingHillTitle = null;
   	    rehandlingShortValue = null;
   	    rehandlingShortTitle = null;
   	    idlingValue = null;
   	    idlingTitle = null;
   	    rehandling50mValue = null;
   	    rehandling50mTitle = null;
   	    
   	    co2Value = null;
   	    co2Title = null;
   	    fuelSaving = null;
   	    fuelSavingTitle = null;
   	    costSaving = null;
   	    costSavingTitle = null;
   	    
   	    button_year1 = null;
   	    button_year2 = null;
   	    button_year3 = null;
        button_email = null;
   	    
   	    tabBar = null;
   	    appSettings = null;

   	 	// Info popup
   	 	popup = null;
   	 		
   	 	// Layout of the activity
   	 	relativeLayout_main = null;

   	 	// Machine Data
   	 	machine = null;
   	 	competitor = null;
   	    
		selectedYear = YEARONE;
	}
	
	/**
	 * Recomputes on every start, so labels and savings are refreshed when the user returns to this
	 * screen; on first launch this runs after onCreate, which has already set up every field
	 * UpdateValues needs.
	 */
	@Override
	protected void onStart(){
        UpdateValues();
		super.onStart();
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.efficiencycalculator_model427_estimate_screen);
        
        appSettings = ((JCBApplication) getApplication()).settings;
        
		relativeLayout_main = (RelativeLayout) findViewById(R.id.relativeLayout_main);
		
		// The default display's width is passed to the tab bar when activating the calculator tab.
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay(); 
		int screenWidth  = display.getWidth();
		
		// Activate tab bar
		this.tabBar = (TabBar) findViewById(R.id.tabbar);
        this.tabBar.SetActiveTab(TabBar.TabType.CALCULATOR, screenWidth);
		
		// Retrieve the parcelable object
		machine = (Calculator_Data_Model427) getIntent().getExtras().getParcelable("com.jaltatra.jcb.Calculator_Data_Model427");
		
		// Create a second object so that the two can be compared
		competitor = (Calculator_Data_Model427) getIntent().getExtras().getParcelable("com.jaltatra.jcb.Calculator_Data_Model427");
		// The competitor gets the opposite engine: fourThreeSix when machine is fourThreeSeven,
		// otherwise fourTwoSix.
		if (machine.engineType == Calculator_Data_Model427.fourThreeSeven)
			competitor.setEngineType(Calculator_Data_Model427.fourThreeSix,(JCBApplication) getApplication());
		else
			competitor.setEngineType(Calculator_Data_Model427.fourTwoSix,(JCBApplication) getApplication());
		
		// Buttons
		button_year1 = (Button) relativeLayout_main.findViewById(R.id.button_year1);
		button_year2 = (Button) relativeLayout_main.findViewById(R.id.button_year2);
		button_year3 = (Button) relativeLayout_main.findViewById(R.id.button_year3);
        button_email = (Button) relativeLayout_main.findViewById(R.id.button_email);

		// Year button captions are set once here, while the other labels are set on every
		// UpdateValues call.
		button_year1.setText(((JCBApplication) getApplication()).fetchTranslation("oneyear"));
		button_year2.setText(((JCBApplication) getApplication()).fetchTranslation("twoyears"));
		button_year3.setText(((JCBApplication) getApplication()).fetchTranslation("threeyears"));
		
		// Text Views
		roadingFlatValue = (TextView) relativeLayout_main.findViewById(R.id.textView_roadingFlatValue);
		roadingFlatTitle = (TextView) relativeLayout_main.findViewById(R.id.textView_roadingFlatTitle);
		roadingHillValue = (TextView) relativeLayout_main.findViewById(R.id.textView_roadingHillValue);
		roadingHillTitle = (TextView) relativeLayout_main.findViewById(R.id.textView_roadingHillTitle);
		rehandlingShortValue = (TextView) relativeLayout_main.findViewById(R.id.textView_rehandlingShortValue);
		rehandlingShortTitle = (TextView) relativeLayout_main.findViewById(R.id.textView_rehandlingShortTitle);
		idlingValue = (TextView) relativeLayout_main.findViewById(R.id.textView_idlingValue);
		idlingTitle = (TextView) relativeLayout_main.findViewById(R.id.textView_idlingTitle);
		rehandling50mValue = (TextView) relativeLayout_main.findViewById(R.id.textView_rehandling50mValue);
		rehandling50mTitle = (TextView) relativeLayout_main.findViewById(R.id.textView_rehandling50mTitle);
		
		co2Value = (TextView) relativeLayout_main.findViewById(R.id.textView_co2Value);
		co2Title = (TextView) relativeLayout_main.findViewById(R.id.textView_co2Title);
		fuelSaving = (TextView) relativeLayout_main.findViewById(R.id.textView_fuelSavingValue);
		fuelSavingTitle = (TextView) relativeLayout_main.findViewById(R.id.textView_fuelSavingTitle);
		costSaving = (TextView) relativeLayout_main.findViewById(R.id.textView_costSavingValue);
		costSavingTitle = (TextView) relativeLayout_main.findViewById(R.id.textView_costSavingTitle);
		
		// Seek Bars
		seek_roadingFlat = (SeekBar) relativeLayout_main.findViewById(R.id.seek_roadingFlat);
		// A maximum of 100 makes each bar's progress equal to the utilisation percentage shown
		// beside it.
		seek_roadingFlat.setMax(100);
		seek_roadingFlat.setProgress(machine.roadingFlatUtilisation);
		seek_roadingHill = (SeekBar) relativeLayout_main.findViewById(R.id.seek_roadingHill);
		seek_roadingHill.setMax(100);
		seek_roadingHill.setProgress(machine.roadingHillUtilisation);
		seek_rehandlingShort = (SeekBar) relativeLayout_main.findViewById(R.id.seek_rehandlingShort);
		seek_rehandlingShort.setMax(100);
        seek_rehandlingShort.setProgress(machine.rehandlingShortCycleUtilisation);
        seek_rehandling50m = (SeekBar) relativeLayout_main.findViewById(R.id.seek_rehandling50m);
        seek_rehandling50m.setMax(100);
        seek_rehandling50m.setProgress(machine.rehandling50mCycleUtilisation);
		seek_idling = (SeekBar) relativeLayout_main.findViewById(R.id.seek_idling);
        seek_idling.setMax(100);
        seek_idling.setProgress(machine.idleUtilisation);
        // The idle bar cannot be dragged; its value changes only as the other bars move, and it
        // shows the current idle share.
        seek_idling.setEnabled(false);
		
		// Attach listeners
		seek_roadingFlat.setOnSeekBarChangeListener(this);
		seek_roadingHill.setOnSeekBarChangeListener(this);
		seek_rehandlingShort.setOnSeekBarChangeListener(this);
		seek_idling.setOnSeekBarChangeListener(this);
		seek_rehandling50m.setOnSeekBarChangeListener(this);
		
		// Fills in every value and title once all views and both models are in place.
		UpdateValues();
    }
    
    /**
     * Builds a plain-text summary from the figures currently on screen and hands it to any app
     * that accepts ACTION_SEND, through a chooser.
     */
    public void emailPressed(View v) {
    	String body = null;
    	
    	// The heading is the translated label for the machine's engine, 437 or 427, chosen the
    	// same way as the tab title.
    	if (machine.engineType == Calculator_Data_Model427.fourThreeSeven)
    		body = ((JCBApplication) getApplication()).fetchTranslation("437") + '\n';
    	else
    		 body = ((JCBApplication) getApplication()).fetchTranslation("427") + '\n';
    	
    	body += '\n';
    	// The values are read back from the output TextViews, so the email matches whatever the
    	// last UpdateValues displayed, including units and the selected year.
    	body += '\t' + ((JCBApplication) getApplication()).fetchTranslation("CO2eReduction") + ":\t\t" + co2Value.getText() + '\n';
    	body += '\t' + ((JCBApplication) getApplication()).fetchTranslation("fuelSaving") + ":\t\t\t" + fuelSaving.getText() + '\n';
    	body += '\t' + ((JCBApplication) getApplication()).fetchTranslation("costSaving") + ":\t\t\t" + costSaving.getText() + '\n';
    	body += '\n';
    	
    	// Fire off the email intent
    	Intent emailIntent = null;

    	// If building the intent or starting the chooser throws, the user gets an error dialog
    	// instead of the activity failing, and nothing is sent.
    	try {
			emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		} catch (Exception e1) {
			PresentAlert("title", "email error");
			return;
		}

    	try {
        	emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, ((JCBApplication) getApplication()).fetchTranslation("emailSubjectLine"));
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
            // createChooser lets the user pick the sending app; the subject comes from the
            // translation table, while the chooser caption is a literal.
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		} catch (Exception e) {
			PresentAlert("title", "email error");
			return;
		}
    }
    
    // Email Error
	private void PresentAlert(String title, String message){
	    // Shows a dialog with the given title and message and a single OK button that closes it
	    // through DialogClosed.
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
	/**
	 * Called from the alert's OK button; dismissing the dialog is all it does.
	 */
	public void DialogClosed(DialogInterface dialog){
		dialog.dismiss();
	}	
    
    /**
     * Opens the translated information text in a focusable popup centred on the screen, sized from
     * the display.
     */
    public void infoPressed(View v) {
		// inflate the layout of the popup window
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.efficiencycalculator_info_popscreen, (ViewGroup) findViewById(R.id.relativeLayout_popup_main));
		
		
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay(); 
		int mainScreenWidth  = display.getWidth();
		int mainScreenHeight  = display.getHeight();
		// The popup is 25 pixels narrower and 50 pixels shorter than the display: an 800 by 1280
		// display gives a 775 by 1230 popup.
		int popWidth = mainScreenWidth-25;
		int popHeight = mainScreenHeight-50;
		
		// Fixed size on small screens
		if (mainScreenWidth <= 320 || mainScreenHeight <= 480){
			popWidth = 200;
			popHeight = 280;
		}
		
		// create the popup window
		int width = popWidth;
		int height = popHeight;
		// A focusable popup takes input focus, so touches go to the popup while it is open.
		boolean focusable = true;
		popup = null;
		popup = new PopupWindow(popupView, width, height, focusable);
		
		// get a reference to the view's in the popup
		TextView popupText = (TextView) popupView.findViewById(R.id.textView_text);
		
		// Globalize the text
		popupText.setText(((JCBApplication) getApplication()).fetchTranslation("informationScreen"));
		
		// show the popup window
		// which view you pass in doesn't matter, it is only used for the window token
		popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }
	
	/**
	 * The null check makes a second call, or a call before any popup was opened, do nothing.
	 */
	public void infoPopUpClose(View v){
		if (popup != null){
			popup.dismiss();
			popup = null;
		}
	}
	
    /**
     * Marks the pressed year as selected, highlights only its button, and recomputes; a view with
     * none of the three ids leaves the selection and button backgrounds as they were.
     */
    public void yearPressed(View v) {
    	if (v.getId() == R.id.button_year1){
    		selectedYear = YEARONE;
        	button_year1.setBackgroundResource(R.drawable.calculator_estusage_yellow_year_button);
        	button_year2.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
        	button_year3.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
    	}else if (v.getId() == R.id.button_year2){
    		selectedYear = YEARTWO;
        	button_year1.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
        	button_year2.setBackgroundResource(R.drawable.calculator_estusage_yellow_year_button);
        	button_year3.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
    	}else if (v.getId() == R.id.button_year3){
    		selectedYear = YEARTHREE;
        	button_year1.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
        	button_year2.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
        	button_year3.setBackgroundResource(R.drawable.calculator_estusage_yellow_year_button);
    	}
    	
    	// Recomputing is needed because the savings methods take the year count as an argument.
    	UpdateValues();
    }

    /**
     * Brings competitor in line with machine, recomputes the three savings for the selected number
     * of years, and rewrites every value and title on the screen.
     */
    private void UpdateValues(){
    	// Only the five utilisation shares are copied; each model keeps its own engine type, so
    	// the savings reflect the engine difference under identical usage.
    	competitor.roadingFlatUtilisation = machine.roadingFlatUtilisation;
    	competitor.idleUtilisation = machine.idleUtilisation;
    	competitor.rehandlingShortCycleUtilisation = machine.rehandlingShortCycleUtilisation;
        competitor.rehandling50mCycleUtilisation = machine.rehandling50mCycleUtilisation;
    	competitor.roadingHillUtilisation = machine.roadingHillUtilisation;
    	
    	String volumeSymbol = appSettings.getVolumeSymbol();
    	String currencySymbol = appSettings.getCurrencySymbol();
    	String weightSymbol = appSettings.getWeightSymbol();
    	// Converts the selected index into a year count: YEARONE gives 1, YEARTWO gives 2 and
    	// YEARTHREE gives 3.
    	int years = YEARONE + 1;
    	if (selectedYear == YEARTWO)
    		years = YEARTWO + 1;
    	else if (selectedYear == YEARTHREE)
    		years = YEARTHREE + 1;
    	
    	// Each saving is computed by machine against competitor for the given number of years.
    	long co2ReductionValue = machine.getCarbonFootPrintSaving(years,competitor);
   	 	double fuelSavingValue = machine.getFuelConsumptionSaving(years,competitor);
   	 	double costSavingValue = machine.getFuelCostSaving(years,competitor);
   	 	
   	 	// The CO2 figure, in kilograms, goes through the settings' unit conversion and is then
   	 	// floored to a whole number; floor rounds down, so 1234.9 shows as 1234 and a negative
   	 	// -12.3 as -13.
   	 	int co2ReductionInt = (int) Math.floor(appSettings.convertKG(co2ReductionValue));
   	 	String co2ReductionString = appSettings.addThousandSeperator(co2ReductionInt);
	 	co2Value.setText(co2ReductionString + " " + weightSymbol);
	 	
	 	// Fuel saving is floored to a whole number in the same way before the separators are
	 	// added; the volume symbol follows the number after a space.
	 	int fuelSavingInt =  (int) Math.floor(fuelSavingValue);
   	 	String fuelSavingString = appSettings.addThousandSeperator(fuelSavingInt);
	 	fuelSaving.setText(fuelSavingString + " " + volumeSymbol);
	 	
	 	int costSavingInt =  (int) Math.floor(costSavingValue);
   	 	String costSavingString = appSettings.addThousandSeperator(costSavingInt);
	 	// The currency symbol comes before the number with no space, unlike the weight and volume
	 	// symbols, which follow it.
	 	costSaving.setText(currencySymbol + costSavingString);
	 	
	 	// The percentage labels are redrawn from machine, so they always match the values that
	 	// onProgressChanged has accepted.
	 	roadingFlatValue.setText(String.valueOf(machine.roadingFlatUtilisation) + "%");
	 	roadingHillValue.setText(String.valueOf(machine.roadingHillUtilisation) + "%");
	 	rehandlingShortValue.setText(String.valueOf(machine.rehandlingShortCycleUtilisation) + "%");
        idlingValue.setText(String.valueOf(machine.idleUtilisation) + "%");
        rehandling50mValue.setText(String.valueOf(machine.rehandling50mCycleUtilisation) + "%");
	 	
	 	// Title Labels
	 	co2Title.setText(((JCBApplication) getApplication()).fetchTranslation("CO2eReduction"));
	 	// Titles are fetched from the translation table on every update rather than once, so each
	 	// call, including the one from onStart, reapplies the current translations.
	 	fuelSavingTitle.setText(((JCBApplication) getApplication()).fetchTranslation("fuelSaving"));
	 	costSavingTitle.setText(((JCBApplication) getApplication()).fetchTranslation("costSaving"));
	 	button_email.setText(((JCBApplication) getApplication()).fetchTranslation("email"));
	 	roadingFlatTitle.setText(((JCBApplication) getApplication()).fetchTranslation("roadingFlat"));
	 	roadingHillTitle.setText(((JCBApplication) getApplication()).fetchTranslation("roadingHill"));
	 	rehandlingShortTitle.setText(((JCBApplication) getApplication()).fetchTranslation("rehandlingShort"));
        idlingTitle.setText(((JCBApplication) getApplication()).fetchTranslation("idling"));
        rehandling50mTitle.setText(((JCBApplication) getApplication()).fetchTranslation("rehandling50m"));
	 	
	 	// Tabbar Title
	 	if (machine.engineType == Calculator_Data_Model427.fourThreeSeven)
	 		tabBar.setTitle(((JCBApplication) getApplication()).fetchTranslation("estimatedUsage") + " - " + ((JCBApplication) getApplication()).fetchTranslation("437"));
	 	else
	 		tabBar.setTitle(((JCBApplication) getApplication()).fetchTranslation("estimatedUsage") + " - " + ((JCBApplication) getApplication()).fetchTranslation("427"));
    }
    
    // Handlers for SeekBars
	@Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromTouch) {
        // Only user drags are handled; the setProgress calls below, which snap the bars to their
        // accepted values, report fromTouch as false and so do not re-enter this logic.
        if (fromTouch){
     		// Utilisation fields are shorts, so progress values from 0 to 100 fit after the cast.
     		short difference = 0;
     		
            // Each of the four editable bars trades percentage points only with idle, so the total
            // of the five shares is the same before and after a move.
            if (seekbar.equals(seek_roadingFlat))
            {
            	short currentFlat = machine.roadingFlatUtilisation;
                short newFlat = (short) progress;
                
                // A positive difference means the bar was lowered, and a negative one means it was
                // raised by that many points.
                difference = (short) (currentFlat - newFlat);
                
                // Whichever branch runs when the bar is lowered, the bar takes the new value and
                // idle grows by the full drop; for example, with flat at 30 and idle at 10,
                // dragging flat to 20 gives flat 20 and idle 20.
                if (difference > 0){
                	if (machine.idleUtilisation - difference > 0){
                        machine.roadingFlatUtilisation = newFlat;
                        machine.idleUtilisation += difference;
                	} else if ((machine.idleUtilisation > 0) && difference > 0) {
                		// Idle no larger than the drop still takes the whole drop
                		machine.roadingFlatUtilisation = newFlat;
                		machine.idleUtilisation += difference;
                	} else {
                		if (difference > 0){
                        	machine.roadingFlatUtilisation = newFlat;
                        	if (difference < 0) difference *= -1;
                            machine.idleUtilisation += difference;
                		}
                		else {
                			machine.roadingFlatUtilisation = currentFlat;
                        	machine.idleUtilisation = 0;
                		}
                	}
                }
                else { // difference <= 0
                	// The difference is made positive so that it equals the number of points the
                	// user asked to add.
                	difference *= -1;
                	// A raise is limited by the idle points available: with flat at 20 and idle at
                	// 5, dragging flat to 40 asks for 20, but only 5 are available, so flat
                	// becomes 25 and idle 0; when idle equals the request exactly, both branches
                	// give the same result.
                	if (machine.idleUtilisation > difference){
                        machine.idleUtilisation -= difference;
                        machine.roadingFlatUtilisation += difference;
                	} else {
                		// Adjust the flat figure to match
                		short temp = machine.idleUtilisation;
                		machine.idleUtilisation = 0;
                		machine.roadingFlatUtilisation += temp;
                	}
                }
            	
            	// Both thumbs are moved to the accepted values, which pulls a raised bar back to
            	// its cap and shows idle's new share.
            	seek_roadingFlat.setProgress(machine.roadingFlatUtilisation);
            	seek_idling.setProgress(machine.idleUtilisation);
            }
            else if (seekbar.equals(seek_roadingHill))
            {
               // The hill bar follows the same trade with idle as the flat bar, using its own
               // utilisation field.
               short currentHill = machine.roadingHillUtilisation;
               short current = (short) progress;
               
               difference = (short) (currentHill - current);
                
                if (difference > 0){
                	if (machine.idleUtilisation - difference > 0){
                        machine.roadingHillUtilisation = current;
                        machine.idleUtilisation += difference;
                	} else if ((machine.idleUtilisation > 0) && difference > 0) {
                		// Idle no larger than the drop still takes the whole drop
                		machine.roadingHillUtilisation = current;
                		machine.idleUtilisation += difference;
                	} else {
                		if (difference > 0){
                        	machine.roadingHillUtilisation = current;
                        	if (difference < 0) difference *= -1;
                            machine.idleUtilisation += difference;
                		}
                		else {
                			machine.roadingHillUtilisation = currentHill;
                        	machine.idleUtilisation = 0;
                		}
                	}
                }
                else { // difference <= 0
                	difference *= -1;
                	if (machine.idleUtilisation > difference){
                        machine.idleUtilisation -= difference;
                        machine.roadingHillUtilisation += difference;
                	} else {
                		// Adjust the hill figure to match
                		short temp = machine.idleUtilisation;
                		machine.idleUtilisation = 0;
                		machine.roadingHillUtilisation += temp;
                	}
                }
    			
                seek_roadingHill.setProgress(machine.roadingHillUtilisation);
                seek_idling.setProgress(machine.idleUtilisation);
            } 		
            else if (seekbar.equals(seek_rehandlingShort))
            {
            	// The short-cycle rehandling bar follows the same trade with idle as the flat bar.
            	short currentShort = machine.rehandlingShortCycleUtilisation;
            	short current = (short) progress;
               
            	difference = (short) (currentShort - current);
                
                if (difference > 0){
                	if (machine.idleUtilisation - difference > 0){
                        machine.rehandlingShortCycleUtilisation = current;
                        machine.idleUtilisation += difference;
                	} else if ((machine.idleUtilisation > 0) && difference > 0) {
                		// Idle no larger than the drop still takes the whole drop
                		machine.rehandlingShortCycleUtilisation = current;
                		machine.idleUtilisation += difference;
                	} else {
                		if (difference > 0){
                			machine.rehandlingShortCycleUtilisation = current;
                        	if (difference < 0) difference *= -1;
                            machine.idleUtilisation += difference;
                		}
                		else {
                			machine.rehandlingShortCycleUtilisation = currentShort;
                        	machine.idleUtilisation = 0;
                		}
                	}
                }
                else { // difference <= 0
                	difference *= -1;
                	if (machine.idleUtilisation > difference){
                        machine.idleUtilisation -= difference;
                        machine.rehandlingShortCycleUtilisation += difference;
                	} else {
                		// Adjust the short cycle figure to match
                		short temp = machine.idleUtilisation;
                		machine.idleUtilisation = 0;
                		machine.rehandlingShortCycleUtilisation += temp;
                	}
                }
    			
                seek_rehandlingShort.setProgress(machine.rehandlingShortCycleUtilisation);
                seek_idling.setProgress(machine.idleUtilisation);
            }
            else if (seekbar.equals(seek_rehandling50m))
        	{
            	// The 50m-cycle rehandling bar follows the same trade with idle as the flat bar.
            	short currentShort = machine.rehandling50mCycleUtilisation;
            	short current = (short) progress;
               
            	difference = (short) (currentShort - current);
                
                if (difference > 0){
                	if (machine.idleUtilisation - difference > 0){
                        machine.rehandling50mCycleUtilisation = current;
                        machine.idleUtilisation += difference;
                	} else if ((machine.idleUtilisation > 0) && difference > 0) {
                		// Idle no larger than the drop still takes the whole drop
                		machine.rehandling50mCycleUtilisation = current;
                		machine.idleUtilisation += difference;
                	} else {
                		if (difference > 0){
                			machine.rehandling50mCycleUtilisation = current;
                        	if (difference < 0) difference *= -1;
                            machine.idleUtilisation += difference;
                		}
                		else {
                			machine.rehandling50mCycleUtilisation = currentShort;
                        	machine.idleUtilisation = 0;
                		}
                	}
                }
                else { // difference <= 0
                	difference *= -1;
                	if (machine.idleUtilisation > difference){
                        machine.idleUtilisation -= difference;
                        machine.rehandling50mCycleUtilisation += difference;
                	} else {
                		// Adjust the 50m cycle figure to match
                		short temp = machine.idleUtilisation;
                		machine.idleUtilisation = 0;
                		machine.rehandling50mCycleUtilisation += temp;
                	}
                }
    			
                seek_rehandling50m.setProgress(machine.rehandling50mCycleUtilisation);
                seek_idling.setProgress(machine.idleUtilisation);
        	}
    		
        	// Runs after any user drag, so the savings and percentage labels reflect the
        	// rebalanced shares straight away.
        	UpdateValues();
        }
		
	}

	/**
	 * Required by the listener interface; all work happens in onProgressChanged as the thumb
	 * moves.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	/**
	 * Required by the listener interface and left empty, because values are already applied while
	 * dragging.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
}
