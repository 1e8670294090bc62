/*
 * Lets the user adjust a backhoe cost model before the main backhoe calculator runs. onCreate
 * takes the machine data from the launching Intent and picks the 3CX or 4CX layout from the
 * machine name. It then places two sliders from the stored yearly hours and fuel cost. Each slider
 * move writes straight back into that same machine object, and UpdateValues redraws the value
 * labels. On the 3CX layout, three buttons switch the engine size, and each click highlights the
 * chosen one and greys the other two. Next hands the edited machine on to
 * Calculator_Screen_Backhoe.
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

/**
 * Acts as its own click and slider listener, so onClick and onProgressChanged tell their sources
 * apart by comparing the view against the stored fields.
 */
public class Calculator_Screen_Refine_Backhoe extends Activity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener{

	private SeekBar fuelSeekBar=null;
	private SeekBar hoursSeekBar = null;
	private TextView fuelCostTitle=null;
	private TextView textview_enginesize=null;
	private TextView fuelCostValue=null;
	private TextView hoursTitle = null;
	private TextView hoursValue=null;
	private TextView textview_estRunning = null;
	private TextView textview_setFuel = null;
	private TabBar tabBar=null;
	private Button button_85hp=null,button_92hp=null,button_100hp=null;
	private Button button_next = null;
	private RelativeLayout relativeLayout_main = null;
	private RelativeLayout buttonLayout_main = null;
	Settings_Data appSettings = null;
	
	/**
	 * Shared state for the whole screen: every slider and engine button handler changes this
	 * object in place, and it is the object the Next button forwards.
	 */
	private Calculator_Data_Backhoe machine = null;
	/**
	 * True when the machine name starts with 3CX; only then are the engine buttons looked up,
	 * otherwise they stay null.
	 */
	boolean threeCX = false;
	/**
	 * Runs after onCreate and again whenever the screen comes back into view. It passes the
	 * machine's current engine size back through setEngineSize with the application, then
	 * refreshes the values and the translated labels. It uses fields set in onCreate, so it
	 * depends on that setup having finished.
	 */
	@Override
	protected void onStart() {
		machine.setEngineSize(machine.engineSize,((JCBApplication)getApplication()));
		UpdateValues();
		setLanguage();
		super.onStart();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Any exception during setup is only printed, and every field from the failing step onward
		// stays null.
		try{
		appSettings = ((JCBApplication)getApplication()).settings;
			// getExtras returns null if the launcher attached no extras; the resulting exception
			// ends setup in the catch block.
			machine = (Calculator_Data_Backhoe)getIntent().getExtras().getParcelable("com.jaltatra.jcb.Calculator_Data_Backhoe");
	                    
		// The prefix check decides both the layout and whether engine buttons exist; any name not
		// starting with 3CX gets the 4CX layout.
		if(machine.name.startsWith("3CX")){
			threeCX = true;
			setContentView(R.layout.refine_screen_3cx);
		}else{
			setContentView(R.layout.refine_screen_4cx);
		}
		relativeLayout_main = (RelativeLayout)findViewById(R.id.relativeLayout_main);
		buttonLayout_main = (RelativeLayout)findViewById(R.id.buttonLayout);
		// The display width is handed to the tab bar together with the tab to mark as active.
		Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		tabBar = (TabBar)findViewById(R.id.tabbar);
		tabBar.SetActiveTab(TabBar.TabType.CALCULATOR,width);
		
		// Engine size buttons only exist on the 3CX layout
		if(threeCX){
			button_85hp = (Button)relativeLayout_main.findViewById(R.id.button_85hp);
			button_85hp.setOnClickListener(this);
			button_92hp = (Button)relativeLayout_main.findViewById(R.id.button_92hp);
			button_92hp.setOnClickListener(this);
			button_100hp = (Button)relativeLayout_main.findViewById(R.id.button_100hp);
			button_100hp.setOnClickListener(this);
			// Highlights the button that matches the stored engine size; if the size matches none
			// of the three constants, all three keep their layout backgrounds.
			if(machine.engineSize == Calculator_Data_Backhoe.eightyFiveHP){
				button_85hp.setBackgroundResource(R.drawable.calculator_refinemodel_yellow_button);
				button_92hp.setBackgroundResource(R.drawable.calculator_refinemodel_grey_button);
				button_100hp.setBackgroundResource(R.drawable.calculator_refinemodel_grey_button);
			}else if(machine.engineSize == Calculator_Data_Backhoe.ninetyTwoHP){
				button_85hp.setBackgroundResource(R.drawable.calculator_refinemodel_grey_button);
				button_92hp.setBackgroundResource(R.drawable.calculator_refinemodel_yellow_button);
				button_100hp.setBackgroundResource(R.drawable.calculator_refinemodel_grey_button);
			}else if(machine.engineSize == Calculator_Data_Backhoe.oneHundredHP){
				button_85hp.setBackgroundResource(R.drawable.calculator_refinemodel_grey_button);
				button_92hp.setBackgroundResource(R.drawable.calculator_refinemodel_grey_button);
				button_100hp.setBackgroundResource(R.drawable.calculator_refinemodel_yellow_button);
			}
		}
			
			button_next = (Button)findViewById(R.id.button_next);
			button_next.setOnClickListener(this);
			
			// textView_runTime is looked up under both buttonLayout_main and relativeLayout_main,
			// so textview_estRunning and hoursTitle can be separate views; setLanguage gives both
			// the same caption.
			textview_enginesize = (TextView)buttonLayout_main.findViewById(R.id.textView_engineTitle);
			textview_estRunning = (TextView)buttonLayout_main.findViewById(R.id.textView_runTime);
			textview_setFuel = (TextView)buttonLayout_main.findViewById(R.id.textView_fuelTitle);
			
					
			hoursTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_runTime);
			hoursValue = (TextView)relativeLayout_main.findViewById(R.id.textView_hours);
			fuelCostTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_fuelTitle);
			fuelCostValue = (TextView)relativeLayout_main.findViewById(R.id.textView_volume);
			
