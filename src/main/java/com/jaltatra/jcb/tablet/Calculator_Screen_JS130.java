/*
 * Shows an estimated-usage calculator with five percentage sliders and the savings they imply.
 * Four sliders set tracking, excavating, grading and loading time; the disabled idle slider takes
 * up whatever the user adds to or removes from them. Every user move, year-button press and
 * onStart runs UpdateValues. UpdateValues copies the machine's utilisation into the competitor,
 * then fills the CO2, fuel and cost labels from the machine-versus-competitor savings for the
 * chosen span of one to three years. The email and info handlers only read what is on screen and
 * need no particular call order.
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
 * Serves as its own SeekBar listener, so onProgressChanged tells the sliders apart by comparing
 * the SeekBar instance against the fields below.
 */
public class Calculator_Screen_JS130 extends Activity implements SeekBar.OnSeekBarChangeListener{

	/**
	 * Each slider runs from 0 to 100 and mirrors one utilisation field of machine, which stays the
	 * source of truth.
	 */
	private SeekBar seek_tracking = null;
	private SeekBar seek_excavating = null;
	private SeekBar seek_grading = null;
	private SeekBar seek_idling = null;
	private SeekBar seek_loading = null;

	
	/**
	 * Value labels show machine's percentages; title labels are refilled with translated text on
	 * every UpdateValues call.
	 */
	private TextView trackingValue = null;
	private TextView trackingTitle = null;
	private TextView excavatingValue = null;
	private TextView excavatingTitle = null;
	private TextView gradingValue = null;
	private TextView gradingTitle = null;
	private TextView idlingValue = null;
	private TextView idlingTitle = null;
	private TextView loadingValue = null;
	private TextView loadingTitle = null;

	/**
	 * Result labels written by UpdateValues; emailPressed later copies their current text into the
	 * mail body.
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
	
	/**
	 * TabBar is laid out with the screen width in onCreate and gets its title from UpdateValues.
	 */
	private TabBar tabBar = null;
	/**
	 * Application-wide settings that supply the unit symbols, the kilogram conversion and
	 * thousand-separator formatting.
	 */
	Settings_Data appSettings = null;
	
	
	
	/**
	 * Holds the open info popup so that infoPopUpClose can dismiss it; null while none is shown.
	 */
	private PopupWindow popup = null;
	private RelativeLayout relativeLayout_main = null;
	
	
	/**
	 * Index of the selected year button; UpdateValues maps 0, 1 and 2 to spans of 1, 2 and 3
	 * years.
	 */
	private static final int YEARONE = 0;
	private static final int YEARTWO = 1;
	private static final int YEARTHREE = 2;
	private int selectedYear = YEARONE;
	
	/**
	 * Both objects are read from the same intent extra; the user edits machine, and competitor
	 * receives machine's percentages before each calculation.
	 */
	private Calculator_Data_JS130 machine = null;
	private Calculator_Data_JS130 competitor = null;
	
	
	/**
	 * Refreshes the labels each time the activity becomes visible, so the figures match machine's
	 * current state.
	 */
	@Override
	protected void onStart() {
		UpdateValues();
		super.onStart();
	}
	
