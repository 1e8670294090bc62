/*
 * Refine screen for the load-all machine: two seek bars set yearly running hours and fuel cost,
 * and the edited machine is then passed to the next calculator screen. onCreate reads the machine
 * parcel from the intent extras, binds views and seeds the bars from the machine. Moving a bar
 * updates the machine object in place through onProgressChanged, and UpdateValues rewrites the
 * hours and fuel labels from it. onStart refreshes values and translated text, and the next button
 * forwards the machine in a new intent.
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

public class Calculator_Screen_Refine_Loadall extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{
	
	//variables for screen layout
	private SeekBar fuelSeekBar = null, hoursSeekBar = null;
	/**
	 * Title and value labels; two pairs share view ids and are distinguished by which parent
	 * layout is searched.
	 */
	private TextView fuelCostTitle = null, fuelCostValue = null, hoursTitle = null, hoursValue = null, textview_estRunning = null, textview_setFuel = null;
	private TabBar tabBar = null;
	private Button button_next = null;
	private RelativeLayout relativeLayout_main = null, buttonLayout_main = null;
	/**
	 * Settings supplying number and currency formatting for UpdateValues.
	 */
	Settings_Data appSettings = null;
	
	//variables for machine
	private Calculator_Data_LoadAll machine = null;
	
	
	
	//screen events------------------------------------------------------------------------------------
	@Override
	protected void onStart(){		
		//update UI
		UpdateValues();		
		// Called on every start, not just the first, so text stays in step with the machine and
		// the current language.
		setLanguage();
		super.onStart();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);     
		
		// Exceptions during setup are logged and dropped; views after the failing step stay null.
		try{
	        //store appSettings 
			appSettings = ((JCBApplication)getApplication()).settings;				
			
			//read parameters
			Bundle bundle = this.getIntent().getExtras();
			// The machine arrives as a Parcelable extra under this key and is edited in place for
			// the life of the screen.
			machine = (Calculator_Data_LoadAll)bundle.getParcelable("com.jaltatra.jcb.Calculator_Data_Loadall");
			
	        //setup UI			
			setContentView(R.layout.refine_screen_loadall);
			relativeLayout_main = (RelativeLayout)findViewById(R.id.relativeLayout_main);
			buttonLayout_main = (RelativeLayout)findViewById(R.id.buttonLayout);
			
			Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			int displayWidth = display.getWidth();
			
			tabBar = (TabBar)findViewById(R.id.tabbar);
			tabBar.SetActiveTab(TabBar.TabType.CALCULATOR, displayWidth);
			
			button_next = (Button)findViewById(R.id.button_next);
			button_next.setOnClickListener(this);

			// Found inside buttonLayout, while the titles with the same ids below are found inside
			// relativeLayout_main.
			textview_estRunning = (TextView)buttonLayout_main.findViewById(R.id.textView_runTime);
			textview_setFuel = (TextView)buttonLayout_main.findViewById(R.id.textView_fuelTitle);
			hoursTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_runTime);
		    hoursValue = (TextView)relativeLayout_main.findViewById(R.id.textView_hours);
		    fuelCostTitle = (TextView)relativeLayout_main.findViewById(R.id.textView_fuelTitle);
		    fuelCostValue = (TextView)relativeLayout_main.findViewById(R.id.textView_volume);
		        
		    hoursSeekBar = (SeekBar)relativeLayout_main.findViewById(R.id.seek_runTime);
		    // 60 steps of 50 hours each, 0 to 3000 hours; e.g. 2000 stored hours give progress 40.
		    hoursSeekBar.setMax(60);
		    hoursSeekBar.setProgress(machine.machineHoursPerYear / 50);	        
		    hoursSeekBar.setOnSeekBarChangeListener(this);		        
		        
			fuelSeekBar = (SeekBar)relativeLayout_main.findViewById(R.id.seek_fuelCost);
			// Fuel is held on the bar in hundredths, 0.00 to 4.00; e.g. 0.95 becomes progress 95,
			// with any fraction of a hundredth truncated.
			fuelSeekBar.setMax(400);
			fuelSeekBar.setProgress((int)(machine.fuelCostPerLitre * 100));	
			fuelSeekBar.setOnSeekBarChangeListener(this);
			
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
		// The hours label is rebuilt from machineHoursPerYear on each call, so it follows every
		// bar movement.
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
			Intent intent = new Intent(this, Calculator_Screen_Loadall.class);
			// The same machine object, with the edited hours and fuel cost, is handed to the next
			// screen.
			intent.putExtra("com.jaltatra.jcb.Calculator_Data_LoadAll", parcel);  
			// CLEAR_TOP finishes any screens above an existing copy of the target instead of
			// stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);	
		}		
	}	
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Any bar other than fuelSeekBar is taken as the hours bar.
		if (seekBar.equals(fuelSeekBar)){
			// e.g. progress 250 stores 2.5.
			machine.fuelCostPerLitre = progress / 100.0; 
			UpdateValues();
		}else
		{			
			// e.g. progress 40 stores 2000 hours.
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