			// Hours slider moves in steps of 50 hours
			hoursSeekBar = (SeekBar)relativeLayout_main.findViewById(R.id.seek_runTime);
			hoursSeekBar.setMax(60);
			// With a max of 60 steps of 50, the slider spans 0 to 3000 hours, and the integer
			// division rounds down, so 1275 hours gives progress 25. The listener is attached only
			// afterwards, so this placement does not write 1250 back into machine; the stored 1275
			// stays until the slider moves.
			hoursSeekBar.setProgress(machine.machineHoursPerYear/50);
			hoursSeekBar.setOnSeekBarChangeListener(this);
			
			// Fuel slider works in hundredths of the currency unit
			fuelSeekBar = (SeekBar)relativeLayout_main.findViewById(R.id.seek_fuelCost);
			fuelSeekBar.setMax(400);
			// The slider holds hundredths and is capped at 400, which is 4.00 per unit; the int
			// cast truncates, so 1.25 becomes progress 125.
			fuelSeekBar.setProgress((int) (machine.fuelCostPerLitre * 100));
			fuelSeekBar.setOnSeekBarChangeListener(this);
			
			button_next.setTypeface(JCBApplication.typefaceNormal);
			hoursTitle.setTypeface(JCBApplication.typefaceNormal);
			hoursValue.setTypeface(JCBApplication.typefaceNormal);
			fuelCostTitle.setTypeface(JCBApplication.typefaceNormal);
			fuelCostValue.setTypeface(JCBApplication.typefaceNormal);

			
		    
