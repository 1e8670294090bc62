/*
 * Shows an estimated-savings screen comparing a machine against a fixed competitor, driven by how
 * its working time is split between roading, rehandling and hopper loading. onCreate reads the
 * machine's figures from the launching Intent, copies its shared inputs onto the competitor, binds
 * the views and seeds three seek bars. onStart then sets both machines' fuel use for the chosen
 * volume unit. Seek-bar drags and year buttons change the machine's three percentages or the
 * selected year and call UpdateValues, which recomputes and redraws every figure. The email action
 * sends whatever figures are currently displayed.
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

public class Calculator_Screen_Skidsteer extends Activity implements
		SeekBar.OnSeekBarChangeListener {
	private SeekBar seek_rehandling = null;
	private SeekBar seek_roading = null;
	private SeekBar seek_hopper = null;

	private TextView roadingValue = null;
	private TextView roadingTitle = null;

	private TextView rehandlingValue = null;
	private TextView rehandlingTitle = null;

	private TextView hopperValue = null;
	private TextView hopperTitle = null;

	private TextView co2Title = null;
	private TextView co2Saving = null;

	private TextView fuelSaving = null;
	private TextView fuelSavingTitle = null;

	private TextView costSaving = null;
	private TextView costSavingTitle = null;

	private Button button_year1 = null;
	private Button button_year2 = null;
	private Button button_year3 = null;

	private Button button_email = null;

	private TabBar tabBar = null;

	/**
	 * Index of the selected year; UpdateValues multiplies the per-year savings by 2 for YEARTWO
	 * and by 3 for YEARTHREE, and leaves them unchanged for YEARONE.
	 */
	private static final int YEARONE = 0;
	private static final int YEARTWO = 1;
	private static final int YEARTHREE = 2;

	/**
	 * Assigned in onCreate from the application object; onStart and UpdateValues read it, so
	 * neither can run before onCreate.
	 */
	Settings_Data appSettings = null;

	private PopupWindow popup = null;

	private RelativeLayout relativeLayout_main = null;

	/**
	 * Unpacked from the Intent extras in onCreate; its roading, rehandling and hopperLoading
	 * values are the live split edited through the seek bars.
	 */
	private Calculator_Data_Skidsteer machine = null;
	/**
	 * Created with zero figures; onCreate copies the shared inputs onto it, and onStart sets its
	 * fuel consumption.
	 */
	private Calculator_Data_Skidsteer competitor = new Calculator_Data_Skidsteer(
			"Bobcat S560", 0, 0, 0, 0);

	private int selectedYear = YEARONE;

	@Override
	protected void onStart() {
		// onStart runs after onCreate, so the consumption values set here replace the ones
		// onCreate derived with convertLitres.
		String currentUnit = appSettings.getVolume();

		// The first volume unit takes the litre figures as they are, and the second converts the
		// same figures with litresToGallons. Any other unit uses the fixed set below.
		if (currentUnit.equals(appSettings.volumes[0])) {
			competitor.roading_fuelConsumption = 11.72;
			competitor.rehandling_fuelConsumption = 11.34;
			competitor.hopper_fuelConsumption = 10.44;

			machine.roading_fuelConsumption = 9.72;
			machine.rehandling_fuelConsumption = 10.64;
			machine.hopper_fuelConsumption = 10.66;
		} else if (currentUnit.equals(appSettings.volumes[1])) {
			competitor.roading_fuelConsumption = appSettings.litresToGallons(11.72);
			competitor.rehandling_fuelConsumption = appSettings
					.litresToGallons(11.34);
			competitor.hopper_fuelConsumption = appSettings
					.litresToGallons(10.44);

			machine.roading_fuelConsumption = appSettings
					.litresToGallons(9.72);
			machine.rehandling_fuelConsumption = appSettings
					.litresToGallons(10.64);
			machine.hopper_fuelConsumption = appSettings
					.litresToGallons(10.66);
		} else {
			// values already given in gallons
			competitor.roading_fuelConsumption = 3.10;
			competitor.rehandling_fuelConsumption = 3.00;
			competitor.hopper_fuelConsumption = 2.76;

			machine.roading_fuelConsumption = 2.57;
			machine.rehandling_fuelConsumption = 2.81;
			machine.hopper_fuelConsumption = 2.81;
		}
		// Gives the machine the size of one litre in the current volume unit, which the saving
		// calculations can use.
		machine.unitsPerLitre = appSettings.convertLitres(1);

		// Recomputes before super.onStart so the text views already show the new unit's figures.
		UpdateValues();

		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.efficiencycalculator_estimate_skidsteer_screen);

		// Every unit, currency, conversion and translation on this screen comes from this shared
		// settings object.
		appSettings = ((JCBApplication) getApplication()).settings;

		relativeLayout_main = (RelativeLayout) findViewById(R.id.relativeLayout_main);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();

		tabBar = (TabBar) findViewById(R.id.tabbar);
		// The tab bar is given the display width so it can lay out its tabs.
		tabBar.SetActiveTab(TabBar.TabType.CALCULATOR, width);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The launching Intent must carry this parcel under this key; without it, machine stays
		// null and the competitor setup below fails with a NullPointerException.
		this.machine = (Calculator_Data_Skidsteer) extras
				.getParcelable("com.jaltatra.jcb.Calculator_Data_Skidsteer");

		this.competitor.roading_fuelConsumption = appSettings
				.convertLitres(11.72);
		this.competitor.rehandling_fuelConsumption = appSettings
				.convertLitres(11.34);
		this.competitor.hopper_fuelConsumption = appSettings
				.convertLitres(10.44);

		// The competitor takes the same fuel price, yearly hours and usage split, so only fuel
		// consumption differs between the two machines in the comparison.
		this.competitor.fuelCostPerLitre = this.machine.fuelCostPerLitre;
		this.competitor.machineHoursPerYear = this.machine.machineHoursPerYear;
		this.competitor.roading = this.machine.roading;
		this.competitor.rehandling = this.machine.rehandling;
		this.competitor.hopperLoading = this.machine.hopperLoading;

		button_year1 = (Button) relativeLayout_main
				.findViewById(R.id.button_year1);
		button_year2 = (Button) relativeLayout_main
				.findViewById(R.id.button_year2);
		button_year3 = (Button) relativeLayout_main
				.findViewById(R.id.button_year3);

		button_email = (Button) relativeLayout_main
				.findViewById(R.id.button_email);

		roadingValue = (TextView) relativeLayout_main
				.findViewById(R.id.textView_roadValue);
		roadingTitle = (TextView) relativeLayout_main
				.findViewById(R.id.textView_roadTitle);

		rehandlingValue = (TextView) relativeLayout_main
				.findViewById(R.id.textView_rehandlingValue);
		rehandlingTitle = (TextView) relativeLayout_main
				.findViewById(R.id.textView_rehandlingTitle);

		hopperValue = (TextView) relativeLayout_main
				.findViewById(R.id.textView_hopperValue);
		hopperTitle = (TextView) relativeLayout_main
				.findViewById(R.id.textView_hopperTitle);

		co2Saving = (TextView) relativeLayout_main
				.findViewById(R.id.textView_co2Value);
		co2Title = (TextView) relativeLayout_main
				.findViewById(R.id.textView_co2Title);

		fuelSaving = (TextView) relativeLayout_main
				.findViewById(R.id.textView_fuelSavingValue);
		fuelSavingTitle = (TextView) relativeLayout_main
				.findViewById(R.id.textView_fuelSavingTitle);

		costSaving = (TextView) relativeLayout_main
				.findViewById(R.id.textView_costSavingValue);
		costSavingTitle = (TextView) relativeLayout_main
				.findViewById(R.id.textView_costSavingTitle);

		seek_roading = (SeekBar) relativeLayout_main
				.findViewById(R.id.seek_roading);
		// Each bar runs from 0 to 100 and shows one percentage of the machine's usage split.
		seek_roading.setMax(100);
		seek_roading.setProgress(this.machine.roading);

		seek_rehandling = (SeekBar) relativeLayout_main
				.findViewById(R.id.seek_rehandling);
		seek_rehandling.setMax(100);
		seek_rehandling.setProgress(this.machine.rehandling);

		seek_hopper = (SeekBar) relativeLayout_main
				.findViewById(R.id.seek_hopper);
		seek_hopper.setMax(100);
		seek_hopper.setProgress(this.machine.hopperLoading);

		// Listeners are attached only after the initial setProgress calls, so seeding the bars
		// does not trigger the balancing logic in onProgressChanged.
		seek_roading.setOnSeekBarChangeListener(this);
		seek_rehandling.setOnSeekBarChangeListener(this);
		seek_hopper.setOnSeekBarChangeListener(this);

		UpdateValues();
	}

	public void emailPressed(View v) {
		// The body holds the model name, then one tab-indented line each for CO2, fuel and cost
		// savings, with the text currently shown on screen, so it matches the selected year.
		String body = "";

		body += ((JCBApplication) getApplication())
				.fetchTranslation("SkidSteerModel");
		body += '\n';
		body += '\n';

		body += '\t'
				+ ((JCBApplication) getApplication())
						.fetchTranslation("CO2eReduction") + ":" + '\t' + '\t'
				+ co2Saving.getText() + '\n';

		body += '\t'
				+ ((JCBApplication) getApplication())
						.fetchTranslation("fuelSaving") + ":" + '\t' + '\t'
				+ '\t' + fuelSaving.getText() + '\n';

		body += '\t'
				+ ((JCBApplication) getApplication())
						.fetchTranslation("costSaving") + ":" + '\t' + '\t'
				+ '\t' + costSaving.getText() + '\n';

		body += '\n';
		body += '\n';

		Intent i;
		// Both creating and sending the Intent are guarded. A failure shows a simple alert and
		// leaves the screen unchanged.
		try {
			i = new Intent(Intent.ACTION_SEND);
		} catch (Exception e) {
			PresentAlert("title", "email error");
			return;
		}

		try {
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_SUBJECT,
					((JCBApplication) getApplication())
							.fetchTranslation("emailSubjectLine"));
			i.putExtra(Intent.EXTRA_TEXT, body);
			// The chooser lets the user pick which installed app sends the plain-text message.
			startActivity(Intent.createChooser(i, "Send mail..."));
		} catch (Exception e) {
			PresentAlert("title", "email error");
			return;
		}
	}

	/**
	 * Builds a one-button alert; its OK button routes through DialogClosed to dismiss the dialog.
	 */
	private void PresentAlert(String title, String message) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIcon(R.drawable.sharedelements_info);
		dialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Calculator_Screen_Skidsteer.this.DialogClosed(dialog);
					}
				});
		dialog.show();
	}

	public void DialogClosed(DialogInterface dialog) {
		dialog.dismiss();
	}

	public void infoPressed(View v) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(
				R.layout.efficiencycalculator_info_popscreen,
				(ViewGroup) findViewById(R.id.relativeLayout_popup_main));

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		// Displays larger than 320 by 480 get a 400 by 600 popup; anything else, such as a 320 by
		// 480 display, gets 200 by 280.
		if (width > 320 && height > 480) {
			width = 400;
			height = 600;
		} else {
			width = 200;
			height = 280;
		}

		popup = null;
		// The final true makes the popup focusable, so it takes input until infoPopUpClose
		// dismisses it.
		popup = new PopupWindow(layout, width, height, true);

		TextView infoText = (TextView) layout.findViewById(R.id.textView_text);
		infoText.setText(((JCBApplication) getApplication())
				.fetchTranslation("informationScreen"));

		popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}

	/**
	 * Clearing the field after dismissing makes a second close call do nothing.
	 */
	public void infoPopUpClose(View v) {
		if (popup != null) {
			popup.dismiss();
			popup = null;
		}
	}

	/**
	 * Highlights only the pressed year button, fades the other two, and recomputes the figures for
	 * that year. A view with any other id changes nothing, but the figures are still recomputed.
	 */
	public void yearPressed(View v) {
		if (v.getId() == R.id.button_year1) {
			selectedYear = YEARONE;
			button_year1
					.setBackgroundResource(R.drawable.calculator_estusage_yellow_year_button);
			button_year2
					.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
			button_year3
					.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
		} else if (v.getId() == R.id.button_year2) {
			selectedYear = YEARTWO;
			button_year1
					.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
			button_year2
					.setBackgroundResource(R.drawable.calculator_estusage_yellow_year_button);
			button_year3
					.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
		} else if (v.getId() == R.id.button_year3) {
			selectedYear = YEARTHREE;
			button_year1
					.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
			button_year2
					.setBackgroundResource(R.drawable.calculator_estusage_faded_year_button);
			button_year3
					.setBackgroundResource(R.drawable.calculator_estusage_yellow_year_button);
		}

		UpdateValues();
	}

	private void UpdateValues() {
		// Copies the split onto the competitor first, so both machines are compared on the same
		// usage.
		competitor.roading = machine.roading;
		competitor.rehandling = machine.rehandling;
		competitor.hopperLoading = machine.hopperLoading;

		String currentUnit = appSettings.getVolumeSymbol();
		String currencyUnit = appSettings.getCurrencySymbol();
		String weightUnit = appSettings.getWeightSymbol();

		double co2ReductionValue = machine
				.carbonFootPrintSaving_perYear_againstCompetitor(competitor);
		double fuelSavingValue = machine
				.consumptionSaving_perYear_againstCompetitor(competitor);
		double costSavingValue = machine
				.costSaving_againstCompetitor(competitor);

		// Each figure is computed per year, so two and three years are plain multiples. For
		// example, a yearly fuel saving of 120.4 becomes 361.2 for year three.
		if (selectedYear == YEARTWO) {
			co2ReductionValue *= 2;
			fuelSavingValue *= 2;
			costSavingValue *= 2;
		} else if (selectedYear == YEARTHREE) {
			co2ReductionValue *= 3;
			fuelSavingValue *= 3;
			costSavingValue *= 3;
		}

		// CO2
		int co2 = (int) Math.floor(0.5 + appSettings.convertKG(co2ReductionValue));
		String co2String = appSettings.addThousandSeperator(co2);
		co2Saving.setText(co2String + " " + weightUnit);

		// FUEL
		int fuel = (int) Math.floor(0.5 + fuelSavingValue);
		String fuelString = appSettings.addThousandSeperator(fuel);
		fuelSaving.setText(fuelString + " " + currentUnit);

		// COST
		int cost = (int) Math.floor(0.5 + costSavingValue);
		String costString = appSettings.addThousandSeperator(cost);
		// The currency symbol comes before the number, while the CO2 and fuel units come after it.
		costSaving.setText(currencyUnit + costString);

		roadingValue.setText(String.valueOf(machine.roading) + "%");
		rehandlingValue.setText(String.valueOf(machine.rehandling) + "%");
		hopperValue.setText(String.valueOf(machine.hopperLoading) + "%");
		// Titles and labels are fetched again on every update, so they follow the current
		// translation.
		co2Title.setText(((JCBApplication) getApplication())
				.fetchTranslation("CO2eReduction"));
		fuelSavingTitle.setText(((JCBApplication) getApplication())
				.fetchTranslation("fuelSaving"));
		costSavingTitle.setText(((JCBApplication) getApplication())
				.fetchTranslation("costSaving"));
		button_email.setText(((JCBApplication) getApplication())
				.fetchTranslation("email"));
		roadingTitle.setText(((JCBApplication) getApplication())
				.fetchTranslation("road"));
		rehandlingTitle.setText(((JCBApplication) getApplication())
				.fetchTranslation("rehandling"));
		hopperTitle.setText(((JCBApplication) getApplication())
				.fetchTranslation("hopperloading"));

		tabBar.setTitle(((JCBApplication) getApplication())
				.fetchTranslation("estimatedUsage")
				+ " - "
				+ ((JCBApplication) getApplication())
						.fetchTranslation("SkidSteerModel"));
	}

	/**
	 * Keeps the three percentages' total unchanged by trading any change in rehandling or hopper
	 * loading against roading. The dragged bar and the roading bar are then set back to the model
	 * values.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromTouch) {
		// Only user drags are handled. The setProgress calls below report fromTouch as false, so
		// they do not re-enter this logic.
		if (fromTouch) {
			if (seekBar.equals(seek_roading)) {
				// The roading bar cannot be dragged directly; it snaps back, because roading only
				// holds whatever the other two shares leave.
				seek_roading.setProgress(machine.roading);
			} else if (seekBar.equals(seek_rehandling)) {
				// Progress never exceeds 100, so it fits in a short.
				short newUtilisationValue = (short) progress;
				short oldUtilisationValue = machine.rehandling; // this should
																// be the same
																// value as seek

				short utilisationDifference = (short) (oldUtilisationValue - newUtilisationValue);

				// When the bar is lowered, each branch below that has a positive drop sets
				// rehandling to the new value and adds the drop to roading. For example, roading
				// 40 and rehandling 30 dragged to 20 gives roading 50 and rehandling 20.
				if (utilisationDifference > 0) // meaning we are pulling this
												// down
				{
					if ((machine.roading - utilisationDifference) > 0) {
						machine.rehandling = newUtilisationValue;
						machine.roading += utilisationDifference;
					} else // roading cannot go below the 0-mark
					{
						if (machine.roading > 0
								&& utilisationDifference > 0)
						{ // roading no larger than the drop still takes the whole drop
							machine.rehandling = newUtilisationValue;
							machine.roading += utilisationDifference;
						} else {
							if (utilisationDifference > 0) {
								machine.rehandling = newUtilisationValue;

								if (utilisationDifference < 0) {
									utilisationDifference *= -1;
								}

								machine.roading += utilisationDifference;
							} else {
								machine.rehandling = oldUtilisationValue;
								machine.roading = 0;
							}
						}
					}
				} else // meaning we are pushing this up
				{
					// The difference becomes the requested increase. A zero difference lands here
					// too and leaves both values unchanged.
					utilisationDifference *= -1;

					if (machine.roading > utilisationDifference) {
						machine.roading -= utilisationDifference;
						machine.rehandling += utilisationDifference;
					} else {
						// An increase is capped at what roading still holds. For example, roading
						// 5 and rehandling 30 dragged to 45 gives rehandling 35 and roading 0, and
						// the bar snaps back to 35.
						short temporaryDiff = machine.roading;

						machine.roading = 0;
						machine.rehandling += temporaryDiff;
					}
				}

				// Writes the model back to both bars, so the dragged bar shows the possibly capped
				// value.
				seek_rehandling.setProgress(machine.rehandling);
				seek_roading.setProgress(machine.roading);
			} else if (seekBar.equals(seek_hopper)) {
				short newUtilisationValue = (short) progress;

				// Hopper loading is capped at 75 percent before balancing. For example, a drag to
				// 90 is treated as 75.
				if (newUtilisationValue >= 75) // do not let this seekbar be
												// taken above 75%.
				{
					newUtilisationValue = 75;
				}

				short oldUtilisationValue = machine.hopperLoading; // this should
				// be the
				// same value
				// as seek

				short utilisationDifference = (short) (oldUtilisationValue - newUtilisationValue);

				// Same trade against roading as for rehandling, applied to hopper loading.
				if (utilisationDifference > 0) // meaning we are pulling this
												// down
				{
					if ((machine.roading - utilisationDifference) > 0) {
						machine.hopperLoading = newUtilisationValue;
						machine.roading += utilisationDifference;
					} else // roading cannot go below the 0-mark
					{
						if (machine.roading > 0 && utilisationDifference > 0)
						{ // roading no larger than the drop still takes the whole drop
							machine.hopperLoading = newUtilisationValue;
							machine.roading += utilisationDifference;
						} else
						{
							if (utilisationDifference > 0) {
								machine.hopperLoading = newUtilisationValue;

								if (utilisationDifference < 0) {
									utilisationDifference *= -1;
								}

								machine.roading += utilisationDifference;
							} else {
								machine.hopperLoading = oldUtilisationValue;
								machine.roading = 0;
							}
						}
					}
				} else // meaning we are pushing this up
				{
					// An increase takes at most what roading holds. Roading drops by the same
					// amount, so the total stays unchanged.
					utilisationDifference *= -1;

					if (machine.roading > utilisationDifference) {
						machine.roading -= utilisationDifference;
						machine.hopperLoading += utilisationDifference;
					} else {
						short temporaryDiff = machine.roading;

						machine.roading = 0;
						machine.hopperLoading += temporaryDiff;
					}
				}

				// Puts both bars back in line with the model, including the 75 percent cap.
				seek_hopper.setProgress(machine.hopperLoading);
				seek_roading.setProgress(machine.roading);
			}

			UpdateValues();
		}
	}

	/**
	 * Balancing happens continuously in onProgressChanged, so the start and stop of a drag need no
	 * handling.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
