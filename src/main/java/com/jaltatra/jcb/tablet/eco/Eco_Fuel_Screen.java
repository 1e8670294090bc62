/*
 * Lets the user pick a fuel cost per litre on a seek bar and stores it as fuelCost on the first
 * four operators in the application's list. onCreate restores the bar from operator 0's fuelCost.
 * Every progress change, whether from the user or from that restore, runs onProgressChanged, which
 * sets all four operators and refreshes mFuelCostText. nextPressed then opens the selection
 * screen.
 */
package com.jaltatra.jcb.tablet.eco;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltatra.jcb.tablet.JCBApplication;
import com.jaltatra.jcb.tablet.R;
import com.jaltatra.jcb.tablet.TabBar;

public class Eco_Fuel_Screen extends Activity implements SeekBar.OnSeekBarChangeListener {
	
	/**
	 * Must be assigned before the seek bar listener is attached in onCreate, because
	 * onProgressChanged writes to it.
	 */
	private TextView mFuelCostText = null;
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.ecofuelscreen);
     
     // get width of screen
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        
        //-------------------------- Tabbar
        TabBar tabBar = (TabBar) findViewById(R.id.tabbar);
        tabBar.SetActiveTab(TabBar.TabType.ECO, width);
        
        mFuelCostText = (TextView)findViewById(R.id.textView_fuelCost);
        TextView fuelTitleText = (TextView)findViewById(R.id.textView_fuelTitle);
        
        TextView titleText = (TextView)findViewById(R.id.textView_mainFuelTitle);
        
        Button nextButton = (Button)findViewById(R.id.nextButton);
        
        mFuelCostText.setTypeface(JCBApplication.typefaceNormal);
        fuelTitleText.setTypeface(JCBApplication.typefaceBold);
        titleText.setTypeface(JCBApplication.typefaceNormal);
        nextButton.setTypeface(JCBApplication.typefaceNormal);
       
        // seekbar initalisation
        SeekBar fuelCostSeek = (SeekBar) findViewById(R.id.seek_fuel);
        // The listener is attached before setProgress, so restoring the stored cost runs
        // onProgressChanged and fills in the text. If the stored cost rounds to 0, progress
        // does not change, no callback fires and the text keeps its layout value.
        fuelCostSeek.setOnSeekBarChangeListener(this);
       // Progress counts hundredths of the cost, so 600 caps the value at 6.00 in steps of 0.01.
       fuelCostSeek.setMax(600);
       // Rounded, so 1.15 (114.999... times 100) gives progress 115, and 1.359 gives 136 (1.36).
       fuelCostSeek.setProgress((int) Math.round((((JCBApplication)getApplication()).operators.get(0)).fuelCost * 100));
        
    }
    public void nextPressed(View v) {
    	
    	Intent newIntent = new Intent(this, Eco_Selection_Screen.class);
		// Starts the selection screen with the new-task flag added to the intent.
		newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(newIntent);
    	
    }
    // seekbar listener stuff 
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		((JCBApplication)getApplication()).operators.get(0).fuelCost = (progress / 100.0);
		((JCBApplication)getApplication()).operators.get(1).fuelCost = (progress / 100.0);
		((JCBApplication)getApplication()).operators.get(2).fuelCost = (progress / 100.0);
		((JCBApplication)getApplication()).operators.get(3).fuelCost = (progress / 100.0);
		// Progress 136 sets fuelCost to 1.36 on operators 0 to 3. The label then shows the pound
		// sign, operator 0's cost formatted with the true flag, and the suffix " p/l".
		mFuelCostText.setText(getResources().getString(R.string.poundsign)  + ((JCBApplication)getApplication()).getCurrencyText(((JCBApplication)getApplication()).operators.get(0).fuelCost, true) + " p/l");
		
	}

	/**
	 * Left empty; only progress changes matter here.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
    
}
