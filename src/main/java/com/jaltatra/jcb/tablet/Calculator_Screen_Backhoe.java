/*
 * Shows the estimated savings for a backhoe whose usage split arrives as a parcel in the launching
 * intent. The road, loading and excavating seek bars each trade percentage points with a disabled
 * idle bar in onProgressChanged. That method writes the new split into the shared machine object
 * and then calls UpdateValues to recompute and redraw. UpdateValues derives CO2, fuel and cost
 * figures for the ECODIG and ECOROAD modes, scales them by the chosen number of years and formats
 * them with the app settings' units; year buttons, lifecycle callbacks and slider moves all lead
 * into it. The email handler reads the displayed figures back to build a plain-text report, and an
 * info popup and an alert dialog complete the screen.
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
 * Registers itself as the listener on all four seek bars, so one onProgressChanged call serves
 * every slider and tells them apart by object reference.
 */
public class Calculator_Screen_Backhoe extends Activity implements SeekBar.OnSeekBarChangeListener
{
	/**
	 * Each bar runs from 0 to 100 and mirrors one of the machine's utilisation percentages.
	 */
	private SeekBar seek_roading 		= null;
	private SeekBar seek_loading 		= null;
	private SeekBar seek_excavating 	= null;
	private SeekBar seek_idling 		= null;
	private TextView roadingValue 		= null;
	private TextView roadingTitle 		= null;
	private TextView loadingValue 		= null;
	private TextView loadingTitle 		= null;
	private TextView excavatingValue 	= null;
	private TextView excavatingTitle 	= null;
	private TextView idlingValue 		= null;
	private TextView idlingTitle 		= null;
	/**
	 * Result labels for the two modes. Besides showing the figures, they are what emailPressed
	 * reads back, so the email matches the screen.
	 */
	private TextView ecodig_co2Value 		= null;
	private TextView co2Title 			= null;
	private TextView ecodig_fuelSaving 	= null;
	private TextView fuelSavingTitle 	= null;
	private TextView ecodig_costSaving 	= null;
	private TextView costSavingTitle 	= null;
	private TextView ecoroad_co2Value 		= null;
	private TextView ecoroad_fuelSaving 	= null;
	private TextView ecoroad_costSaving 	= null;
	
	/**
	 * The backgrounds of the three year buttons are swapped to show which period is selected.
	 */
	private Button button_year1			= null;
	private Button button_year2			= null;
	private Button button_year3 		= null;
	private Button button_email 		= null;
	/**
	 * Shows the screen title, which UpdateValues rebuilds with the model suffix.
	 */
	private TabBar tabBar				= null;

	Settings_Data appSettings = null;
	/**
	 * Holds the info popup while it is open and null otherwise, so infoPopUpClose dismisses it at
	 * most once.
	 */
	private PopupWindow			popup 				= null;
	private RelativeLayout 	relativeLayout_main = null;		

	/**
	 * Usage split and savings model taken from the intent; the sliders change it in place and
	 * UpdateValues reads it.
	 */
	private Calculator_Data_Backhoe machine = null;
	
	/**
	 * UpdateValues leaves the annual figures as they are for YEARONE, doubles them for YEARTWO and
	 * triples them for YEARTHREE.
	 */
	private static final int YEARONE   = 0;
	private static final int YEARTWO   = 1;
	private static final int YEARTHREE = 2;
	/**
	 * Starts at one year, so the first draw shows single-year savings.
	 */
	private int selectedYear = YEARONE;
	
	/**
	 * Runs after onCreate has loaded machine, and again each time the screen becomes visible.
	 */
	@Override
	protected void onStart() 
	{
		// Passes the machine's own engine size back through setEngineSize together with the
		// application object before the figures are redrawn.
		machine.setEngineSize(machine.engineSize, (JCBApplication)getApplication());
	
		UpdateValues();
		super.onStart();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.efficiencycalculator_estimate_screen);
		
		// Supplies the unit symbols, the weight conversion and the thousand-separator formatting
		// that UpdateValues uses.
		appSettings = ((JCBApplication)getApplication()).settings;
		
		relativeLayout_main = (RelativeLayout)findViewById(R.id.relativeLayout_main);
		
		 //Work out the device resolution
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // The raw display width goes to the tab bar along with the tab to mark as active.
        int width = display.getWidth();
        
