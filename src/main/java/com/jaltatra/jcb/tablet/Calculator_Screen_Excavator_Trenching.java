/*
 * Compares an excavator passed in through the launching intent with a fixed competitor profile
 * over the same trench, and shows the time, fuel and cost saved. onCreate reads the machine,
 * copies its cost, hour and trench settings onto the competitor, sets the four sliders from the
 * trench figures and then attaches the listeners. Each slider move writes into machine, and
 * UpdateValues copies the trench onto the competitor before asking machine for the savings and
 * formatting them with the shared settings. The email action reads the text already on screen, so
 * it sends whatever UpdateValues last wrote. An info popup is kept in a field until its close
 * handler dismisses it.
 */
package com.jaltatra.jcb.tablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class Calculator_Screen_Excavator_Trenching extends Activity implements SeekBar.OnSeekBarChangeListener
{
	/**
	 * The sliders, labels and email button stay null until onCreate binds them, so UpdateValues
	 * must not run before that.
	 */
	private SeekBar  seek_volume       = null;
	private SeekBar  seek_depth        = null;
	private SeekBar  seek_width        = null;
	private SeekBar  seek_length       = null;
	private TextView volumeValue       = null;
	private TextView volumeTitle       = null;
	private TextView depthValue        = null;
	private TextView depthTitle        = null;
	private TextView widthValue        = null;
	private TextView widthTitle        = null;
	private TextView lengthValue       = null;
	private TextView lengthTitle       = null;
	private TextView timeValue         = null;
	private TextView timeTitle         = null;
	private TextView fuelSavingValue   = null;
	private TextView fuelSavingTitle   = null;
	private TextView costSavingValue   = null;
	private TextView costSavingTitle   = null;
	private Button   button_email      = null;
	private TabBar   tabBar            = null;
	
	/**
	 * Shared settings taken from the application object; they convert litres to the chosen volume
	 * unit and supply the symbols and thousand separators used for display.
	 */
	Settings_Data appSettings = null;
	
	/**
	 * The open info popup, or null when none is showing; infoPopUpClose relies on this to know
	 * whether anything needs dismissing.
	 */
	private PopupWindow            popup             = null;
	private RelativeLayout         relativeLayout_main            = null;
	
	/**
	 * Read from the intent in onCreate and changed in place by every slider move; the competitor
	 * is compared against it.
	 */
	private Calculator_Data_Excavator machine;
	/**
	 * Starts with zero figures; its fuel use, output rate, costs and trench are filled in during
	 * onCreate and onStart before any comparison is made.
	 */
	private Calculator_Data_Excavator competitor = new Calculator_Data_Excavator("Kubota",0,0,0,0);
	private int selectedYear                 = 0;
	
	/**
	 * Runs after onCreate and again on every return to the screen, so the conversions pick up a
	 * volume unit changed in settings meanwhile.
	 */
	protected void onStart()
	{
		//fuel consumption estimates, converted to the selected volume unit.
		competitor.fuelConsumption   = appSettings.convertLitres(10.6);
		// Replaces whatever fuel consumption arrived in the parcel with this fixed estimate, so
		// both sides always use set figures.
		machine.fuelConsumption      = appSettings.convertLitres(8.4);

		UpdateValues();
		
		super.onStart();
	}
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.efficiencycalculator_estimate_trenching_screen);
		
        // Every later conversion and format call goes through this one settings object.
        appSettings = ((JCBApplication)getApplication()).settings;
        
        relativeLayout_main = (RelativeLayout)findViewById(R.id.relativeLayout_main);

        //get the tab bar and set the active tab using the width of the screen.
		android.view.Display display = ((android.view.WindowManager)this.getSystemService(
		  Context.WINDOW_SERVICE)).getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int displayWidth = display.getWidth();  // deprecated
		tabBar = (TabBar)findViewById(R.id.tabbar);
		tabBar.SetActiveTab(TabBar.TabType.CALCULATOR,displayWidth);
		
		// The activity needs this extra; machine is used on every later line of onCreate.
		machine = (Calculator_Data_Excavator)getIntent().getExtras().getParcelable("com.jaltatra.jcb.Calculator_Data_Excavator");     
		
		//fuel consumption estimate, converted to the selected volume unit.
		competitor.fuelConsumption      = appSettings.convertLitres(10.6);
		// A fixed output rate, unlike the cost and trench figures below, which follow the machine.
		competitor.volumeRemovedPerHour = 79.12;
		
		//pickup up assumption from machine settings.
		competitor.fuelCostPerLitre     = machine.fuelCostPerLitre;
		competitor.machineHoursPerYear  = machine.machineHoursPerYear;
		
		//pickup trench infromation from the machine intent call
		competitor.trenchDepth          = machine.trenchDepth;
		competitor.trenchLength         = machine.trenchLength;
		competitor.trenchWidth          = machine.trenchWidth;	
		competitor.trenchVolume         = machine.trenchVolume;

		button_email     = (Button)relativeLayout_main.findViewById(R.id.button_email);
		volumeValue      = (TextView)relativeLayout_main.findViewById(R.id.textView_trenchVolumeValue);
		volumeTitle      = (TextView)relativeLayout_main.findViewById(R.id.textView_trenchVolumeTitle);
		depthValue       = (TextView)relativeLayout_main.findViewById(R.id.textView_trenchDepthValue);
		depthTitle       = (TextView)relativeLayout_main.findViewById(R.id.textView_trenchDepthTitle);
		lengthValue      = (TextView)relativeLayout_main.findViewById(R.id.textView_trenchLengthValue);
		lengthTitle      = (TextView)relativeLayout_main.findViewById(R.id.textView_trenchLengthTitle);
		widthValue       = (TextView)relativeLayout_main.findViewById(R.id.textView_trenchWidthValue);
		widthTitle       = (TextView)relativeLayout_main.findViewById(R.id.textView_trenchWidthTitle);		
		
		timeValue        = (TextView)relativeLayout_main.findViewById(R.id.textView_timeValue);
		timeTitle        = (TextView)relativeLayout_main.findViewById(R.id.textView_timeTitle);
		fuelSavingValue  = (TextView)relativeLayout_main.findViewById(R.id.textView_fuelSavingValue);
		fuelSavingTitle  = (TextView)relativeLayout_main.findViewById(R.id.textView_fuelSavingTitle);
		costSavingValue  = (TextView)relativeLayout_main.findViewById(R.id.textView_costSavingValue);
		costSavingTitle  = (TextView)relativeLayout_main.findViewById(R.id.textView_costSavingTitle);		

		seek_volume = (SeekBar)   relativeLayout_main.findViewById(R.id.seek_volume);
		
		// A progress of p stands for p*5 m³, so the range is 0 to 360 m³; a volume of 37 m³ casts
		// to step 7, which is 35 m³.
		seek_volume.setMax(72); //360 as 360 / 5 = 72 minimum increment 5
		seek_volume.setProgress((int)(machine.trenchVolume / 5));
		
		seek_depth = (SeekBar)   relativeLayout_main.findViewById(R.id.seek_depth);
		seek_depth.setMax(40); //4 meter depth max, 0.1 min increment
		// Progress is tenths of a metre; 1.25 m times 10 is 12.5, which the cast truncates to step
		// 12.
		seek_depth.setProgress((int)(machine.trenchDepth * 10));
		
		seek_length = (SeekBar)   relativeLayout_main.findViewById(R.id.seek_length);
		// Whole metres only, so any fractional length is dropped when placing the thumb.
		seek_length.setMax(100); //100 meter length max
		seek_length.setProgress((int)machine.trenchLength);
		
		seek_width = (SeekBar)   relativeLayout_main.findViewById(R.id.seek_width);
		seek_width.setMax(90);  //0.9 max width / 0.01 min increment
		// Progress is hundredths of a metre, from 0 to 0.9 m.
		seek_width.setProgress((int)(machine.trenchWidth * 100));
		
		
		
	    // The listeners are attached only after all four setProgress calls, so the initial
	    // placement does not reach onProgressChanged and rewrite machine.
	    seek_volume.setOnSeekBarChangeListener(this);		
	    seek_depth.setOnSeekBarChangeListener(this);
		seek_length.setOnSeekBarChangeListener(this);		
	    seek_width.setOnSeekBarChangeListener(this);
		// Fills the labels once the views and machine are ready; onStart runs it again afterwards.
		UpdateValues();	
		
    }
    
	/**
	 * Uses tab characters to line the three result rows up under the model heading; the values are
	 * the strings on the labels, not freshly computed numbers.
	 */
	public void emailPressed(View target)
	{
		StringBuilder emailText = new StringBuilder("");
		
		//model title
		emailText.append(((JCBApplication)getApplication()).fetchTranslation("excavatorModel"));
		emailText.append('\n');
		
		//mode title
		emailText.append('\n');
		emailText.append("ECODIG");
		emailText.append('\n');			
		
		emailText.append('\t');
		emailText.append(((JCBApplication)getApplication()).fetchTranslation("timeReduction"));
		emailText.append(":");
		emailText.append('\t');
		emailText.append('\t');
		emailText.append(timeValue.getText());
		emailText.append('\n');
		
		emailText.append('\t');
		emailText.append(((JCBApplication)getApplication()).fetchTranslation("fuelSaving"));
		emailText.append(":");
		emailText.append('\t');
		emailText.append('\t');
		emailText.append('\t');
		emailText.append(fuelSavingValue.getText());
		emailText.append('\n');

		emailText.append('\t');
		emailText.append(((JCBApplication)getApplication()).fetchTranslation("costSaving"));
		emailText.append(":");
		emailText.append('\t');
		emailText.append('\t');
		emailText.append('\t');
		emailText.append(costSavingValue.getText());
		emailText.append('\n');
		
		emailText.append('\n');
		try
		{
			
			final Intent emailIntent;
			try
			{
				// Any failure while building or sending the intent shows the same alert and ends
				// the method.
				emailIntent = new Intent(android.content.Intent.ACTION_SEND);	
			}
			catch (Exception e1)
			{
				PresentAlert("title","email error");
				return;
			}
			
			try
			{
				
				emailIntent.setType("text/plain");  

				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, ((JCBApplication)getApplication()).fetchTranslation("emailSubjectLine"));  	
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailText.toString());
				
				// The chooser lets the user pick which app handles the plain-text send.
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			}
			catch (Exception e1)
			{
				PresentAlert("title","email error");
				return;
			}
			
			
		} 
		finally
		{
			
		}		
	}	
	
    /**
     * Shows a one-button dialog whose OK handler goes through DialogClosed to dismiss it.
     */
    private void PresentAlert(String alertTitle,String alertMessage)
    {
		AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(Calculator_Screen_Excavator_Trenching.this).create();
		alertDialog.setTitle(alertTitle);
		alertDialog.setMessage(alertMessage);
		alertDialog.setIcon(R.drawable.sharedelements_info);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener()
		{						
			public void onClick(DialogInterface dialog, int which)
			{
				DialogClosed(dialog );
			}
		});
		alertDialog.show();    	
    }
    
	public void DialogClosed(DialogInterface dialog)
	{
		dialog.dismiss();	
	}
	
	//info button pressed - show the information page in a popup window.
	public void infoPressed(View target)
	{
		//very simple way to get the pop screen into a new window.
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The popup root is looked up in this activity's layout and passed as the parent for
		// inflation.
		View layout = layoutInflater.inflate(R.layout.efficiencycalculator_info_popscreen, (ViewGroup) findViewById(R.id.relativeLayout_popup_main));
		
		//popup is 25pixels narrower than the screen.
		android.view.Display display = ((android.view.WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();@SuppressWarnings("deprecation")
		int displayWidth = display.getWidth();  // deprecated
		@SuppressWarnings("deprecation")
		int displayHeight = display.getHeight();  // deprecated
		
		// On a 800 by 1280 screen the popup is 775 by 1230; screens at or below either small limit
		// instead get a fixed 200 by 280.
		int infoDisplayWidth = displayWidth-25;
		int infoDisplayHeight = displayHeight-50;
		
		//simple grading to cover tablets vs phones.
		if (displayWidth <= 320 || displayHeight <= 480)
		{
			//fixed size for small screens - phones
			infoDisplayWidth = 200;
			infoDisplayHeight = 280;
		}
		
		
		
				
        // Creating the PopupWindow
		popup = null;
		// The true argument makes the popup focusable, so it takes input while it is open.
		popup = new PopupWindow(layout,infoDisplayWidth,infoDisplayHeight,true);
		
        TextView text = (TextView)layout.findViewById(R.id.textView_text);
        text.setText(((JCBApplication)getApplication()).fetchTranslation("informationScreen"));

        popup.showAtLocation(layout,Gravity.CENTER,0,0);

	}	
	/**
	 * Dismisses and clears the field; when no popup is open, the null check makes the call do
	 * nothing.
	 */
	public void infoPopUpClose(View target)
	{
		if (popup != null)
		{
			popup.dismiss();
			popup = null;
		}		
	}
	
	/**
	 * Writes every label from machine, so it must follow any change to machine's trench or fuel
	 * figures.
	 */
	private void UpdateValues()
	{
		
		volumeValue.setText(Double.toString(round(machine.trenchVolume))+ " m³");
		depthValue.setText(Double.toString(round(machine.trenchDepth))+ " m");
		widthValue.setText(Double.toString(round(machine.trenchWidth))+ " m");
		lengthValue.setText(Double.toString(round(machine.trenchLength))+ " m");
	
		//update competitor stats by same volume of trench work
		competitor.trenchVolume = machine.trenchVolume;		
		competitor.trenchDepth  = machine.trenchDepth;		
		competitor.trenchWidth    = machine.trenchWidth; 		
		competitor.trenchLength   = machine.trenchLength;  
		
		//times.
		int totalTime = (int)(machine.ecodig_excavationTrenchTimeSaving_againstCompetitor(competitor));	
		int hours = appSettings.getHoursFromTimeInMinutes(totalTime);
		int minutes = appSettings.getLeftOverMinutesFromTimeInMinutes(totalTime);		
		
		//values.
		timeValue.setText(String.valueOf(hours) +" h " + String.valueOf(minutes) + " m");
		
		double fuel = (machine.ecodig_excavationFuelVolumeSaving_againstCompetitor(competitor));
		// The cast drops the fractional part of the fuel volume.
		int fuelRevised = (int)(fuel);
		String fuelString = appSettings.addThousandSeperator(fuelRevised);
		fuelSavingValue.setText(fuelString +" " +appSettings.getVolumeSymbol());
		
		// fuel is in the selected volume unit, matching the price per unit.
		double cost = machine.fuelCostPerLitre*fuel;
		int costRevised = (int)(cost);
		String fuelCostString = appSettings.addThousandSeperator(costRevised);
		costSavingValue.setText(appSettings.getCurrencySymbol() +fuelCostString);
		
		
		//labels
		timeTitle.setText(((JCBApplication)getApplication()).fetchTranslation("timeReduction"));
		fuelSavingTitle.setText(((JCBApplication)getApplication()).fetchTranslation("fuelSaving"));
		costSavingTitle.setText(((JCBApplication)getApplication()).fetchTranslation("costSaving"));
		button_email.setText(((JCBApplication)getApplication()).fetchTranslation("email"));
		volumeTitle.setText(((JCBApplication)getApplication()).fetchTranslation("trenchVolume"));		
		depthTitle.setText(((JCBApplication)getApplication()).fetchTranslation("trenchDepth"));
		lengthTitle.setText(((JCBApplication)getApplication()).fetchTranslation("trenchLength"));		
		widthTitle.setText(((JCBApplication)getApplication()).fetchTranslation("trenchWidth"));
		tabBar.setTitle(((JCBApplication)getApplication()).fetchTranslation("trenching")+" - 8085");
		
	}
	
	/**
	 * Rounds half up to two decimals: 1.237 becomes 123.7, then floor of 124.2 gives 124, then
	 * 1.24.
	 */
	double round( double value ) {
	    double result = value*100;
	    result = Math.floor(result + 0.5);
	    result = result/100;
	    return result;
	}
	

	/*
	 * SeekBar Listener Overridden methods
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		
		// The four sliders are told apart by comparing against the bound fields; any other SeekBar
		// falls into the dimension branch and changes no dimension.
		if (seekBar.equals(seek_volume))
		{
			// Moving the volume slider changes only the volume. Depth, width and length keep their
			// values and their sliders do not move. The echo of the setProgress below is not a
			// user's move and keeps the volume the dimensions gave.
			if (fromUser)
				machine.trenchVolume = (double)progress*5;
			UpdateValues();
		}
		else		
		{
			//first match to a trench volume
			if (seekBar.equals(seek_length))
			{
				// Length follows the slider in whole metres.
				machine.trenchLength = progress;
			}
			else if (seekBar.equals(seek_width))
			{
				// Width of step 45 is 0.45 m.
				machine.trenchWidth = progress / 100.0;
			}
			else if (seekBar.equals(seek_depth))
			{
				// Depth of step 15 is 1.5 m.
				machine.trenchDepth = progress / 10.0;
			}
			
			// This runs before the volume thumb moves, so the step set below is taken from the
			// volume of the new dimensions.
			machine.trenchVolumeCalculation();
			// Moves the volume thumb to the step of the computed volume (18 m³ gives step 3); the
			// volume itself stays 18 m³.
			seek_volume.setProgress((int)(machine.trenchVolume / 5));
			// The setProgress above can also run UpdateValues through the volume branch; running
			// it here covers the case where that call does not reach onProgressChanged.
			UpdateValues();
		}
		
	}


	/**
	 * Only progress changes matter, so the touch start and stop callbacks do nothing.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}






}