	 /**
	  * The order matters here: settings, views and both data objects must all be set before the
	  * final UpdateValues call, which reads every one of them.
	  */
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.efficiencycalculator_js130_estimate_screen);
		 
		 appSettings = ((JCBApplication)getApplication()).settings;

		 relativeLayout_main = (RelativeLayout)findViewById(R.id.relativeLayout_main);
		 
		 // The default display's width is handed to the tab bar when the calculator tab is marked
		 // active.
		 Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		 int screenWidth = display.getWidth();
		 
		tabBar = (TabBar)this.findViewById(R.id.tabbar);
		tabBar.SetActiveTab(TabBar.TabType.CALCULATOR, screenWidth);
		 
		 // The launching intent must carry a Calculator_Data_JS130 parcelable under this key;
		 // without any extras, getExtras() returns null and this line throws.
		 machine = getIntent().getExtras().getParcelable("com.jaltatra.jcb.Calculator_Data_JS130");
		 competitor = getIntent().getExtras().getParcelable("com.jaltatra.jcb.Calculator_Data_JS130");
		 // The competitor is switched to the js130T3 engine type, so the savings compare machine
		 // against that configuration.
		 competitor.setEngineType(Calculator_Data_JS130.js130T3, ((JCBApplication)getApplication()));
		 
		 button_year1 = (Button)relativeLayout_main.findViewById(R.id.button_year1);
		 button_year2 = (Button)relativeLayout_main.findViewById(R.id.button_year2);
		 button_year3 = (Button)relativeLayout_main.findViewById(R.id.button_year3);
		 button_email = (Button)relativeLayout_main.findViewById(R.id.button_email);
		 
		 button_year1.setText(((JCBApplication)this.getApplication()).fetchTranslation("oneyear"));
		 button_year2.setText(((JCBApplication)this.getApplication()).fetchTranslation("twoyears"));
		 button_year3.setText(((JCBApplication)this.getApplication()).fetchTranslation("threeyears"));
		 
		 trackingValue = (TextView)relativeLayout_main.findViewById(R.id.textView_trackingValue);
		 trackingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_trackingTitle);
		 excavatingValue = (TextView)relativeLayout_main.findViewById(R.id.textView_excavatingValue);
		 excavatingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_excavatingTitle);
		 gradingValue = (TextView)relativeLayout_main.findViewById(R.id.textView_gradingValue);
		 gradingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_gradingTitle);
		 idlingValue = (TextView)relativeLayout_main.findViewById(R.id.textView_idlingValue);
		 idlingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_idlingTitle);
		 loadingValue = (TextView)relativeLayout_main.findViewById(R.id.textView_loadingValue);
		 loadingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_loadingTitle);

		 co2Value = (TextView)relativeLayout_main.findViewById(R.id.textView_co2Value);
		 co2Title = (TextView)relativeLayout_main.findViewById(R.id.textView_co2Title);
		 fuelSaving = (TextView)relativeLayout_main.findViewById(R.id.textView_fuelSavingValue);
		 fuelSavingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_fuelSavingTitle);
		 costSaving = (TextView)relativeLayout_main.findViewById(R.id.textView_costSavingValue);
		 costSavingTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_costSavingTitle);
		 
		 seek_tracking = (SeekBar)relativeLayout_main.findViewById(R.id.seek_tracking);
		 // A max of 100 makes progress equal a percentage; setProgress clamps any stored value
		 // that falls outside 0 to 100.
		 seek_tracking.setMax(100);
		 seek_tracking.setProgress(machine.trackingUtilisation);
		 seek_excavating = (SeekBar)relativeLayout_main.findViewById(R.id.seek_excavating);
		 seek_excavating.setMax(100);
		 seek_excavating.setProgress(machine.excavatingUtilisation);
		 seek_grading = (SeekBar)relativeLayout_main.findViewById(R.id.seek_grading);
		 seek_grading.setMax(100);
		 seek_grading.setProgress(machine.gradingUtilisation);
		 seek_loading = (SeekBar)relativeLayout_main.findViewById(R.id.seek_loading);
		 seek_loading.setMax(100);
		 seek_loading.setProgress(machine.loadingUtilisation);
		 // idle time is derived from the other activities, so it cannot be dragged
		 seek_idling = (SeekBar)relativeLayout_main.findViewById(R.id.seek_idling);
		 seek_idling.setMax(100);
		 seek_idling.setProgress(machine.idleUtilisation);
		 seek_idling.setEnabled(false);
		 // The listeners are attached only after the initial setProgress calls. This keeps the
		 // first positions from reaching onProgressChanged.
		 seek_tracking.setOnSeekBarChangeListener(this);
		 seek_excavating.setOnSeekBarChangeListener(this);
		 seek_grading.setOnSeekBarChangeListener(this);
		 seek_idling.setOnSeekBarChangeListener(this);
		 seek_loading.setOnSeekBarChangeListener(this);
		 
		 
		 

		 // Fills every label once the views and data are in place.
		 UpdateValues();
	 }
    /**
     * Builds a plain-text summary from the labels as they currently read, so the mail reflects the
     * selected year and slider positions. Tabs roughly align the values in a mail client.
     */
    public void emailPressed(View v)
    {
    
    	String message = ((JCBApplication)this.getApplication()).fetchTranslation("js130Model") + '\n';
		message += '\n';
		message += '\t' + ((JCBApplication)this.getApplication()).fetchTranslation("CO2eReduction") + ":" + '\t' + '\t' + co2Value.getText() + '\n';
		message += '\t' + ((JCBApplication)this.getApplication()).fetchTranslation("fuelSaving") + ":" + '\t' + '\t' + '\t' + fuelSaving.getText() + '\n';
		message += '\t' + ((JCBApplication)this.getApplication()).fetchTranslation("costSaving") + ":" + '\t' + '\t' + '\t' + costSaving.getText() + '\n';
		message += '\n';

		try 
    	{
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, ((JCBApplication)this.getApplication()).fetchTranslation("emailSubjectLine"));
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
			// The chooser lets the user pick any app that handles ACTION_SEND with text/plain.
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    	}
    	catch (Exception e)
    	{
    		// Any exception while starting the chooser is shown in a dialog rather than ending the
    		// activity.
    		PresentAlert("title","email error");
    	}
    	
    	
    }
	 /**
	  * Creates a one-button alert with the info icon; its OK handler dismisses the dialog through
	  * DialogClosed.
	  */
	 private void PresentAlert(String title,String message)
	 {
		 AlertDialog alertDialog;
		 alertDialog = new AlertDialog.Builder(Calculator_Screen_JS130.this).create();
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

    
    /**
     * Opens a focusable popup over the activity that shows the translated information text.
     */
    public void infoPressed(View v)
    {

    	LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
    	View layout = inflater.inflate(R.layout.efficiencycalculator_info_popscreen, (ViewGroup) findViewById(R.id.relativeLayout_popup_main)); 
        
        Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int displayWidth = display.getWidth();
        int displayHeight = display.getHeight();
        // The popup is 25 px narrower and 50 px shorter than the display, so a 1280x800 screen
        // gives 1255x750. Screens no wider than 320 or no taller than 480 get a fixed 200x280
        // instead.
        int x = displayWidth - 25;
        int y = displayHeight - 50;
        
        //hard code all the sizes...
        if( displayWidth <= 320 || displayHeight <= 480)
        {
        	x = 200;
        	y = 280;
        }


        popup = null;
        popup = new PopupWindow(layout, x, y, true);
	
        TextView text = (TextView) layout.findViewById(R.id.textView_text);
        text.setText(((JCBApplication)this.getApplication()).fetchTranslation("informationScreen"));
    	
        // Gravity.CENTER with zero offsets centres the popup on the window.
        popup.showAtLocation(layout,Gravity.CENTER, 0, 0);
    }

    /**
     * The null check keeps a second close call, or a call made when no popup is open, from doing
     * anything.
     */
    public void infoPopUpClose(View v)
    {
    	if( popup != null )
    	{
    		popup.dismiss();
    		popup = null;
    	}

    }
    
    /**
     * Marks the pressed year button yellow and the other two faded, then recalculates. A view with
     * none of the three ids leaves the selection as it was but still refreshes.
     */
    public void yearPressed(View v)
    {
    	if( v.getId() == R.id.button_year1)
    	{
    		selectedYear = YEARONE;
    		
    		button_year1.setBackgroundResource(R.drawable.calculator_estusage_yellow_year_button);
    		button_year2.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
    		button_year3.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
    		
    	}
    	else if( v.getId() == R.id.button_year2)
    	{
    		selectedYear = YEARTWO;
    		
    		button_year1.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
    		button_year2.setBackgroundResource(R.drawable.calculator_estusage_yellow_year_button);
    		button_year3.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
    	}    	
    	else if( v.getId() == R.id.button_year3)
    	{
    		selectedYear = YEARTHREE;
    		
    		button_year1.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
    		button_year2.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
    		button_year3.setBackgroundResource(R.drawable.calculator_estusage_yellow_year_button);
    	}

    	UpdateValues();
    }
	/**
	 * Recomputes every label from machine, competitor and selectedYear. It is safe to call
	 * repeatedly because it only reads state, apart from copying utilisation into competitor.
	 */
	private void UpdateValues()
	{
		// Competitor gets the same activity split as machine, so the savings differ only by what
		// setEngineType changed in onCreate.
		competitor.trackingUtilisation = machine.trackingUtilisation;
		competitor.idleUtilisation = machine.idleUtilisation;
		competitor.gradingUtilisation = machine.gradingUtilisation;
		competitor.loadingUtilisation = machine.loadingUtilisation;
		competitor.excavatingUtilisation = machine.excavatingUtilisation;

		String volumeSymbol = appSettings.getVolumeSymbol();
		String currencySymbol = appSettings.getCurrencySymbol();
		String weightSymbol = appSettings.getWeightSymbol();
		int year = 1;
		if( selectedYear == YEARTWO )
			year = 2;
		else if( selectedYear == YEARTHREE )
			year = 3;
		// All three savings take the year count and the competitor; the CO2 figure comes back as a
		// long in kilograms.
		long co2ReductionValue = machine.getCarbonFootPrintSaving(year,competitor); 
		double fuelSavingValue = machine.getFuelConsumptionSaving(year,competitor);
		double costSavingValue = machine.getFuelCostSaving(year,competitor);
		
		// The kilograms are converted to the user's weight unit and floored. For example, 1234.7
		// becomes 1234, which the settings then format with a thousands separator.
		int co2 = (int)Math.floor(appSettings.convertKG(co2ReductionValue));
		String co2String = appSettings.addThousandSeperator(co2);		
		co2Value.setText(co2String + " " + weightSymbol);
		
		// Fuel and cost are floored without any unit conversion: 56.9 shows as 56. The volume
		// symbol follows the number, while the currency symbol comes before it.
		int fuel = (int)Math.floor(fuelSavingValue);
		String fuelString = appSettings.addThousandSeperator(fuel);		
		fuelSaving.setText(fuelString + " " + volumeSymbol);

		int cost = (int)Math.floor(costSavingValue);
		String costString = appSettings.addThousandSeperator(cost);
		costSaving.setText( currencySymbol + costString);
		
		trackingValue.setText( String.valueOf(machine.trackingUtilisation) + "%");
		excavatingValue.setText( String.valueOf(machine.excavatingUtilisation) + "%");
		gradingValue.setText( String.valueOf(machine.gradingUtilisation) + "%");
		idlingValue.setText( String.valueOf(machine.idleUtilisation) + "%");
		loadingValue.setText( String.valueOf(machine.loadingUtilisation) + "%");
		
		
		// Titles and the email button are translated again on each refresh, not only once in
		// onCreate.
		co2Title.setText(((JCBApplication)this.getApplication()).fetchTranslation("CO2eReduction"));
		fuelSavingTitle.setText(((JCBApplication)this.getApplication()).fetchTranslation("fuelSaving"));
		costSavingTitle.setText(((JCBApplication)this.getApplication()).fetchTranslation("costSaving"));
		button_email.setText(((JCBApplication)this.getApplication()).fetchTranslation("email"));
		trackingTitle.setText(((JCBApplication)this.getApplication()).fetchTranslation("tracking"));
		excavatingTitle.setText(((JCBApplication)this.getApplication()).fetchTranslation("excavating"));
		gradingTitle.setText(((JCBApplication)this.getApplication()).fetchTranslation("grading"));
		idlingTitle.setText(((JCBApplication)this.getApplication()).fetchTranslation("idling"));
		loadingTitle.setText(((JCBApplication)this.getApplication()).fetchTranslation("loading"));
		
		tabBar.setTitle(((JCBApplication)this.getApplication()).fetchTranslation("estimatedUsage") + " - " + ((JCBApplication)this.getApplication()).fetchTranslation("js130Model"));
	}
	/**
	 * Moves only the dragged activity and idle, in opposite directions. Every reachable path keeps
	 * their sum unchanged, so the other activities are never touched.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		// Calling setProgress from code below fires this callback again with fromUser false. This
		// guard stops that second call from recalculating.
		if(fromUser)
		{		
			if (seekBar.equals(seek_tracking)) //tracking
			{
				// Progress is 0 to 100, so the cast to short is exact. A positive difference means
				// the user lowered the slider.
				short newUtilisationValue = (short)progress;
				short oldUtilisationValue = machine.trackingUtilisation;
				short utilisationDifference = (short)(oldUtilisationValue -newUtilisationValue);
				
				// Lowering: for tracking 30 to 20, the difference is 10, and every reachable
				// branch here sets tracking to 20 and raises idle by 10, for example from 25 to
				// 35.
				if(utilisationDifference > 0)
				{
					if((machine.idleUtilisation - utilisationDifference) > 0)
					{
						machine.trackingUtilisation = newUtilisationValue;					
						machine.idleUtilisation += utilisationDifference;
					}
					else if(machine.idleUtilisation > 0 && utilisationDifference > 0)
					{
						// Idle no larger than the drop still takes the whole drop.
						machine.trackingUtilisation = newUtilisationValue;
						machine.idleUtilisation += utilisationDifference;
					}
					else if( utilisationDifference > 0 )
					{
						machine.trackingUtilisation = newUtilisationValue;
						if(utilisationDifference < 0)
							utilisationDifference *=-1;
						machine.idleUtilisation+= utilisationDifference;
					}
					else
					{
						machine.trackingUtilisation = oldUtilisationValue;
						machine.idleUtilisation = 0;	
					}
				}
				else
				{
					// Raising: the difference is negated to a positive amount, which must come out
					// of idle.
					utilisationDifference *=-1;
					// Example with enough idle: tracking 20 to 35 with idle 40 gives idle 25 and
					// tracking 35.
					if(machine.idleUtilisation > utilisationDifference)
					{
						machine.idleUtilisation -= utilisationDifference;
						machine.trackingUtilisation += utilisationDifference;
					}
					else
					{
						// When idle is too small, only the available idle moves. Tracking 20 to 35
						// with idle 10 gives tracking 30 and idle 0, and the slider below snaps
						// back to 30.
						utilisationDifference = machine.idleUtilisation;
						machine.idleUtilisation = 0;
						machine.trackingUtilisation += utilisationDifference;
					}
					
				}

				// Writing back the accepted values corrects the dragged slider when the move was
				// capped, and it moves the disabled idle slider.
				seek_tracking.setProgress(machine.trackingUtilisation);
				seek_idling.setProgress(machine.idleUtilisation);
			}
			else if (seekBar.equals(seek_excavating)) //excavating
			{
				// Excavating uses the same rules as tracking: lowering hands the drop to idle, and
				// raising takes at most what idle holds.
				short newUtilisationValue = (short)progress;
				short oldUtilisationValue = machine.excavatingUtilisation;
				short utilisationDifference = (short)(oldUtilisationValue -newUtilisationValue);
				
				if(utilisationDifference > 0)
				{
					if((machine.idleUtilisation - utilisationDifference) > 0)
					{
						machine.excavatingUtilisation = newUtilisationValue;
						machine.idleUtilisation += utilisationDifference;
					}
					else if(machine.idleUtilisation > 0 && utilisationDifference > 0)
					{
						// Idle no larger than the drop still takes the whole drop.
						machine.excavatingUtilisation = newUtilisationValue;
						machine.idleUtilisation += utilisationDifference;
					}
					else if( utilisationDifference > 0 )
					{
						machine.excavatingUtilisation = newUtilisationValue;				
						if(utilisationDifference < 0)
							utilisationDifference *=-1;
						machine.idleUtilisation+= utilisationDifference;
					}
					else
					{
						machine.excavatingUtilisation = oldUtilisationValue;
						machine.idleUtilisation = 0;	
					}
				}
				else
				{
					utilisationDifference *=-1;
					if(machine.idleUtilisation > utilisationDifference)
					{
						machine.idleUtilisation -= utilisationDifference;
						machine.excavatingUtilisation += utilisationDifference;
					}
					else
					{
						utilisationDifference = machine.idleUtilisation;
						machine.idleUtilisation = 0;
						machine.excavatingUtilisation += utilisationDifference;
					}
					
				}
				seek_excavating.setProgress(machine.excavatingUtilisation);
				seek_idling.setProgress(machine.idleUtilisation);
			}
			else if (seekBar.equals(seek_grading)) //grading
			{
				// Grading uses the same rules as tracking, applied to gradingUtilisation.
				short newUtilisationValue = (short)progress;
				short oldUtilisationValue = machine.gradingUtilisation;
				short utilisationDifference = (short)(oldUtilisationValue -newUtilisationValue);
				
				if(utilisationDifference > 0)
				{
					if((machine.idleUtilisation - utilisationDifference) > 0)
					{
						machine.gradingUtilisation = newUtilisationValue;
						machine.idleUtilisation += utilisationDifference;
					}
					else if(machine.idleUtilisation > 0 && utilisationDifference > 0)
					{
						// Idle no larger than the drop still takes the whole drop.
						machine.gradingUtilisation = newUtilisationValue;
						machine.idleUtilisation += utilisationDifference;
					}
					else if( utilisationDifference > 0 )
					{
						machine.gradingUtilisation = newUtilisationValue;	
						if(utilisationDifference < 0)
							utilisationDifference *=-1;
						machine.idleUtilisation+= utilisationDifference;
					}
					else
					{
						machine.gradingUtilisation = oldUtilisationValue;
						machine.idleUtilisation = 0;	
					}
				}
				else
				{
					utilisationDifference *=-1;
					if(machine.idleUtilisation > utilisationDifference)
					{
						machine.idleUtilisation -= utilisationDifference;
						machine.gradingUtilisation += utilisationDifference;
					}
					else
					{
						utilisationDifference = machine.idleUtilisation;
						machine.idleUtilisation = 0;
						machine.gradingUtilisation += utilisationDifference;
					}
					
				}

				seek_grading.setProgress(machine.gradingUtilisation);
				seek_idling.setProgress(machine.idleUtilisation);
			}
			else if (seekBar.equals(seek_loading)) //loading
			{
				// Loading uses the same rules as tracking, applied to loadingUtilisation.
				short newUtilisationValue = (short)progress;
				short oldUtilisationValue = machine.loadingUtilisation;
				short utilisationDifference = (short)(oldUtilisationValue -newUtilisationValue);
				
				if(utilisationDifference > 0)
				{
					if((machine.idleUtilisation - utilisationDifference) > 0)
					{
						machine.loadingUtilisation = newUtilisationValue;
						machine.idleUtilisation += utilisationDifference;
					}
					else if(machine.idleUtilisation > 0 && utilisationDifference > 0)
					{
						// Idle no larger than the drop still takes the whole drop.
						machine.loadingUtilisation = newUtilisationValue;
						machine.idleUtilisation += utilisationDifference;
					}
					else if( utilisationDifference > 0 )
					{
						machine.loadingUtilisation = newUtilisationValue;	
						if(utilisationDifference < 0)
							utilisationDifference *=-1;
						machine.idleUtilisation+= utilisationDifference;
					}
					else
					{
						machine.loadingUtilisation = oldUtilisationValue;
						machine.idleUtilisation = 0;	
					}
				}
				else
				{
					utilisationDifference *=-1;
					if(machine.idleUtilisation > utilisationDifference)
					{
						machine.idleUtilisation -= utilisationDifference;
						machine.loadingUtilisation += utilisationDifference;
					}
					else
					{
						utilisationDifference = machine.idleUtilisation;
						machine.idleUtilisation = 0;
						machine.loadingUtilisation += utilisationDifference;
					}
					
				}
				seek_loading.setProgress(machine.loadingUtilisation);
				seek_idling.setProgress(machine.idleUtilisation);
			}

			// Recalculates the savings after any user move, including one that the idle limit
			// capped at its old value.
			UpdateValues();
		}
		
	}

	/**
	 * Required by the listener interface; starting a drag needs no action because each progress
	 * change is already handled.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	/**
	 * Required by the listener interface; ending a drag needs no action because the values were
	 * updated while dragging.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
}
