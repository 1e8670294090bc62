/*
 * Shows a screen that estimates how much CO2, fuel and money a machine's usage profile saves
 * against a second profile set to the ninety_seven_kW engine type, over one, two or three years.
 * onCreate reads the machine data from the launching Intent, wires up the views and seek bars, and
 * then UpdateValues redraws every figure from the shared machine and competitor objects. Dragging
 * a usage bar moves percentage points to or from the idling share in onProgressChanged, so the
 * five shares keep the same total, and then the figures are recalculated. Year buttons set
 * selectedYear, which scales the yearly results, and the email and info buttons reuse the values
 * already shown.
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

public class Calculator_Screen_Loadall extends Activity implements SeekBar.OnSeekBarChangeListener
{
	/**
	 * Year choices stored in selectedYear; UpdateValues turns them into multipliers 1, 2 and 3, so
	 * YEARTWO doubles every saving.
	 */
	private final static int YEARONE = 0;
	private final static int YEARTWO = 1;
	private final static int YEARTHREE = 2;
	
	/**
	 * Usage bars for the five activities, each ranged 0 to 100 in onCreate. The idling bar is only
	 * ever moved by code, as the share that absorbs changes to the other four.
	 */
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
	
	/**
	 * Result labels whose text UpdateValues rewrites; emailPressed reads the value labels back, so
	 * the email always matches what is on screen.
	 */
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
	
	/**
	 * Info popup kept here between infoPressed and infoPopUpClose; null means no popup is open.
	 */
	private PopupWindow popup = null;
	private RelativeLayout relativeLayout_main = null;
	
	/**
	 * Usage profile edited by the bars and the base of every saving figure; competitor holds the
	 * same usage with a different engine type and is the comparison side.
	 */
	private Calculator_Data_LoadAll machine = null;
	private Calculator_Data_LoadAll competitor = null;
	
	/**
	 * Starts at one year, so the first render shows yearly values until a year button is pressed.
	 */
	private int selectedYear = YEARONE;
	@Override
	protected void onStart() 
	{
		// Recalculates before the screen becomes visible again, so shown values follow whatever
		// machine holds; onCreate has already bound every view this needs.
		UpdateValues();
		super.onStart();
	}
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.efficiencycalculator_loadall_estimate_screen);
        
        appSettings = ((JCBApplication)getApplication()).settings;
        relativeLayout_main = (RelativeLayout)findViewById(R.id.relativeLayout_main);
        
        Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
        int width = display.getWidth();  
        tabBar = (TabBar)findViewById(R.id.tabbar);
        // The tab bar is given the display width, read through the older Display API, so it can
        // lay out its tabs for this screen size.
        tabBar.SetActiveTab(TabBar.TabType.CALCULATOR, width);
        
        // Both objects come from the same extra, so the Intent must carry it or getExtras() or the
        // cast result is null and later calls fail. Only competitor then has its engine type
        // changed, which is what makes the two differ in the savings calculations.
        machine = (Calculator_Data_LoadAll) getIntent().getExtras().getParcelable("com.jaltatra.jcb.Calculator_Data_LoadAll");
        competitor = (Calculator_Data_LoadAll) getIntent().getExtras().getParcelable("com.jaltatra.jcb.Calculator_Data_LoadAll");
        competitor.setEngineType(Calculator_Data_LoadAll.ninety_seven_kW,(JCBApplication)getApplication());
        
        button_year1 = (Button)relativeLayout_main.findViewById(R.id.button_year1);
        button_year2 = (Button)relativeLayout_main.findViewById(R.id.button_year2);
        button_year3 = (Button)relativeLayout_main.findViewById(R.id.button_year3);
        button_email = (Button)relativeLayout_main.findViewById(R.id.button_email);
        
        button_year1.setText(((JCBApplication) getApplication()).fetchTranslation("oneyear"));
        button_year2.setText(((JCBApplication) getApplication()).fetchTranslation("twoyears"));
        button_year3.setText(((JCBApplication) getApplication()).fetchTranslation("threeyears"));
        
        roadingValue = (TextView)relativeLayout_main.findViewById(R.id.textView_roadValue);
        roadingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_roadTitle);
        rehandlingValue = (TextView)relativeLayout_main.findViewById(R.id.textView_rehandlingValue);
        rehandlingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_rehandlingTitle);
        towingValue = (TextView)relativeLayout_main.findViewById(R.id.textView_towingValue);
        towingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_towingTitle);
        idlingValue = (TextView)relativeLayout_main.findViewById(R.id.textView_idlingValue);
        idlingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_idlingTitle);
        placingValue = (TextView)relativeLayout_main.findViewById(R.id.textView_placingValue);
        placingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_placingTitle);
       
        
        co2Value = (TextView)relativeLayout_main.findViewById(R.id.textView_co2Value);
        co2Title = (TextView)relativeLayout_main.findViewById(R.id.textView_co2Title);
        fuelSaving = (TextView)relativeLayout_main.findViewById(R.id.textView_fuelSavingValue);
        fuelSavingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_fuelSavingTitle);
        costSaving = (TextView)relativeLayout_main.findViewById(R.id.textView_costSavingValue);
        costSavingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_costSavingTitle);
        
        
        
        seek_roading = (SeekBar) relativeLayout_main.findViewById(R.id.seek_roading);
        // The bars work in whole percentage points 0 to 100, matching the utilisation fields they
        // are set from and written back to.
        seek_roading.setMax(100);
        seek_roading.setProgress(machine.roadingUtilisation);
        
        seek_rehandling = (SeekBar) relativeLayout_main.findViewById(R.id.seek_rehandling);
        seek_rehandling.setMax(100);
        seek_rehandling.setProgress(machine.rehandlingUtilisation);
        
        seek_towing = (SeekBar) relativeLayout_main.findViewById(R.id.seek_towing);
        seek_towing.setMax(100);
        seek_towing.setProgress(machine.towingUtilisation);
        
        seek_placing = (SeekBar) relativeLayout_main.findViewById(R.id.seek_placing);
        seek_placing.setMax(100);
        seek_placing.setProgress(machine.placingUtilisation);
        
        seek_idling = (SeekBar) relativeLayout_main.findViewById(R.id.seek_idling);
        seek_idling.setMax(100);
        seek_idling.setProgress(machine.idleUtilisation);
        // The idling bar is disabled so the user cannot drag it; its value is derived from the
        // other four in onProgressChanged.
        seek_idling.setEnabled(false);
        
        
        // Listeners are attached after the initial setProgress calls, so loading the starting
        // values fires no change handler.
        seek_roading.setOnSeekBarChangeListener(this);
        seek_rehandling.setOnSeekBarChangeListener(this);
        seek_towing.setOnSeekBarChangeListener(this);
        seek_idling.setOnSeekBarChangeListener(this);
        seek_placing.setOnSeekBarChangeListener(this);
        
        
        UpdateValues();
        
        
    }
    public void emailPressed(View view)
    {
    	// Body is built from the labels' current text, so it carries the year multiplier and unit
    	// symbols already applied by UpdateValues, laid out with tabs for rough alignment.
    	String emailBody = ((JCBApplication)getApplication()).fetchTranslation("loadallModel") +'\n';
    	emailBody = emailBody + '\n';
    	emailBody = emailBody + '\t' + ((JCBApplication)getApplication()).fetchTranslation("CO2eReduction") + ":" + '\t' + '\t' +  co2Value.getText() + '\n';
    	emailBody = emailBody + '\t' + ((JCBApplication)getApplication()).fetchTranslation("fuelSaving") + ":" + '\t' + '\t' + '\t' + fuelSaving.getText() + '\n';
    	emailBody = emailBody + '\t' + ((JCBApplication)getApplication()).fetchTranslation("costSaving") + ":" + '\t' + '\t' + '\t' + costSaving.getText() + '\n';
    	emailBody = emailBody + '\n';

    	Intent emailIntent;
    	// Any exception in building or sending the Intent shows a generic alert and returns, so a
    	// device with no app able to handle ACTION_SEND reports an error instead of crashing.
    	try
    	{
    		emailIntent = new Intent(android.content.Intent.ACTION_SEND);
    	}
    	catch(Exception error)
    	{
    		PresentAlert("title", "email error");	
    		return;
    	}
        try
        {
	        emailIntent.setType("text/plain");
	        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, ((JCBApplication) getApplication()).fetchTranslation("emailSubjectLine")); 
	        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
	        // createChooser lets the user pick any app that accepts plain-text ACTION_SEND, not
	        // only email clients.
	        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        }
        catch(Exception error)
    	{
    		PresentAlert("title", "email error");
	        return;
    	}
    
    }
	/**
	 * Builds a single-button dialog; pressing OK goes through DialogClosed, which dismisses it.
	 */
	private void PresentAlert(String title, String msg)
    {
    	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
    	alertDialog.setTitle(title);
    	alertDialog.setMessage(msg);
    	alertDialog.setIcon(R.drawable.sharedelements_info);
    	
    	alertDialog.setButton("OK",  new DialogInterface.OnClickListener() 
    	{
       	   public void onClick(DialogInterface dialog, int which) 
       	   {
    		       DialogClosed(dialog);     		       
       	   }
    	});
    	alertDialog.show(); 
    }
    public void DialogClosed(DialogInterface dialog)
    {
    	dialog.dismiss();
    }
    /**
     * Opens the information popup sized to the display minus a margin, with translated text,
     * centred on screen; the popup is focusable, so it takes input until closed.
     */
    public void infoPressed(View view)
    {
    	LayoutInflater layoutInflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        View popupView = layoutInflater.inflate(R.layout.efficiencycalculator_info_popscreen,(ViewGroup) findViewById(R.id.relativeLayout_popup_main));  
        
        
        Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
        int displayWidth = display.getWidth();  
        int displayHeight = display.getHeight();
        
        // Example: on an 800 by 1280 display the popup is 775 by 1230; on 320 by 480 the check
        // below applies and it becomes 200 by 280.
        int width = displayWidth -25;
        int height = displayHeight - 50;
        
        // small screens get a fixed popup size
        if(displayWidth <= 320 || displayHeight <= 480)
        {
        	width = 200;
        	height = 280;
        }
         
        // Any earlier popup reference is dropped and replaced here; the earlier popup is not
        // dismissed first.
        popup = null;
        popup = new PopupWindow(popupView, width,  height, true);
        TextView textview_text = (TextView) popupView.findViewById(R.id.textView_text);
        textview_text.setText(((JCBApplication) getApplication()).fetchTranslation("informationScreen"));
        popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }
    /**
     * Close handler for the popup; the null check makes repeated presses do nothing once it is
     * gone.
     */
    public void infoPopUpClose(View view)
    {
    	if(popup != null)
    	{
    		popup.dismiss();
    		popup = null;
    	}
    }
    /**
     * Shared click handler for the three year buttons, telling them apart by view id: it
     * highlights the chosen one, fades the other two, then recalculates. An unknown id leaves
     * selectedYear as it was but still redraws.
     */
    public void yearPressed(View view)
    {
    	if(view.getId()== R.id.button_year1)
    	{
    		selectedYear = YEARONE;
    		button_year1.setBackgroundResource(R.drawable.calculator_estusage_yellow_year_button);
    		button_year2.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
    		button_year3.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
    	}
    	else if( view.getId() == R.id.button_year2)
    	{
    		selectedYear = YEARTWO;
    		button_year1.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
    		button_year2.setBackgroundResource(R.drawable.calculator_estusage_yellow_year_button);
    		button_year3.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
    	}
    	else if( view.getId() == R.id.button_year3)
    	{
    		selectedYear = YEARTHREE;
    	
    		button_year1.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
    		button_year2.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
    		button_year3.setBackgroundResource(R.drawable.calculator_estusage_yellow_year_button);
    	}
    	UpdateValues();
    }
    /**
     * Recomputes every displayed figure and label from machine, competitor, selectedYear and the
     * app settings; it is called after every change, so it must stay free of side effects on
     * machine.
     */
    private void UpdateValues()
    {
    	// Copies the usage split to competitor so both sides share the same profile and only the
    	// engine type differs in the comparison.
    	competitor.roadingUtilisation = machine.roadingUtilisation;
    	competitor.idleUtilisation = machine.idleUtilisation;
    	competitor.towingUtilisation = machine.towingUtilisation;
    	competitor.placingUtilisation = machine.placingUtilisation;
    	competitor.rehandlingUtilisation = machine.rehandlingUtilisation;
    	
    	String volumeSymbol = appSettings.getVolumeSymbol();
    	String currencySymbol = appSettings.getCurrencySymbol();
    	String weightSymbol = appSettings.getWeightSymbol();
    	
    	
    	long co2ReductionValue = machine.getCarbonFootPrintSaving(competitor); 
        double fuelSavingValue = machine.getFuelConsumptionSavingPerYear(competitor);
        // Cost is derived from the fuel figure at the machine's price per litre, e.g. 1,000 units
        // of fuel at 1.5 per unit gives 1,500 before the year multiplier.
        double costSavingValue =  machine.fuelCostPerLitre * fuelSavingValue;
        
        // Yearly values are multiplied by the year count; YEARONE keeps them as they are. Example:
        // a fuel saving of 1234.7 per year with three years selected becomes 3704.1, shown as 3704
        // after flooring.
        if(selectedYear == YEARTWO)
        {
        	co2ReductionValue = co2ReductionValue*2;
        	fuelSavingValue = fuelSavingValue * 2;
        	costSavingValue = costSavingValue * 2;
        }
        else if(selectedYear == YEARTHREE)
        {
        	co2ReductionValue = co2ReductionValue*3;
        	fuelSavingValue = fuelSavingValue * 3;
        	costSavingValue = costSavingValue * 3;
        }
        
        // CO2 goes through convertKG before flooring so the shown number matches weightSymbol; all
        // three figures are floored to whole units and grouped by addThousandSeperator.
        int co2 = (int)Math.floor(appSettings.convertKG(co2ReductionValue));
        String co2String = appSettings.addThousandSeperator(co2);
        co2Value.setText(co2String + " " + weightSymbol);
        
        int fuel = (int)Math.floor(fuelSavingValue);
        String fuelString = appSettings.addThousandSeperator(fuel);
        fuelSaving.setText(fuelString + " " + volumeSymbol);
        
        int cost = (int)Math.floor(costSavingValue);
        String costString = appSettings.addThousandSeperator(cost);
        // The currency symbol goes before the amount with no space, while the weight and volume
        // symbols follow their numbers after a space.
        costSaving.setText(currencySymbol + costString);
        
        // Each share is shown as a whole percentage taken straight from machine, so the labels
        // track the bars after any redistribution.
        roadingValue.setText(String.valueOf(machine.roadingUtilisation) + "%");
    	rehandlingValue.setText(String.valueOf(machine.rehandlingUtilisation) + "%");
    	towingValue.setText(String.valueOf(machine.towingUtilisation) + "%");
    	idlingValue.setText(String.valueOf(machine.idleUtilisation) + "%");
    	placingValue.setText(String.valueOf(machine.placingUtilisation) + "%");
    	
    	// Titles are fetched again on every recalculation, so they always show the app's current
    	// translations.
    	co2Title.setText(((JCBApplication) getApplication()).fetchTranslation("CO2eReduction"));
        fuelSavingTitle.setText(((JCBApplication) getApplication()).fetchTranslation("fuelSaving"));
        costSavingTitle.setText(((JCBApplication) getApplication()).fetchTranslation("costSaving"));
        button_email.setText(((JCBApplication) getApplication()).fetchTranslation("email"));
    	
    	
    	roadingTitle.setText(((JCBApplication) getApplication()).fetchTranslation("road"));
    	rehandlingTitle.setText(((JCBApplication) getApplication()).fetchTranslation("rehandling"));
    	towingTitle.setText(((JCBApplication) getApplication()).fetchTranslation("towing"));
    	idlingTitle.setText(((JCBApplication) getApplication()).fetchTranslation("idling"));
    	placingTitle.setText(((JCBApplication) getApplication()).fetchTranslation("placing"));
    	
    	// The title joins the translated heading with a fixed model name.
    	tabBar.setTitle(((JCBApplication) getApplication()).fetchTranslation("estimatedUsage") + " - Loadall 410-70");
    }
	/**
	 * Keeps the five usage shares at a fixed total by moving every change to or from the idling
	 * share. Changes made by code through setProgress arrive with fromUser false and are ignored,
	 * so the bar corrections below do not re-enter this handler.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
	{
		if(fromUser)
		{
			if(seekBar.equals(seek_roading) )
			{
				
				short currentValue = (short)progress;
				short oldValue = machine.roadingUtilisation;
				// difference is old minus new, so a positive value means the bar was dragged down
				// and a negative value means it was dragged up.
				short difference = (short)(oldValue - currentValue);
				
				// When the bar moves down, every branch taken here stores the new value and adds
				// the drop to idle. Example: roading 40 to 30 with idle 5 makes roading 30 and
				// idle 15.
				if(difference > 0)
				{
					if((machine.idleUtilisation - difference) > 0)
					{
						machine.roadingUtilisation = currentValue;
						machine.idleUtilisation = (short)(difference + machine.idleUtilisation);
					}
					else if((machine.idleUtilisation > 0)  && (difference > 0))
					{
						machine.roadingUtilisation = currentValue;
						machine.idleUtilisation = (short)(difference + machine.idleUtilisation);
					}
					else if(difference > 0)
					{
						machine.roadingUtilisation = currentValue;
						if(difference < 0)
							difference = (short)(difference * -1);
						machine.idleUtilisation = (short)(machine.idleUtilisation + difference);
					}
					else
					{
						machine.roadingUtilisation = oldValue;
						machine.idleUtilisation = 0;
						//Value of 0 - don't care
					}
				}
				else
				{
					// When the bar moves up, the rise is taken from idle. If idle cannot cover it,
					// the bar only gains what idle has and idle goes to 0. Example: roading 30 and
					// idle 10, dragged to 50: the rise of 20 exceeds 10, so roading becomes 40 and
					// idle 0.
					difference = (short)(difference * -1);
					
					if(machine.idleUtilisation > difference)
					{
						machine.idleUtilisation = (short)(machine.idleUtilisation - difference);
						machine.roadingUtilisation = (short) (difference + machine.roadingUtilisation);
					}
					else
					{
						difference = machine.idleUtilisation;
						machine.idleUtilisation = 0;
						machine.roadingUtilisation = (short) (difference + machine.roadingUtilisation);
					}
				}
				// Snaps the dragged bar back to the accepted value, which can be lower than where
				// the user dragged it, and moves the idling bar to match.
				seek_roading.setProgress(machine.roadingUtilisation);
				seek_idling.setProgress(machine.idleUtilisation);
			}
			else if(seekBar.equals(seek_rehandling) )
			{
				
				short currentValue = (short)progress;
				short oldValue = machine.rehandlingUtilisation ;
				short difference = (short)(oldValue - currentValue);
				
				if(difference > 0)
				{
					if((machine.idleUtilisation - difference) > 0)
					{
						machine.rehandlingUtilisation = currentValue;
						machine.idleUtilisation = (short)(difference + machine.idleUtilisation);
					}
					else if((machine.idleUtilisation > 0)  && (difference > 0))
					{
						machine.rehandlingUtilisation = currentValue;
						machine.idleUtilisation = (short)(difference + machine.idleUtilisation);
					}
					else if(difference > 0)
					{
						machine.rehandlingUtilisation = currentValue;
						if(difference < 0)
							difference = (short)(difference * -1);
						machine.idleUtilisation = (short)(machine.idleUtilisation + difference);
					}
					else
					{
						machine.rehandlingUtilisation = oldValue;
						machine.idleUtilisation = 0;
						//Value of 0 - don't care
					}
				}
				else
				{
					difference = (short)(difference * -1);
					
					if(machine.idleUtilisation > difference)
					{
						machine.idleUtilisation = (short)(machine.idleUtilisation - difference);
						machine.rehandlingUtilisation = (short) (difference + machine.rehandlingUtilisation);
					}
					else
					{
						difference = machine.idleUtilisation;
						machine.idleUtilisation = 0;
						machine.rehandlingUtilisation = (short) (difference + machine.rehandlingUtilisation);
					}
				}
				seek_rehandling.setProgress(machine.rehandlingUtilisation);
				seek_idling.setProgress(machine.idleUtilisation);

				
			}
			else if(seekBar.equals(seek_towing) )
			{
				
				short currentValue = (short)progress;
				short oldValue = machine.towingUtilisation ;
				short difference = (short)(oldValue - currentValue);
				
				if(difference > 0)
				{
					if((machine.idleUtilisation - difference) > 0)
					{
						machine.towingUtilisation = currentValue;
						machine.idleUtilisation = (short)(difference + machine.idleUtilisation);
					}
					else if((machine.idleUtilisation > 0)  && (difference > 0))
					{
						machine.towingUtilisation = currentValue;
						machine.idleUtilisation = (short)(difference + machine.idleUtilisation);
					}
					else if(difference > 0)
					{
						machine.towingUtilisation = currentValue;
						if(difference < 0)
							difference = (short)(difference * -1);
						machine.idleUtilisation = (short)(machine.idleUtilisation + difference);
					}
					else
					{
						machine.towingUtilisation = oldValue;
						machine.idleUtilisation = 0;
						//Value of 0 - don't care
					}
				}
				else
				{
					difference = (short)(difference * -1);
					
					if(machine.idleUtilisation > difference)
					{
						machine.idleUtilisation = (short)(machine.idleUtilisation - difference);
						machine.towingUtilisation = (short) (difference + machine.towingUtilisation);
					}
					else
					{
						difference = machine.idleUtilisation;
						machine.idleUtilisation = 0;
						machine.towingUtilisation = (short) (difference + machine.towingUtilisation);
					}
				}
				seek_towing.setProgress(machine.towingUtilisation);
				seek_idling.setProgress(machine.idleUtilisation);

			}
			else if(seekBar.equals(seek_placing) )
			{
				short currentValue = (short)progress;
				short oldValue = machine.placingUtilisation ;
				short difference = (short)(oldValue - currentValue);
				
				if(difference > 0)
				{
					if((machine.idleUtilisation - difference) > 0)
					{
						machine.placingUtilisation = currentValue;
						machine.idleUtilisation = (short)(difference + machine.idleUtilisation);
					}
					else if((machine.idleUtilisation > 0)  && (difference > 0))
					{
						machine.placingUtilisation = currentValue;
						machine.idleUtilisation = (short)(difference + machine.idleUtilisation);
					}
					else if(difference > 0)
					{
						machine.placingUtilisation = currentValue;
						if(difference < 0)
							difference = (short)(difference * -1);
						machine.idleUtilisation = (short)(machine.idleUtilisation + difference);
					}
					else
					{
						machine.placingUtilisation = oldValue;
						machine.idleUtilisation = 0;
						//Value of 0 - don't care
					}
				}
				else
				{
					difference = (short)(difference * -1);
					
					if(machine.idleUtilisation > difference)
					{
						machine.idleUtilisation = (short)(machine.idleUtilisation - difference);
						machine.placingUtilisation = (short) (difference + machine.placingUtilisation);
					}
					else
					{
						difference = machine.idleUtilisation;
						machine.idleUtilisation = 0;
						machine.placingUtilisation = (short) (difference + machine.placingUtilisation);
					}
				}
				seek_placing.setProgress(machine.placingUtilisation);
				seek_idling.setProgress(machine.idleUtilisation);

			}
			// Runs after any user change, including one on a bar with no branch above, so the
			// savings and percentage labels always reflect the updated shares.
			UpdateValues();
		}
	}
	/**
	 * Required by SeekBar.OnSeekBarChangeListener; all the work happens in onProgressChanged, so
	 * touch start needs nothing.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) 
	{
		
	}
	/**
	 * Also required by the listener interface; values are already applied while dragging, so
	 * nothing is done when the touch ends.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) 
	{

		
	}
	
}
