/*
 * Lets the user adjust an excavator model by setting a fuel cost and choosing which of three
 * excavator calculators to open next. The machine data arrives through the launching Intent, and
 * the single fuel slider edits it in place. Three mode buttons set currentCalculator, which
 * onClick reads when Next is pressed to choose the target activity. UpdateValues redraws the fuel
 * label and also sets every translated caption, so the captions are refreshed on start and on each
 * slider move.
 */
package com.jaltatra.jcb.tablet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class Calculator_Screen_Refine_Excavator extends Activity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener{
	
	/**
	 * Mode codes stored in currentCalculator; HOURS is the default, so Next opens the hours
	 * calculator unless another mode button was pressed.
	 */
	private final static int HOURS=0;
	private final static int EXCAVATING=1;
	private final static int TRENCHING=2;
	private SeekBar seek_fuelCost = null;
	private TextView fuelCostValue = null;
	private TextView fuelCostTitle = null;
	private TextView calcType = null;
	private Button button_hours = null, button_excavation= null, button_trenching= null, button_next = null;
	private TabBar tabBar = null;
	Settings_Data appSettings = null;
	private RelativeLayout relativeLayout_main = null;
	/**
	 * Shared machine data: the slider writes the fuel cost into it, and Next forwards it.
	 */
	private Calculator_Data_Excavator machine = null;
	
	private int currentCalculator=HOURS;

	/**
	 * Refreshes the fuel label and all captions whenever the screen starts.
	 */
	@Override
	protected void onStart() {
		UpdateValues();
		super.onStart();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Nothing here catches exceptions, so a missing extra or view throws out of onCreate.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refine_screen_8085);
		appSettings = ((JCBApplication)getApplication()).settings;
		relativeLayout_main = (RelativeLayout)findViewById(R.id.relativeLayout_main);
		Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		tabBar = (TabBar)findViewById(R.id.tabbar);
		tabBar.SetActiveTab(TabBar.TabType.CALCULATOR,width);
		// This local variable shadows the field until the next line stores it; the rest of
		// onCreate reads the local.
		Calculator_Data_Excavator machine = (Calculator_Data_Excavator)getIntent().getExtras().getParcelable("com.jaltatra.jcb.Calculator_Data_Excavator");
		this.machine = machine; 
		button_next = (Button)relativeLayout_main.findViewById(R.id.button_next);
		button_next.setOnClickListener(this);
		button_hours = (Button)relativeLayout_main.findViewById(R.id.button_hours);
		button_hours.setOnClickListener(this);
		button_excavation = (Button)relativeLayout_main.findViewById(R.id.button_excavating);
		button_excavation.setOnClickListener(this);
		button_trenching = (Button)relativeLayout_main.findViewById(R.id.button_trenching);
		button_trenching.setOnClickListener(this);
		fuelCostTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_fuelCost);
		fuelCostValue = (TextView)relativeLayout_main.findViewById(R.id.textView_volume);
		calcType = (TextView)relativeLayout_main.findViewById(R.id.textView_calculatorTitle);
		
		// Fuel slider works in hundredths of the currency unit
		seek_fuelCost = (SeekBar)relativeLayout_main.findViewById(R.id.seek_fuelCost);
		seek_fuelCost.setMax(400);
		// Progress is the fuel cost in hundredths, capped at 400; for example, 1.10 gives 110.
		// Setting it before attaching the listener keeps the truncated value from being written
		// straight back.
		seek_fuelCost.setProgress((int) (machine.fuelCostPerLitre * 100));
		seek_fuelCost.setOnSeekBarChangeListener(this);
		
		UpdateValues();
		
		
	}
  
	@Override
	public void onClick(View view) {
		if(view.equals(button_next)){
			Parcelable machineToBePassed = machine;
			Intent newIntent; 
			// The chosen mode selects the target screen, and TRENCHING falls through to the final
			// else. All three targets receive the machine under the same key.
			if(currentCalculator == HOURS){
				newIntent = new Intent(this, Calculator_Screen_Excavator_Hours.class);
			}
			else if(currentCalculator == EXCAVATING){
				newIntent = new Intent(this, Calculator_Screen_Excavator_Excavating.class);
			}
			else{
				newIntent = new Intent(this, Calculator_Screen_Excavator_Trenching.class);
			}
			newIntent.putExtra("com.jaltatra.jcb.Calculator_Data_Excavator", machineToBePassed);
			// CLEAR_TOP closes the activities above an existing instance of the target screen in
			// the task, this one included, instead of stacking a new copy.
			newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
			startActivity(newIntent);
		}
		else if(view == button_hours){
			// Each mode button records its mode, highlights itself and greys the other two;
			// onCreate sets no backgrounds, so the highlight reflects only choices made here.
			currentCalculator = HOURS;
			button_hours.setBackgroundResource(R.drawable.calculator_refinemodel_yellow_button);
			button_excavation.setBackgroundResource(R.drawable.calculator_refinemodel_grey_button);
			button_trenching.setBackgroundResource(R.drawable.calculator_refinemodel_grey_button);
		}
		else if(view == button_excavation){
			currentCalculator = EXCAVATING;
			button_hours.setBackgroundResource(R.drawable.calculator_refinemodel_grey_button);
			button_excavation.setBackgroundResource(R.drawable.calculator_refinemodel_yellow_button);
			button_trenching.setBackgroundResource(R.drawable.calculator_refinemodel_grey_button);
		}
		else if(view == button_trenching){
			currentCalculator = TRENCHING;
			button_hours.setBackgroundResource(R.drawable.calculator_refinemodel_grey_button);
			button_excavation.setBackgroundResource(R.drawable.calculator_refinemodel_grey_button);
			button_trenching.setBackgroundResource(R.drawable.calculator_refinemodel_yellow_button);
		}
		
		
		
	}
	
	/**
	 * Besides the fuel value, this sets every translated caption, so each slider step also fetches
	 * seven translations again.
	 */
	private void UpdateValues(){
		fuelCostValue.setText(appSettings.getCurrencySymbol()+((JCBApplication)getApplication()).getCurrencyText(machine.fuelCostPerLitre,true)+" "+appSettings.getPricePerUnitSymbol());
		fuelCostTitle.setText(((JCBApplication)getApplication()).fetchTranslation("setFuelCost"));
		calcType.setText(((JCBApplication)getApplication()).fetchTranslation("calculatorType"));
		button_next.setText(((JCBApplication)getApplication()).fetchTranslation("next"));
		button_hours.setText(((JCBApplication)getApplication()).fetchTranslation("excavatingHours"));
		button_excavation.setText(((JCBApplication)getApplication()).fetchTranslation("generalExcavation"));
		button_trenching.setText(((JCBApplication)getApplication()).fetchTranslation("trenching"));
		tabBar.setTitle(((JCBApplication)getApplication()).fetchTranslation("refineModels"));
		
	}

	/**
	 * Only one slider reports here, so progress maps straight to fuel cost: 245 becomes 2.45.
	 */
	@Override
public void onProgressChanged(SeekBar seekBar, int progress,
		boolean fromUser) {
	machine.fuelCostPerLitre = (double)progress/100.0;
	UpdateValues();
	
}

	/**
	 * Touch start and stop need no action, because the fuel cost updates continuously.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	}
