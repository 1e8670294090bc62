/*
 * Refine screen for the skid steer machine: yearly running hours and fuel cost are set with two
 * seek bars, and the updated machine is sent to the next calculator screen. onCreate gets the
 * machine from the intent extras, binds views and seeds both bars from it. Each bar change is
 * written into the machine by onProgressChanged and shown through UpdateValues. onStart reapplies
 * values and translations, and onClick passes the machine on in a new intent.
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

public class Calculator_Screen_Refine_Skidsteer extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{
	
	//variables for screen layout
	private SeekBar fuelSeekBar = null, hoursSeekBar = null;
	/**
	 * Title and value labels; two pairs share ids and differ only in the parent layout searched.
	 */
	private TextView fuelCostTitle = null, fuelCostValue = null, hoursTitle = null, hoursValue = null, textview_estRunning = null, textview_setFuel = null;
	private TabBar tabBar = null;
	private Button button_next = null;
	private RelativeLayout relativeLayout_main = null, buttonLayout_main = null;
	/**
	 * Settings used for number and currency formatting in UpdateValues.
	 */
	Settings_Data appSettings = null;
	
	//variables for machine
	private Calculator_Data_Skidsteer machine = null;
	
	
	
	//screen events------------------------------------------------------------------------------------
	@Override
	protected void onStart(){		
		//update UI
		UpdateValues();		
		// Translations and values are applied on every start, not just after creation.
		setLanguage();
		super.onStart();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);     
		
		// Setup exceptions are printed and swallowed; fields assigned after the failure stay null.
		try{
	        //store appSettings 
			appSettings = ((JCBApplication)getApplication()).settings;				
			
			//read parameters
			Bundle bundle = this.getIntent().getExtras();
			// The machine comes from the intent extras under this key and is changed in place
			// afterwards.
			machine = (Calculator_Data_Skidsteer)bundle.getParcelable("com.jaltatra.jcb.Calculator_Data_Skidsteer");
			
	        //setup UI			
			setContentView(R.layout.refine_screen_skidsteer);
			relativeLayout_main = (RelativeLayout)findViewById(R.id.relativeLayout_main);
			buttonLayout_main = (RelativeLayout)findViewById(R.id.buttonLayout);
			
			Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			int displayWidth = display.getWidth();
			
			tabBar = (TabBar)findViewById(R.id.tabbar);
			tabBar.SetActiveTab(TabBar.TabType.CALCULATOR, displayWidth);
			
			button_next = (Button)findViewById(R.id.button_next);
			button_next.setOnClickListener(this);

			// Found under buttonLayout; the titles with the same ids below are found under
			// relativeLayout_main.
			textview_estRunning = (TextView)buttonLayout_main.findViewById(R.id.textView_runTime);
			textview_setFuel = (TextView)buttonLayout_main.findViewById(R.id.textView_fuelTitle);
			hoursTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_runTime);
		    hoursValue = (TextView)relativeLayout_main.findViewById(R.id.textView_hours);
		    fuelCostTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_fuelTitle);
		    fuelCostValue = (TextView)relativeLayout_main.findViewById(R.id.textView_volume);
		        
		    hoursSeekBar = (SeekBar)relativeLayout_main.findViewById(R.id.seek_runTime);
		    // The listener is attached before setProgress here, so seeding the bar fires
		    // onProgressChanged when the position changes, writing the stepped value back into the
		    // machine, e.g. 1234 hours becomes progress 24 and then 1200 hours.
		    hoursSeekBar.setOnSeekBarChangeListener(this);
		    // 60 steps of 50 hours cover 0 to 3000 hours.
		    hoursSeekBar.setMax(60);
		    hoursSeekBar.setProgress(machine.machineHoursPerYear / 50);	        
		        
			fuelSeekBar = (SeekBar)relativeLayout_main.findViewById(R.id.seek_fuelCost);
			// Also attached before seeding, so a changed position writes the truncated cost back,
			// e.g. 1.235 becomes progress 123 and then 1.23.
			fuelSeekBar.setOnSeekBarChangeListener(this);
			// 400 hundredths cover 0.00 to 4.00; SeekBar clamps values outside that range.
			fuelSeekBar.setMax(400);
			fuelSeekBar.setProgress((int)(machine.fuelCostPerLitre * 100));	
						
			
			//set typeface
			button_next.setTypeface(JCBApplication.typefaceNormal);
			hoursTitle.setTypeface(JCBApplication.typefaceNormal);
			hoursValue.setTypeface(JCBApplication.typefaceNormal);
			fuelCostTitle.setTypeface(JCBApplication.typefaceNormal);
			fuelCostValue.setTypeface(JCBApplication.typefaceNormal);
			
			//populate data
			UpdateValues();
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	private void setLanguage(){
		//translations
		button_next.setText(((JCBApplication)this.getApplication()).fetchTranslation("next"));
		hoursTitle.setText(((JCBApplication)this.getApplication()).fetchTranslation("estimatedRunningTimePerAnnum"));
		textview_estRunning.setText(((JCBApplication)this.getApplication()).fetchTranslation("estimatedRunningTimePerAnnum"));
		textview_setFuel.setText(((JCBApplication)this.getApplication()).fetchTranslation("setFuelCost"));
		tabBar.setTitle(((JCBApplication)this.getApplication()).fetchTranslation("refineModels"));
	}
	
	
	
	
	//update---------------------------------------------------------------------------
	private void UpdateValues(){
		// Rebuilt on each bar change and on each start, so the label follows the machine.
		hoursValue.setText(appSettings.addThousandSeperator(machine.machineHoursPerYear) + " hrs");
		fuelCostValue.setText(appSettings.getCurrencySymbol() + 
				((JCBApplication)this.getApplication()).getCurrencyText(machine.fuelCostPerLitre, true) + " " +
				appSettings.getPricePerUnitSymbol());		
	}
	
	//event handlers-----------------------------------------------------------------
	@Override
	public void onClick(View clickedObj) {
	
		if (clickedObj.equals(button_next)){

			Parcelable parcel = machine;            
			Intent intent = new Intent(this, Calculator_Screen_Skidsteer.class);
			// Forwards the same machine object, now carrying the edited hours and fuel cost.
			intent.putExtra("com.jaltatra.jcb.Calculator_Data_Skidsteer", parcel);  
			// CLEAR_TOP finishes any screens above an existing copy of the target instead of
			// adding a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);	
		}		
	}	
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Any bar other than the fuel bar is taken as the hours bar.
		if (seekBar.equals(fuelSeekBar)){
			machine.fuelCostPerLitre = progress / 100.0; 
			UpdateValues();
		}else
		{			
			// e.g. progress 24 stores 1200 hours.
			machine.machineHoursPerYear = progress * 50;
			UpdateValues();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}


}