        tabBar = (TabBar)findViewById(R.id.tabbar);  
        tabBar.SetActiveTab(TabBar.TabType.CALCULATOR, width);
        
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry the machine under this key, because the seek bars below
		// and every later redraw read from it.
		machine = (Calculator_Data_Backhoe)extras.getParcelable("com.jaltatra.jcb.Calculator_Data_Backhoe");
		
		button_year1 = (Button)relativeLayout_main.findViewById(R.id.button_year1);
		button_year2 = (Button)relativeLayout_main.findViewById(R.id.button_year2);
		button_year3 = (Button)relativeLayout_main.findViewById(R.id.button_year3);
		button_email = (Button)relativeLayout_main.findViewById(R.id.button_email);
		
		// The button labels are translated once here; the other labels are re-translated on every
		// UpdateValues call.
		button_year1.setText(((JCBApplication)getApplication()).fetchTranslation("oneyear"));
		button_year2.setText(((JCBApplication)getApplication()).fetchTranslation("twoyears"));
		button_year3.setText(((JCBApplication)getApplication()).fetchTranslation("threeyears"));
		
		roadingValue = (TextView)relativeLayout_main.findViewById(R.id.textView_roadValue);
		roadingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_roadTitle);
		
		loadingValue = (TextView)relativeLayout_main.findViewById(R.id.textView_loadValue);
		loadingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_loadTitle);
		
		excavatingValue = (TextView)relativeLayout_main.findViewById(R.id.textView_excavatingValue);
		excavatingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_excavatingTitle);
		
		idlingValue = (TextView)relativeLayout_main.findViewById(R.id.textView_idlingValue);
		idlingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_idlingTitle);
		
		//Resulting Data
		ecodig_co2Value = (TextView)relativeLayout_main.findViewById(R.id.textView_co2Value);
		co2Title = (TextView)relativeLayout_main.findViewById(R.id.textView_co2Title);
		
		ecodig_fuelSaving = (TextView)relativeLayout_main.findViewById(R.id.textView_fuelSavingValue);
		fuelSavingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_fuelSavingTitle);
		
		ecodig_costSaving = (TextView)relativeLayout_main.findViewById(R.id.textView_costSavingValue);
		costSavingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_costSavingTitle);
		
		//Resulting Data
		ecoroad_co2Value = (TextView)relativeLayout_main.findViewById(R.id.textView_co2Value_EcoRoad);
		
		ecoroad_fuelSaving = (TextView)relativeLayout_main.findViewById(R.id.textView_fuelSavingValue_EcoRoad);
		
		ecoroad_costSaving = (TextView)relativeLayout_main.findViewById(R.id.textView_costSavingValue_EcoRoad);
		
		//Create and Set Progress Bars
		seek_roading = (SeekBar)relativeLayout_main.findViewById(R.id.seek_roading);
		// A maximum of 100 makes each bar's progress equal to the utilisation percentage it
		// mirrors.
		seek_roading.setMax(100);
		seek_roading.setProgress(machine.roadingUtilisation);
		
		seek_loading = (SeekBar)relativeLayout_main.findViewById(R.id.seek_loading);
		seek_loading.setMax(100);
		seek_loading.setProgress(machine.loadingUtilisation);
		
		seek_excavating = (SeekBar)relativeLayout_main.findViewById(R.id.seek_excavating);
		seek_excavating.setMax(100);
		seek_excavating.setProgress(machine.excavatingUtilisation);
		
		seek_idling = (SeekBar)relativeLayout_main.findViewById(R.id.seek_idling);
		seek_idling.setMax(100);
		seek_idling.setProgress(machine.idleUtilisation);
		// Idle cannot be dragged; it only moves as the remainder when another bar changes.
		seek_idling.setEnabled(false);
		
		seek_roading.setOnSeekBarChangeListener(this);
		seek_loading.setOnSeekBarChangeListener(this);
		seek_excavating.setOnSeekBarChangeListener(this);
		// Progress set from code is reported with fromUser false, so the setProgress calls inside
		// onProgressChanged do not re-enter its transfer logic.
		seek_idling.setOnSeekBarChangeListener(this);
				
		// The first draw fills every label before onStart draws again.
		UpdateValues();
	}// End onCreate method..
	
	//Handler for Email Send Button Pressed
	public void emailPressed(View view)
	{
		// The report is built from the label texts rather than recomputed, so it carries the
		// selected year's scaling and the same units and separators as the screen.
		String body = "";
		
		//Add Intro Section
    	 if(machine.name.startsWith("3CX"))
    	 {
    		 // Any name that does not start with 3CX gets the 4CX intro.
    		 body += (((JCBApplication)getApplication()).fetchTranslation("3CXEcoModel") + '\n');
    	 }
    	 else
    	 {
    		 body += (((JCBApplication)getApplication()).fetchTranslation("4CXEcoModel") + '\n');
    	 }
    	 
    	 body += '\n';
    
		 // The section headings are fixed English text and are not translated.
		 body += "ECODIG\n";
		
		 // Each line is a tab, the translated label, a colon, then tabs to line up the value; the
		 // CO2 lines use two tabs and the fuel and cost lines use three.
		 body += '\t' + ((JCBApplication)getApplication()).fetchTranslation("CO2eReduction") + ":" + '\t'+ '\t';
		 body += ecodig_co2Value.getText();
		 body += '\n' ;
		 
		 body += '\t' + ((JCBApplication)getApplication()).fetchTranslation("fuelSaving") + ":" + '\t'+ '\t'+ '\t';
		 body += ecodig_fuelSaving.getText();
		 body += '\n' ;
		 
		 body += '\t' + ((JCBApplication)getApplication()).fetchTranslation("costSaving") + ":" + '\t'+ '\t'+ '\t';
		 body += ecodig_costSaving.getText();
		 body += '\n' ;
		 
		 body += '\n';
	    	
		 body += "ECOROAD\n";
		 body += '\t' + ((JCBApplication)getApplication()).fetchTranslation("CO2eReduction") + ":" + '\t'+ '\t'; 
		 body += ecoroad_co2Value.getText();
		 body += '\n'	;
		
		 body += '\t' + ((JCBApplication)getApplication()).fetchTranslation("fuelSaving") + ":" + '\t'+ '\t'+ '\t';
		 body += ecoroad_fuelSaving.getText();
		 body += '\n' ;
		
		 body += '\t' + ((JCBApplication)getApplication()).fetchTranslation("costSaving") + ":" + '\t'+ '\t'+ '\t';
		 body += ecoroad_costSaving.getText();
		 body += '\n' ;
		
		 body += '\n';		
		 
		//Now email the results data
   	 	try
   	 	{
   	 		// If either step fails, the same generic alert is shown and nothing is sent.
   	 		Intent emailIntent = null;
   	 		try
   	 		{
   	 			emailIntent = new Intent(android.content.Intent.ACTION_SEND);
   	 		}
   	 		catch (Exception ex)
   	 		{
   	 			PresentAlert("title","email error");
   	 			return;
   	 		}
             
   	 		try
   	 		{
   	 			// A plain-text intent with the subject and body as extras is wrapped in a chooser,
   	 			// so the user can pick any app that accepts ACTION_SEND.
   	 			emailIntent.setType("text/plain");
   	 			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, ((JCBApplication)getApplication()).fetchTranslation("emailSubjectLine"));
   	 			
   	 			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
   	 			
   	 			String title = "Send mail...";
   	 			// Create intent to show chooser
   	 			Intent chooser = Intent.createChooser(emailIntent, title);

   	 			startActivity(chooser);
   	 		}
   	 		catch (Exception ex)
   	 		{
   	 			PresentAlert("title","email error");   	 		
   	 		}
   	 	}
   	 	finally
   	 	{
   	 		
   	 	}
	}//End emailPressed method..
	
	/**
	 * Builds a dialog with the given title and message, the info icon and one OK button.
	 */
	private void PresentAlert(String title, String msgtext)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);
 
        // Setting Dialog Message
        alertDialog.setMessage(msgtext);
 
        // Setting Icon to Dialog
        alertDialog.setIcon(R.drawable.sharedelements_info);
 
        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener()
        {
            // The OK click is routed through DialogClosed, which dismisses the dialog.
            public void onClick(DialogInterface dialog, int which)
            {
            	//Alert is closed..
            	DialogClosed(dialog);
            }
        });
 
        // Showing Alert Message
        alertDialog.show();	
	}	
	
	//Alert closed handler..
	public void DialogClosed(DialogInterface dialog)
	{
		// Closes whichever dialog triggered the click.
		dialog.dismiss();		
	}	
	
	//Handler for the Drawing of the Click Information Screen
    public void infoPressed(View view) 
    {
		// Inflates the info layout and sizes a popup to the current display before showing it
		// centred.
		LayoutInflater layoutInflater
		  = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		final View popupView = layoutInflater.inflate(R.layout.efficiencycalculator_info_popscreen, (ViewGroup)findViewById(R.id.relativeLayout_popup_main));
		 
		//Work out the device resolution
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		int displayWidth  = display.getWidth();
        int displayHeight = display.getHeight();
       
        // The popup leaves a margin of 25 pixels in width and 50 in height; for example, an
        // 800x1280 display gives a 775x1230 popup.
        int width  = displayWidth - 25;
        int height = displayHeight - 50;
        
        // If either dimension is at or below 320x480, a fixed 200x280 size is used instead; for
        // example, 320x800 still gets 200x280.
        if((displayWidth <= 320) || (displayHeight <= 480))
        {
        	width  = 200;
        	height = 280;
        }
		 
		popup = null;
		// The last argument makes the popup focusable, so it takes input while shown.
		popup = new PopupWindow(popupView, width, height, true);
		
		TextView textView = (TextView)popupView.findViewById(R.id.textView_text);
		
		// The body text comes from the informationScreen translation key.
		textView.setText(((JCBApplication)getApplication()).fetchTranslation("informationScreen"));

		popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);	
	}// end of method infoPressed
	
	//Handler for the Info screen "close" button pressed
	public void infoPopUpClose(View view)
	{
		// A second press finds null and does nothing.
		if(popup != null)
		{
			popup.dismiss();
			popup = null;
		}
	}
	
	//Handler for Year Button Pressed Event
    public void yearPressed(View view) 
    {	
		// The pressed button gets the yellow image and the other two the faded one; an id that
		// matches none keeps the current year but still redraws.
		if(view.getId() == R.id.button_year1)
		{
	  		selectedYear = YEARONE;
	  		
			//Render the Button selection images..
			button_year1.setBackgroundResource(R.drawable.calculator_estusage_yellow_year_button);
			button_year2.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
			button_year3.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);	
		}
		else if(view.getId() == R.id.button_year2)
		{
	  		selectedYear = YEARTWO;
	  		
			//Render the Button selection images..
			button_year1.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
			button_year2.setBackgroundResource(R.drawable.calculator_estusage_yellow_year_button);
			button_year3.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
		}
		else if(view.getId() == R.id.button_year3)
		{
	  		selectedYear = YEARTHREE;
	  		
			//Render the Button selection images..
			button_year1.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
			button_year2.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
			button_year3.setBackgroundResource(R.drawable.calculator_estusage_yellow_year_button);
		}			
			
		UpdateValues();
    }
    
    /**
     * Recomputes every figure from machine for the selected period and rewrites all labels and
     * titles. It is called from onCreate, onStart, yearPressed and each user slider move.
     */
    private void UpdateValues()
    {
    	// The symbols are read on each call, so the labels follow the current settings.
    	String vSymbol;
    	String cSymbol;
    	String wSymbol;
    	 
    	vSymbol = appSettings.getVolumeSymbol();
    	
    	cSymbol = appSettings.getCurrencySymbol();
    	
    	wSymbol = appSettings.getWeightSymbol();
    	
    	// The CO2 saving comes from the model as a long and the fuel saving as a double.
    	long   ecodig_co2ReductionValue   = machine.ecodig_total_carbonFootPrintSaving();
    	double ecodig_fuelSavingValue     = machine.ecodig_total_fuelConsumptionPerYear();
    	// Cost is fuel times price per litre; for example, 1000 litres at 1.20 gives 1200.
    	double ecodig_costSavingValue     = ecodig_fuelSavingValue*machine.fuelCostPerLitre;
    	
    	long   ecoroad_co2ReductionValue   = machine.ecodigEcoRoad_total_carbonFootPrintSaving();
    	double ecoroad_fuelSavingValue     = machine.ecodigEcoRoad_total_fuelConsumptionPerYear();
    	double ecoroad_costSavingValue     = ecoroad_fuelSavingValue*machine.fuelCostPerLitre;	
    	
    	//work out financial data
    	if(selectedYear == YEARTWO)
    	{
    		// The scaling is applied to the already derived cost, so two years of the example
    		// above gives 2400.
    		ecodig_co2ReductionValue   = ecodig_co2ReductionValue*2;
    		ecodig_fuelSavingValue     = ecodig_fuelSavingValue*2;
    		ecodig_costSavingValue     = ecodig_costSavingValue*2;
    		
    		ecoroad_co2ReductionValue   = ecoroad_co2ReductionValue*2;
    		ecoroad_fuelSavingValue     = ecoroad_fuelSavingValue*2;
    		ecoroad_costSavingValue     = ecoroad_costSavingValue*2;    		
    	}
    	else if(selectedYear == YEARTHREE)
    	{
    		ecodig_co2ReductionValue   = ecodig_co2ReductionValue*3;
    		ecodig_fuelSavingValue     = ecodig_fuelSavingValue*3;
    		ecodig_costSavingValue     = ecodig_costSavingValue*3;
    		
    		ecoroad_co2ReductionValue   = ecoroad_co2ReductionValue*3;
    		ecoroad_fuelSavingValue     = ecoroad_fuelSavingValue*3;
    		ecoroad_costSavingValue     = ecoroad_costSavingValue*3; 		
    	}  	
    	
    	// CO2 is converted from kilograms into the user's weight unit. Every figure is then
    	// floored, not rounded, and cast to int; for example, 3704.9 is shown as 3704 before
    	// separators are added.
    	int processedValue = (int)Math.floor(appSettings.convertKG(ecodig_co2ReductionValue));
    	String value 	   = appSettings.addThousandSeperator(processedValue);
    	// Weight and volume symbols follow the number after a space, while the currency symbol
    	// goes in front with no space.
    	ecodig_co2Value.setText(value + " " + wSymbol);
    	
    	processedValue = (int)Math.floor(ecodig_fuelSavingValue);
    	value 	   = appSettings.addThousandSeperator(processedValue);
    	ecodig_fuelSaving.setText(value + " " + vSymbol);
    	
    	processedValue = (int)Math.floor(ecodig_costSavingValue);
    	value 	   = appSettings.addThousandSeperator(processedValue);
    	ecodig_costSaving.setText(cSymbol + value);
    	
    	//Now For EcoRoad
    	processedValue = (int)Math.floor(appSettings.convertKG(ecoroad_co2ReductionValue));
    	// ECOROAD is formatted the same way as ECODIG.
    	value 	   = appSettings.addThousandSeperator(processedValue);
    	ecoroad_co2Value.setText(value + " " + wSymbol);
    	
    	processedValue = (int)Math.floor(ecoroad_fuelSavingValue);
    	value 	   = appSettings.addThousandSeperator(processedValue);
    	ecoroad_fuelSaving.setText(value + " " + vSymbol);
    	
    	processedValue = (int)Math.floor(ecoroad_costSavingValue);
    	value 	   = appSettings.addThousandSeperator(processedValue);
    	ecoroad_costSaving.setText(cSymbol + value);    	

    	// The percentages are read straight from machine, so they show the split that
    	// onProgressChanged just stored.
    	roadingValue.setText(String.valueOf(machine.roadingUtilisation) + "%");
    	loadingValue.setText(String.valueOf(machine.loadingUtilisation) + "%");
    	excavatingValue.setText(String.valueOf(machine.excavatingUtilisation) + "%");
    	idlingValue.setText(String.valueOf(machine.idleUtilisation) + "%");
    	
    	// Titles are re-translated on every call.
    	co2Title.setText(((JCBApplication)getApplication()).fetchTranslation("CO2eReduction"));
    	fuelSavingTitle.setText(((JCBApplication)getApplication()).fetchTranslation("fuelSaving"));
    	costSavingTitle.setText(((JCBApplication)getApplication()).fetchTranslation("costSaving"));
    	
    	button_email.setText(((JCBApplication)getApplication()).fetchTranslation("email"));
    	
    	roadingTitle.setText(((JCBApplication)getApplication()).fetchTranslation("road"));
    	loadingTitle.setText(((JCBApplication)getApplication()).fetchTranslation("loading"));
    	excavatingTitle.setText(((JCBApplication)getApplication()).fetchTranslation("excavating"));
    	idlingTitle.setText(((JCBApplication)getApplication()).fetchTranslation("idling"));

    	// Any name that does not start with 3CX gets the 4CX suffix, the same test emailPressed
    	// uses.
    	if(machine.name.startsWith("3CX"))
   		{
    		tabBar.setTitle(((JCBApplication)getApplication()).fetchTranslation("estimatedUsage") + " - 3CX");
   		}
   		else
   		{
   			tabBar.setTitle(((JCBApplication)getApplication()).fetchTranslation("estimatedUsage") + " - 4CX");
   		}
    	
    	return;
    }
    
    /**
     * Local tags used to pick the switch case for the bar that moved.
     */
    private final int ROAD_ID 	   = 0;
    private final int LOADING_ID   = 1;
    private final int EXCAVATE_ID  = 2;
    private final int IDLE_ID      = 3;
    
    /**
     * Each user move shifts points only between the dragged bar and idle, so the total of the four
     * utilisations stays the same.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
    {
    	// Short is wide enough because progress never exceeds 100.
    	short remainingValue;
    	short diffValue;
    	short leftValue;
    	short progressValue;
    	
    	int id;
    	 
    	// Only drags by the user are handled, and each one ends with a redraw.
    	if(fromUser == true)
    	{
    		// Any bar not matched here, meaning idle, maps to IDLE_ID, which has no case, so only
    		// the redraw runs.
    		if(seekBar.equals((SeekBar)seek_roading))
    			id = ROAD_ID;
    		else if(seekBar.equals((SeekBar)seek_loading))
    			id = LOADING_ID;
    		else if(seekBar.equals((SeekBar)seek_excavating))
    			id = EXCAVATE_ID;
    		else
    			id = IDLE_ID;
    			
    		// The three cases are identical except for which utilisation field and bar they use.
    		switch(id)
    		{
    			case ROAD_ID:
    				progressValue = (short)progress;

    				// diffValue is the old value minus the new one, so a positive diff means the
    				// bar was lowered.
    				leftValue     = (short)machine.roadingUtilisation;
    				
    				//work out the diff
    				diffValue     = (short) (leftValue - progressValue);
    				
    				//Utilisation lowered: the difference goes to idle
					if(diffValue > 0)
					{
						// With diffValue above zero, each of the first three branches sets the bar
						// to the new value and adds diffValue to idle, so the whole drop moves to
						// idle. For example, roading goes from 40 to 30 with idle at 5:
						// remainingValue is -5, idle is above 0, so the second branch gives
						// roading 30 and idle 15.
						remainingValue = (short)((machine.idleUtilisation) - diffValue);
						
						//Check remaining value
						if(remainingValue > 0)
						{
							//Still some idle left
							machine.roadingUtilisation = (short)progressValue;
							
							machine.idleUtilisation += diffValue;
						}
						else if((machine.idleUtilisation > 0) && (diffValue > 0))
						{
							//Idle no larger than the drop: the whole drop still goes to idle
							machine.roadingUtilisation = progressValue;
							
							machine.idleUtilisation += diffValue;
						}
						else if(diffValue > 0)
						{
							//Idle is at Zero but we are want to set more utilisation
							machine.roadingUtilisation  = progressValue;
							
							if(diffValue < 0)
							{
								diffValue *= -1;
							}
							
							machine.idleUtilisation	+= diffValue;
						}
						else
						{
							//Not possible to Have any more Idle time.. reset to old value
							machine.roadingUtilisation = leftValue;
							machine.idleUtilisation = 0;
						}
					}	
					else
					{
						// Negating gives the requested rise, and idle pays for it only as far as
						// it can. For example, roading 30 and idle 15 dragged to 50 is a rise of
						// 20; idle is not above 20, so roading becomes 45 and idle 0. A diff of
						// zero also lands here and changes nothing.
						diffValue *= -1;
						
						//Take the difference from Idle
						if(machine.idleUtilisation > diffValue)
						{
							machine.idleUtilisation -= diffValue;
							
							machine.roadingUtilisation += diffValue;
						}
						else
						{
							diffValue = machine.idleUtilisation;
							
							machine.idleUtilisation = 0;
							
							machine.roadingUtilisation += diffValue;
						}
					}
    				
    				//Set the Progress Value..
        			seek_roading.setProgress(machine.roadingUtilisation);
        			// The dragged bar was just set to the stored value, which pulls its thumb back
        			// when the rise was limited, for example from 50 to 45; the idle bar then
        			// shows the new remainder.
        			seek_idling.setProgress(machine.idleUtilisation);
    				break;
    				
    			// Same transfer rules as the road case, applied to loading.
    			case LOADING_ID:
    				progressValue = (short)progress;

    				leftValue     = (short)machine.loadingUtilisation;
    				
    				//work out the diff
    				diffValue     = (short) (leftValue - progressValue);
    				
    				//Utilisation lowered: the difference goes to idle
					if(diffValue > 0)
					{
						remainingValue = (short)((machine.idleUtilisation) - diffValue);
						
						//Check remaining value
						if(remainingValue > 0)
						{
							//Still some idle left
							machine.loadingUtilisation = (short)progressValue;
							
							machine.idleUtilisation += diffValue;
						}
						else if((machine.idleUtilisation > 0) && (diffValue > 0))
						{
							//Idle no larger than the drop: the whole drop still goes to idle
							machine.loadingUtilisation = progressValue;
							
							machine.idleUtilisation += diffValue;
						}
						else if(diffValue > 0)
						{
							//Idle is at Zero but we are want to set more utilisation
							machine.loadingUtilisation  = progressValue;
							
							if(diffValue < 0)
							{
								diffValue *= -1;
							}
							
							machine.idleUtilisation	+= diffValue;
						}
						else
						{
							//Not possible to Have any more Idle time.. reset to old value
							machine.loadingUtilisation = leftValue;
							machine.idleUtilisation = 0;
						}
					}	
					else
					{
						diffValue *= -1;
						
						//Take the difference from Idle
						if(machine.idleUtilisation > diffValue)
						{
							machine.idleUtilisation -= diffValue;
							
							machine.loadingUtilisation += diffValue;
						}
						else
						{
							diffValue = machine.idleUtilisation;
							
							machine.idleUtilisation = 0;
							
							machine.loadingUtilisation += diffValue;
						}
					}
    				
    				//Set the Progress Value..
    				seek_loading.setProgress(machine.loadingUtilisation);
        			seek_idling.setProgress(machine.idleUtilisation);
    				break;
    				
    			// Same transfer rules as the road case, applied to excavating.
    			case EXCAVATE_ID:
    				progressValue = (short)progress;

    				leftValue     = (short)machine.excavatingUtilisation;
    				
    				//work out the diff
    				diffValue     = (short) (leftValue - progressValue);
    				
    				//Utilisation lowered: the difference goes to idle
					if(diffValue > 0)
					{
						remainingValue = (short)((machine.idleUtilisation) - diffValue);
						
						//Check remaining value
						if(remainingValue > 0)
						{
							//Still some idle left
							machine.excavatingUtilisation = (short)progressValue;
							
							machine.idleUtilisation += diffValue;
						}
						else if((machine.idleUtilisation > 0) && (diffValue > 0))
						{
							//Idle no larger than the drop: the whole drop still goes to idle
							machine.excavatingUtilisation = progressValue;
							
							machine.idleUtilisation += diffValue;
						}
						else if(diffValue > 0)
						{
							//Idle is at Zero but we are want to set more utilisation
							machine.excavatingUtilisation  = progressValue;
							
							if(diffValue < 0)
							{
								diffValue *= -1;
							}
							
							machine.idleUtilisation	+= diffValue;
						}
						else
						{
							//Not possible to Have any more Idle time.. reset to old value
							machine.excavatingUtilisation = leftValue;
							machine.idleUtilisation = 0;
						}
					}	
					else
					{
						diffValue *= -1;
						
						//Take the difference from Idle
						if(machine.idleUtilisation > diffValue)
						{
							machine.idleUtilisation -= diffValue;
							
							machine.excavatingUtilisation += diffValue;
						}
						else
						{
							diffValue = machine.idleUtilisation;
							
							machine.idleUtilisation = 0;
							
							machine.excavatingUtilisation += diffValue;
						}
					}
    				
    				//Set the Progress Value..
    				seek_excavating.setProgress(machine.excavatingUtilisation);
        			seek_idling.setProgress(machine.idleUtilisation);
    				break;
    		}    		
    		
    		//Now update the display
    		UpdateValues();
    	}
    }

	/**
	 * The interface requires this method, but all work is done per change in onProgressChanged.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) 
	{
	}

	/**
	 * Also empty for the same reason; nothing waits for a drag to end.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
	{
	}
}
