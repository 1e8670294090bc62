/*
 * An Android activity lets the user pick an operator from a scrolling gallery backed by the
 * application's shared operators list, and edit two of that operator's values with sliders: the
 * number of operators and the fuel consumption per machine per annum. Choosing a gallery item
 * copies the operator's stored values into the sliders. Moving a slider writes its value back into
 * the same Operator object. Each change recomputes the figure from combined_potentialAnnualSavings
 * and shows it as the cost label. Arrow buttons step through the gallery, an info popup shows
 * fixed text, and a details button starts Eco_Details_Screen.
 */
package com.jaltatra.jcb.tablet.eco;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltatra.jcb.tablet.JCBApplication;
import com.jaltatra.jcb.tablet.Operator;
import com.jaltatra.jcb.tablet.R;
import com.jaltatra.jcb.tablet.TabBar;

public class Eco_Selection_Screen extends Activity {

	
	private Gallery mGallery = null;
	private ImageButton mLeftArrow = null;
	private ImageButton mRightArrow = null;
	private TextView mFuelConsumptionText	= null;
	private TextView mOperatorText			= null;
	private TextView mCostText				= null;
	
	private SeekBar operatorSeek 			= null;
	private SeekBar fuelConsumptionSeek 		= null;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.ecoselectionscreen);
	    
    	Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay(); 
		int width = display.getWidth();
		  
		TabBar tabBar = (TabBar) findViewById(R.id.tabbar);
		tabBar.SetActiveTab(TabBar.TabType.ECO, width);
		
		operatorSeek 			= (SeekBar) findViewById(R.id.seek_operator);
		fuelConsumptionSeek 		= (SeekBar) findViewById(R.id.seek_consumption);
				
		mRightArrow		= (ImageButton) findViewById(R.id.rightArrow);
		mLeftArrow		= (ImageButton) findViewById(R.id.leftArrow);
		mCostText		= (TextView) findViewById(R.id.cost);
		mFuelConsumptionText		= (TextView) findViewById(R.id.textView_fuelCost);
		mOperatorText				= (TextView) findViewById(R.id.textView_operatorValue);
		
		TextView fuelTitleText		= (TextView) findViewById(R.id.textView_fuelTitle);
		TextView operatorTitleText		= (TextView) findViewById(R.id.textView_operatorTitle);
		TextView title		= (TextView) findViewById(R.id.title);
		TextView subtitle		= (TextView) findViewById(R.id.subtitle);
		Button details		= (Button) findViewById(R.id.detailsButton);
		
		mCostText.setTypeface(JCBApplication.typefaceNormal);
		mFuelConsumptionText.setTypeface(JCBApplication.typefaceNormal);
		mOperatorText.setTypeface(JCBApplication.typefaceNormal);
		
		fuelTitleText.setTypeface(JCBApplication.typefaceBold);	
		operatorTitleText.setTypeface(JCBApplication.typefaceBold);		
		title.setTypeface(JCBApplication.typefaceBold);
		subtitle.setTypeface(JCBApplication.typefaceNormal);
		details.setTypeface(JCBApplication.typefaceNormal);
		
		mGallery = (Gallery) findViewById(R.id.gallery);
		mGallery.setAdapter(new ImageAdapter());
		
		mGallery
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(
					AdapterView<?> parent,
					View view, int position,
					long id) {
				// Fuel is set before operators, and each call ends in setCostLabelText, so the
				// cost label is refreshed twice per selection. Each setProgress here also fires
				// the slider listeners below whenever the progress value actually changes.
				setSlidersAndTextFuelConsumption(false, position, false);
				setOperatorSlider(false, mGallery.getSelectedItemPosition(), false);
				updateArrows();
			}

			public void onNothingSelected(
					AdapterView<?> parent) {
			}
		});
		
		
		fuelConsumptionSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				// The listener ignores fromUser, so progress set in code is also written back into
				// the selected operator, not only user drags.
				setSlidersAndTextFuelConsumption(false, mGallery.getSelectedItemPosition(), true);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
		});
		
		operatorSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				setOperatorSlider(false, mGallery.getSelectedItemPosition(), true);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
		});
		
		// These calls pass true so setMax runs before setProgress; otherwise progress is clamped
		// to the slider's old maximum. Position 0 requires the operators list to be non-empty when
		// the screen is created.
		setOperatorSlider(true, 0, false);
		setSlidersAndTextFuelConsumption(true, 0, false);
		
	}
	
	private PopupWindow popup = null;
	public void infoPressed(View v) {
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		
		View layout = inflater.inflate(R.layout.efficiencycalculator_disclaimer_popup, (ViewGroup) findViewById(R.id.relativeLayout_popup_main));  
		
    	Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay(); 
		int width = display.getWidth();
		int height  = display.getHeight();
		
		// The popup is 400x400 pixels, or 300x300 if either dimension is small. For example, a
		// 320x480 display matches both tests and gets 300, and 480x800 keeps 400.
		int w=400;
		int h=400;
		if (width<=320 || height<=480) {
			w = 300;
			h = 300;
		}
		
		popup = null;
		// The final true makes the popup focusable, so it takes touch and key input while shown.
		popup = new PopupWindow(layout,w, h, true);
		
		RelativeLayout background = (RelativeLayout) layout.findViewById(R.id.background);
		background.setBackgroundResource(R.drawable.info_background);		
			
		TextView text = (TextView) layout.findViewById(R.id.textView_text);
		
		text.setText("Per employee, per machine, per annnum");
		text.setTextColor(Color.WHITE);
		text.setTypeface(JCBApplication.typefaceNormal);
		
		
		popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
		
	}
	
	/**
	 * The null check and the reset to null make a second close call do nothing.
	 */
	public void disclaimerPopUpClose(View v) {
		if (popup!=null) {
			popup.dismiss();
			popup = null;
		}
	}
	
    /**
     * Every call reads the application's operators list, so the item count and the cells follow
     * that list's current contents. getItem returns null, and the item id is the position.
     */
    public class ImageAdapter extends BaseAdapter {
      	public ImageAdapter() {
    	}
    	public int getCount() {
    		return ((JCBApplication)getApplication()).operators.size();
    	}
    	public Object getItem(int position) {
    		return null;
    	}
    	public long getItemId(int position) {
    		return position;
    	}
    	public View getView(int position, View convertView, ViewGroup parent) {
    		// A recycled cell is reused when the gallery passes one in, and is inflated only when
    		// none is supplied. Its image and name are set again in either case.
    		if (convertView == null) {
    			convertView = getLayoutInflater().inflate(R.layout.gallerycell, null); 
    		}
    		ImageView image = (ImageView) convertView.findViewById(R.id.image);
    		image.setImageResource(((JCBApplication)getApplication()).operators.get(position).image);
    		TextView text = (TextView) convertView.findViewById(R.id.textField);
    		text.setText(((JCBApplication)getApplication()).operators.get(position).name);
    		text.setTypeface(JCBApplication.typefaceNormal);
    		
    		return convertView;
    	} 
    } 
	
	
	

    
	private void updateArrows()
	{
		// The last-item test runs first. With a single operator, position 0 is also count-1, so
		// the left arrow shows and the right arrow hides.
		if (mGallery.getSelectedItemPosition() == mGallery.getCount()-1)
		{
			mLeftArrow.setVisibility(View.VISIBLE);
			mRightArrow.setVisibility(View.INVISIBLE);
		}
		else if (mGallery.getSelectedItemPosition() == 0)
		{
			mLeftArrow.setVisibility(View.INVISIBLE);
			mRightArrow.setVisibility(View.VISIBLE);
		}
		else
		{	
			mLeftArrow.setVisibility(View.VISIBLE);
			mRightArrow.setVisibility(View.VISIBLE);
		}
	}
    	
	/**
	 * setSelection also fires onItemSelected, which reloads the sliders for the new operator. At
	 * position 0 only updateArrows runs.
	 */
	public void leftArrow(View v) {
		
		if (mGallery.getSelectedItemPosition() != 0)
			mGallery.setSelection(mGallery.getSelectedItemPosition() - 1);
		
		updateArrows();
	}
	
	public void rightArrow(View v) {
		
		// The upper-bound test keeps the index within count-1. For example, with 4 operators a
		// press at position 3 does not move the selection.
		if (mGallery.getSelectedItemPosition() < mGallery.getCount() - 1)
			mGallery.setSelection(mGallery.getSelectedItemPosition() + 1);
		
		updateArrows();
	}
	
	/**
	 * If settingValue is false, the operator's stored count is copied into the slider. If true,
	 * the slider's progress (0–100 once the maximum is set) is stored into the operator. The label
	 * and the cost are then refreshed either way.
	 */
	private void setOperatorSlider(Boolean initial, int position, Boolean settingValue) {
			
		if (initial)
			operatorSeek.setMax(100);
		
		Operator currentOp = ((JCBApplication)getApplication()).operators.get(position);
		
		if (!settingValue)	{
			operatorSeek.setProgress(currentOp.numberOfOperators);
		}
		else
			currentOp.numberOfOperators = operatorSeek.getProgress();
		
		mOperatorText.setText(String.valueOf(currentOp.numberOfOperators));
		
		setCostLabelText();
		
	}
		
	/**
	 * Litres are read into the slider by integer division by 5000 and written back by multiplying
	 * by 5000, with a maximum of 10 steps (50000). For example, 23000 shows progress 4, and a
	 * slider move then stores 20000, so only multiples of 5000 are stored after a move.
	 */
	private void setSlidersAndTextFuelConsumption(Boolean initial, int position, Boolean settingValue) {
			
		if (initial)
			fuelConsumptionSeek.setMax(10);
		
		Operator currentOp = ((JCBApplication)getApplication()).operators.get(position);
		if (!settingValue) 
			fuelConsumptionSeek.setProgress((int) (currentOp.fuelConsumptionPerMachinePerAnnum / 5000L));
		else 
			currentOp.fuelConsumptionPerMachinePerAnnum = fuelConsumptionSeek.getProgress() * 5000;
			
		
		// getCurrencyText formats the litre figure, and " ltrs" is appended to it.
		mFuelConsumptionText.setText(((JCBApplication)getApplication()).getCurrencyText(currentOp.fuelConsumptionPerMachinePerAnnum, false) + " ltrs");
		
		setCostLabelText();

	}
	
	
	private void setCostLabelText() {
		
		// The cost always follows the gallery's current selection, not the position argument of
		// the caller.
		int chosenOp = mGallery.getSelectedItemPosition();
		Operator currentOp = ((JCBApplication)getApplication()).operators.get(chosenOp);
		
		double currentCost=0.0;
		
		// The selected operator is passed the other three of indices 0–3, in an order that varies
		// by case. For example, position 2 passes 1, 0, 3. This requires at least four operators.
		// For a position above 3 the cost stays 0.0.
		switch(chosenOp) {
			case 0:
				currentCost = currentOp.combined_potentialAnnualSavings(((JCBApplication)getApplication()).operators.get(1), ((JCBApplication)getApplication()).operators.get(2), ((JCBApplication)getApplication()).operators.get(3));
				break;
			case 1:
				currentCost = currentOp.combined_potentialAnnualSavings(((JCBApplication)getApplication()).operators.get(0), ((JCBApplication)getApplication()).operators.get(2), ((JCBApplication)getApplication()).operators.get(3));
				break;
			case 2:
				currentCost = currentOp.combined_potentialAnnualSavings(((JCBApplication)getApplication()).operators.get(1), ((JCBApplication)getApplication()).operators.get(0), ((JCBApplication)getApplication()).operators.get(3));
				break;
			case 3:
				currentCost = currentOp.combined_potentialAnnualSavings(((JCBApplication)getApplication()).operators.get(1), ((JCBApplication)getApplication()).operators.get(2), ((JCBApplication)getApplication()).operators.get(0));
				break;
			default:
				break;
				
		}
		
		// The currency sign comes from the string resource R.string.poundsign and is placed before
		// the formatted amount.
		mCostText.setText(getResources().getString(R.string.poundsign) + ((JCBApplication)getApplication()).getCurrencyText(currentCost, false));
		
		// Both value labels are rewritten here from the model, which repeats what the two slider
		// methods set just before.
		mOperatorText.setText(String.valueOf(currentOp.numberOfOperators));
		mFuelConsumptionText.setText(((JCBApplication)getApplication()).getCurrencyText(currentOp.fuelConsumptionPerMachinePerAnnum, false) + " ltrs");

	}
	
	public void detailsPressed(View v) {
		
		Intent newIntent =new Intent(Eco_Selection_Screen.this,Eco_Details_Screen.class);
		// FLAG_ACTIVITY_NEW_TASK is added, and no extras are passed. The details screen gets its
		// data elsewhere, not from this intent.
		newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(newIntent);
	}
	
}
