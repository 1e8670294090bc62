package com.jaltatra.jcb.tablet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Lets the user refine the TM320 calculation: pick the standard or S engine, set yearly running
 * hours and fuel cost, then pass the edited machine data on to Calculator_Screen_TM320.
 */
public class Calculator_Screen_Refine_TM320 extends Activity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Progress is in hundredths of the currency unit, capped at 400, so the range is 0.00 to 4.00
	 * per litre; 1.25 gives progress 125.
	 */
	private SeekBar fuelSeekBar = null; // seek bar for fuel cost
	/**
	 * Progress counts 50-hour steps, capped at 60, so the range is 0 to 3000 hours a year. Integer
	 * division drops the remainder, so 1234 hours shows as step 24.
	 */
	private SeekBar hoursSeekBar = null; // seek bar for time run

	private TextView fuelCostTitle = null; // title for fuel cost
	private TextView textview_engineType = null;
	private TextView fuelCostValue = null; // value of fuel cost per litre
	private TextView hoursTitle = null; // time run title
	private TextView hoursValue = null; // time run value
	private TextView textview_estRunning = null;
	private TextView textview_setFuel = null;

	private TabBar tabBar = null; // the tab bar

	private Button button_normal = null; // the TM320 standard button
	private Button button_super = null; // the TM320 S button

	private Button button_next = null; // next button

	private RelativeLayout relativeLayout_main = null; // main layout
	private RelativeLayout buttonLayout_main = null;

	// settings data
	Settings_Data appSettings = null;
	// the machine data
	private Calculator_Data_TM320 machine = null;

	// on start - called before on resume and after on create
	@Override
	protected void onStart() {

		// Re-applies the current engine type through the application each time the screen starts,
		// before the values are redrawn.
		machine.setEngineType(machine.engineType,
				(JCBApplication) this.getApplication());

		// reset values
		UpdateValues();

		// set the translated texts
		setLanguage();

		super.onStart();
	}

	/** On create */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An exception stops setup at the failing step, and every field assigned after it stays
		// null.
		try {

			// grab the settings
			appSettings = ((JCBApplication) this.getApplication()).settings;

			// get the bundle
			Bundle extras = getIntent().getExtras();
			// grab the intended object
			machine = extras
					.getParcelable("com.jaltatra.jcb.Calculator_Data_TM320");

			// set the layout
			setContentView(R.layout.refine_screen_tm320);

			// grab the main layout
			relativeLayout_main = (RelativeLayout) findViewById(R.id.relativeLayout_main);
			// grab the button layout
			buttonLayout_main = (RelativeLayout) findViewById(R.id.buttonLayout);

			// grab the display dimensions
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			// grab the width
			int screenWidth = display.getWidth();

			// grab the image file
			ImageView imageView_main = ((ImageView) findViewById(R.id.imageView_image));
			// if the image is not null
			if (imageView_main != null) // set the image
				imageView_main.setImageResource(R.drawable.tm320);

			// grab the tab bar
			tabBar = (TabBar) findViewById(R.id.tabbar);
			// set the active tab type
			tabBar.SetActiveTab(TabBar.TabType.CALCULATOR, screenWidth);

			// grab the standard button
			button_normal = (Button) relativeLayout_main
					.findViewById(R.id.button_normal);
			// add the listener
			button_normal.setOnClickListener(this);

			// grab the super button
			button_super = (Button) relativeLayout_main
					.findViewById(R.id.button_super);
			// add the listener
			button_super.setOnClickListener(this);

			// grab the translation
			button_normal.setText(((JCBApplication) this.getApplication())
					.fetchTranslation("tm320ModelShort"));
			button_super.setText(((JCBApplication) this.getApplication())
					.fetchTranslation("tm320SModelShort"));

			// select the correct one
			if (machine.engineType == Calculator_Data_TM320.tm320T4) {
				// Engine type 0 highlights the standard model. Any other value highlights the S
				// model.
				button_normal
						.setBackgroundResource(R.drawable.calculator_refinemodel_yellow_button);
				button_super
						.setBackgroundResource(R.drawable.calculator_refinemodel_grey_button);
			} else {
				button_normal
						.setBackgroundResource(R.drawable.calculator_refinemodel_grey_button);
				button_super
						.setBackgroundResource(R.drawable.calculator_refinemodel_yellow_button);
			}

			// grab the next button
			button_next = (Button) findViewById(R.id.button_next);
			// add listener
			button_next.setOnClickListener(this);

			// grab the engine type
			textview_engineType = (TextView) buttonLayout_main
					.findViewById(R.id.textView_engineTitle);
			// This is the same id as hoursTitle, but it is looked up inside the button layout.
			textview_estRunning = (TextView) buttonLayout_main
					.findViewById(R.id.textView_runTime);

			// This is the same id as fuelCostTitle, but it is looked up inside the button layout.
			textview_setFuel = (TextView) buttonLayout_main
					.findViewById(R.id.textView_fuelTitle);

			// grab the hours title
			hoursTitle = ((TextView) relativeLayout_main
					.findViewById(R.id.textView_runTime));
			// grab the hours value
			hoursValue = ((TextView) relativeLayout_main
					.findViewById(R.id.textView_hours));

			// grab the fuel title
			fuelCostTitle = ((TextView) relativeLayout_main
					.findViewById(R.id.textView_fuelTitle));
			// grab the volume value
			fuelCostValue = ((TextView) relativeLayout_main
					.findViewById(R.id.textView_volume));

			// grab the hours seek bar
			hoursSeekBar = ((SeekBar) relativeLayout_main
					.findViewById(R.id.seek_runTime));
			// set the max of the seek bar
			hoursSeekBar.setMax(60);
			// set the progress
			hoursSeekBar.setProgress(machine.machineHoursPerYear / 50);
			// add the listener
			hoursSeekBar.setOnSeekBarChangeListener(this);

			// grab the fuel seek bar
			fuelSeekBar = ((SeekBar) relativeLayout_main
					.findViewById(R.id.seek_fuelCost));
			// set the max of the seek bar
			fuelSeekBar.setMax(400);
			// set the progress
			fuelSeekBar.setProgress((int) (machine.fuelCostPerLitre * 100));
			// add the listener
			fuelSeekBar.setOnSeekBarChangeListener(this);

			// set the font
			button_next.setTypeface(JCBApplication.typefaceNormal);
			// set the font
			hoursTitle.setTypeface(JCBApplication.typefaceNormal);
			// set the font
			hoursValue.setTypeface(JCBApplication.typefaceNormal);
			// set the font
			fuelCostTitle.setTypeface(JCBApplication.typefaceNormal);
			// set the font
			fuelCostValue.setTypeface(JCBApplication.typefaceNormal);

			// reset the values
			UpdateValues();

			// catch any error
		} catch (Exception ex) {
			// print the error and where it arose
			ex.printStackTrace();
		}
	}

	/**
	 * Runs from onStart, so these texts are set again each time the screen becomes visible, after
	 * onCreate.
	 */
	private void setLanguage() {

		button_next.setText(((JCBApplication) this.getApplication())
				.fetchTranslation("next"));
		textview_engineType.setText(((JCBApplication) this.getApplication())
				.fetchTranslation("engineType"));
		hoursTitle.setText(((JCBApplication) this.getApplication())
				.fetchTranslation("estimatedRunningTimePerAnnum"));
		textview_estRunning
				.setText(((JCBApplication) this.getApplication())
						.fetchTranslation("estimatedRunningTimePerAnnum"));
		textview_setFuel.setText(((JCBApplication) this.getApplication())
				.fetchTranslation("setFuelCost"));
		tabBar.setTitle(((JCBApplication) this.getApplication())
				.fetchTranslation("refineModels"));

	}

	/** Updates the values in the screens */
	private void UpdateValues() {

		// set the hours value
		hoursValue.setText(appSettings
				.addThousandSeperator(machine.machineHoursPerYear) + " hrs");

		// set the fuel value with currency symbol
		fuelCostValue.setText(appSettings.getCurrencySymbol()
				+ ((JCBApplication) this.getApplication())
						.getCurrencyText(machine.fuelCostPerLitre, true)
				+ " " + appSettings.getPricePerUnitSymbol());
	}

	/** On click */
	public void onClick(View view) {
		// if clicked on 'next' button
		if (view.equals(button_next)) {
			// Sent under the same extra key this screen reads in onCreate, so the next screen
			// receives the edited values.
			Parcelable p = machine;
			// start the new activity
			Intent calculator_screen_intent = new Intent(this,
					Calculator_Screen_TM320.class);
			calculator_screen_intent.putExtra(
					"com.jaltatra.jcb.Calculator_Data_TM320", p);
			// If Calculator_Screen_TM320 is already in the task, the activities above it,
			// including this one, are finished and it comes back to the top.
			calculator_screen_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(calculator_screen_intent);
			// if clicked on the standard model
		} else if (view.equals(button_normal)) {
			// set default model as standard
			machine.setEngineType(Calculator_Data_TM320.tm320T4,
					(JCBApplication) this.getApplication());
			// Keeps the highlight consistent with the rule used in onCreate.
			button_normal
					.setBackgroundResource(R.drawable.calculator_refinemodel_yellow_button);
			button_super
					.setBackgroundResource(R.drawable.calculator_refinemodel_grey_button);
			// if clicked on the super model
		} else if (view.equals(button_super)) {
			// set default model as super
			machine.setEngineType(Calculator_Data_TM320.tm320sT4,
					(JCBApplication) this.getApplication());
			// Type 3 is sent for the S model, and onCreate highlights S for any non-zero type.
			button_normal
					.setBackgroundResource(R.drawable.calculator_refinemodel_grey_button);
			button_super
					.setBackgroundResource(R.drawable.calculator_refinemodel_yellow_button);
		}

	}

	/** On seek bar progress changed */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// if the fuel seek bar was used
		if (seekBar.equals(fuelSeekBar)) {
			// get the litres value
			machine.fuelCostPerLitre = progress / 100.0;
			// update the values
			UpdateValues();
		} else {
			// Any bar other than the fuel bar is treated as the hours bar. The listeners are
			// attached after the initial setProgress calls, so an unrounded value such as 1234
			// stays until the user moves the bar; step 25 then gives 1250.
			machine.machineHoursPerYear = progress * 50;
			UpdateValues();
		}

	}

	/** Start tracking touch */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/** Stop tracking touch */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