			UpdateValues();
				}catch(Exception e){
					e.printStackTrace();
				}
	}
	
	/**
	 * Sets each caption from the application's translation table by key; it is called from
	 * onStart, so captions are refreshed on every start rather than once in onCreate.
	 */
	private void setLanguage() {
		
		button_next.setText(((JCBApplication)getApplication()).fetchTranslation("next"));
		textview_enginesize.setText(((JCBApplication)getApplication()).fetchTranslation("engineSize"));
		hoursTitle.setText(((JCBApplication)getApplication()).fetchTranslation("estimatedRunningTimePerAnnum"));
		textview_estRunning.setText(((JCBApplication)getApplication()).fetchTranslation("estimatedRunningTimePerAnnum"));
		textview_setFuel.setText(((JCBApplication)getApplication()).fetchTranslation("setFuelCost"));
		tabBar.setTitle(((JCBApplication)getApplication()).fetchTranslation("refineModels"));
		
		
	
}

	
	/**
	 * Redraws both value labels from machine, so it must follow any change to hours or fuel cost;
	 * it runs at the end of onCreate, on start and after each slider move.
	 */
	private void UpdateValues(){
		hoursValue.setText(appSettings.addThousandSeperator(machine.machineHoursPerYear)+" hrs");
		fuelCostValue.setText(appSettings.getCurrencySymbol()+((JCBApplication)getApplication()).getCurrencyText(machine.fuelCostPerLitre,true)+" "+appSettings.getPricePerUnitSymbol());
	}
	
	@Override
	public void onClick(View view) {
		// Buttons are matched with equals against the stored fields; on the 4CX layout the three
		// engine buttons are null and equals(null) is false, so only Next can match there.
		if(view.equals(button_next)){
			Parcelable  machineToBePassed = machine;
			Intent newIntent = new Intent(this, Calculator_Screen_Backhoe.class);
			newIntent.putExtra("com.jaltatra.jcb.Calculator_Data_Backhoe", machineToBePassed);
			// With CLEAR_TOP, if a Calculator_Screen_Backhoe is already in the task, the
			// activities above it, this screen included, are closed instead of another copy being
			// stacked on top.
			newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
			startActivity(newIntent);
		}
		else if(view.equals(button_85hp)){
			// Updates the engine size on the shared machine, then sets the backgrounds so that
			// only the chosen button shows yellow.
			machine.setEngineSize(Calculator_Data_Backhoe.eightyFiveHP,((JCBApplication)getApplication()));
			button_85hp.setBackgroundResource(R.drawable.calculator_refinemodel_yellow_button);
			button_92hp.setBackgroundResource(R.drawable.calculator_refinemodel_grey_button);
			button_100hp.setBackgroundResource(R.drawable.calculator_refinemodel_grey_button);
			
		}else if(view.equals(button_92hp)){
			machine.setEngineSize(Calculator_Data_Backhoe.ninetyTwoHP,((JCBApplication)getApplication()));
			button_85hp.setBackgroundResource(R.drawable.calculator_refinemodel_grey_button);
			button_92hp.setBackgroundResource(R.drawable.calculator_refinemodel_yellow_button);
			button_100hp.setBackgroundResource(R.drawable.calculator_refinemodel_grey_button);
		}else if(view.equals(button_100hp)){
			machine.setEngineSize(Calculator_Data_Backhoe.oneHundredHP,((JCBApplication)getApplication()));
			button_85hp.setBackgroundResource(R.drawable.calculator_refinemodel_grey_button);
			button_92hp.setBackgroundResource(R.drawable.calculator_refinemodel_grey_button);
			button_100hp.setBackgroundResource(R.drawable.calculator_refinemodel_yellow_button);
		}
	}

	@Override
public void onProgressChanged(SeekBar seekBar, int progress,
		boolean fromUser) {
	// Any bar other than the fuel bar is treated as the hours bar. Progress maps back linearly:
	// fuel progress 137 becomes 1.37, and hours progress 25 becomes 1250.
	if(seekBar.equals(fuelSeekBar))
	{
		machine.fuelCostPerLitre = (double)progress/100.0;
		UpdateValues();
	}
	else{
		machine.machineHoursPerYear = progress*50;
		UpdateValues();
	}
	
	
}

	/**
	 * Touch start and stop need no handling, because values are applied continuously in
	 * onProgressChanged.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
}
