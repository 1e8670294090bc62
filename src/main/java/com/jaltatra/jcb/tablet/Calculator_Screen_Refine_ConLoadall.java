/*
 * Lets the user adjust a Loadall cost model. The machine data comes in through the launching
 * Intent, and two sliders edit its yearly running hours and fuel cost in place. Next forwards the
 * same object to Calculator_Screen_ConLoadall. There is a single layout and no engine size choice,
 * so the only state is the machine object and the views found in onCreate.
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

public class Calculator_Screen_Refine_ConLoadall extends Activity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener{

	private SeekBar fuelSeekBar=null;
	private SeekBar hoursSeekBar = null;
	private TextView fuelCostTitle=null;
	private TextView fuelCostValue=null;
	private TextView hoursTitle = null;
	private TextView hoursValue=null;
	private TextView textview_estRunning = null;
	private TextView textview_setFuel = null;
	private TabBar tabBar=null;
	private Button button_next = null;
	private RelativeLayout relativeLayout_main = null;
	private RelativeLayout buttonLayout_main = null;
	Settings_Data appSettings = null;
	
	/**
	 * The one piece of screen state: slider moves write into it, and Next passes it on.
	 */
	private Calculator_Data_ConLoadAll machine = null;
		
	/**
	 * Redraws the values and translated captions each time the screen starts, relying on the views
	 * set up in onCreate.
	 */
	@Override
	protected void onStart() {
		UpdateValues();
		setLanguage();
		super.onStart();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Exceptions during setup are only printed, and every field from the failing step onward
		// stays null.
		try{
			appSettings = ((JCBApplication)getApplication()).settings;
			machine = (Calculator_Data_ConLoadAll)getIntent().getExtras().getParcelable("com.jaltatra.jcb.Calculator_Data_ConLoadall");
			setContentView(R.layout.refine_screen_loadall);
			relativeLayout_main = (RelativeLayout)findViewById(R.id.relativeLayout_main);
			buttonLayout_main = (RelativeLayout)findViewById(R.id.buttonLayout);
			
			Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			int width = display.getWidth();
			tabBar = (TabBar)findViewById(R.id.tabbar);
			tabBar.SetActiveTab(TabBar.TabType.CALCULATOR,width);
			
			button_next = (Button)findViewById(R.id.button_next);
			button_next.setOnClickListener(this);
			
			// textView_runTime and textView_fuelTitle are looked up under both parent layouts,
			// which gives separate views for the button bar and the main panel.
			textview_estRunning = (TextView)buttonLayout_main.findViewById(R.id.textView_runTime);
			textview_setFuel = (TextView)buttonLayout_main.findViewById(R.id.textView_fuelTitle);
			
					
			hoursTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_runTime);
			hoursValue = (TextView)relativeLayout_main.findViewById(R.id.textView_hours);
			fuelCostTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_fuelTitle);
			fuelCostValue = (TextView)relativeLayout_main.findViewById(R.id.textView_volume);
			
			// Hours slider moves in steps of 50 hours
			hoursSeekBar = (SeekBar)relativeLayout_main.findViewById(R.id.seek_runTime);
			hoursSeekBar.setMax(60);
			// Sixty steps of 50 hours span 0 to 3000; 2040 hours sets progress 40, which is 2000.
			// The listener is not attached yet, so machine keeps 2040 until the user moves the
			// bar.
			hoursSeekBar.setProgress(machine.machineHoursPerYear/50);
			hoursSeekBar.setOnSeekBarChangeListener(this);
			
			// Fuel slider works in hundredths of the currency unit
			fuelSeekBar = (SeekBar)relativeLayout_main.findViewById(R.id.seek_fuelCost);
			fuelSeekBar.setMax(400);
			// Fuel cost is held in hundredths up to 400, which is 4.00; for example, 2.50 gives
			// progress 250.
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
	
	private void setLanguage() {
		
		button_next.setText(((JCBApplication)getApplication()).fetchTranslation("next"));
		hoursTitle.setText(((JCBApplication)getApplication()).fetchTranslation("estimatedRunningTimePerAnnum"));
		textview_estRunning.setText(((JCBApplication)getApplication()).fetchTranslation("estimatedRunningTimePerAnnum"));
		textview_setFuel.setText(((JCBApplication)getApplication()).fetchTranslation("setFuelCost"));
		tabBar.setTitle(((JCBApplication)getApplication()).fetchTranslation("refineModels"));
		
		
	
}

	
	/**
	 * Rebuilds both value labels from machine: the hours get a thousands separator and the " hrs"
	 * suffix, and the fuel cost gets the currency and per-unit symbols from the settings.
	 */
	private void UpdateValues(){
		hoursValue.setText(appSettings.addThousandSeperator(machine.machineHoursPerYear)+" hrs");
		fuelCostValue.setText(appSettings.getCurrencySymbol()+((JCBApplication)getApplication()).getCurrencyText(machine.fuelCostPerLitre,true)+" "+appSettings.getPricePerUnitSymbol());
	}
	
	@Override
	public void onClick(View view) {
		// Next is the only button with this listener. CLEAR_TOP closes this screen and anything
		// else above an existing Calculator_Screen_ConLoadall instead of stacking another copy.
		if(view.equals(button_next)){
			Parcelable  machineToBePassed = machine;
			Intent newIntent = new Intent(this, Calculator_Screen_ConLoadall.class);
			newIntent.putExtra("com.jaltatra.jcb.Calculator_Data_ConLoadAll", machineToBePassed);
			newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
			startActivity(newIntent);
		}
	}

	@Override
public void onProgressChanged(SeekBar seekBar, int progress,
		boolean fromUser) {
	// Any other bar is the hours bar: progress 12 stores 600 hours, and fuel progress 199 stores
	// 1.99.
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
	 * Nothing needs doing on touch start or stop, because every change is applied as it happens.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
}
