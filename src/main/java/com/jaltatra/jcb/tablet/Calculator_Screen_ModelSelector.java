/*
 * Lets the user page through nine preset machine models in a horizontal Gallery and open a refine
 * screen for the chosen one. onCreate fills modelArray through addModels and then attaches
 * ImageAdapter, which draws each slot's image. The index constants tie array slots, gallery
 * positions and every switch together. Each selection change, whether from a swipe or an arrow
 * button, reaches onItemSelected and then updateModelDetail, which sets the translated name,
 * description and arrow visibility. A tap or the select button hands the chosen model to a
 * model-specific activity as a Parcelable extra, and disclaimerPressed shows a per-model popup
 * held until disclaimerPopUpClose.
 */
package com.jaltatra.jcb.tablet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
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
import android.widget.TextView;

/**
 * Acts as both the gallery's click listener and its selection listener, so onCreate passes this
 * for both. The public View-taking methods below have the public void (View) shape that a layout
 * android:onClick attribute needs.
 */
public class Calculator_Screen_ModelSelector extends Activity implements AdapterView.OnItemClickListener,
																		 AdapterView.OnItemSelectedListener
{	
	/**
	 * A non-static inner class, so it reads the outer modelArray and calls the activity's
	 * getSystemService and obtainStyledAttributes directly. Ids and items follow array indices, so
	 * gallery position n is always modelArray[n].
	 */
	public class ImageAdapter extends BaseAdapter
	{
		int mGalleryItemBackground = -1;
		/**
		 * The context used to construct each ImageView; onCreate passes the activity itself.
		 */
		private Context mContext = null;

		public ImageAdapter(Context c)
		{
			mContext = c;
			TypedArray attr = obtainStyledAttributes(R.styleable.EfficiencyCalc);
			attr.recycle();
		}

		/**
		 * Counts slots, not filled models, so it returns 9 even before addModels runs; every slot
		 * must be filled before the gallery asks for views, or getView would dereference a null
		 * entry.
		 */
		public int getCount()
		{
			return modelArray.length;
		}

		/**
		 * Returns the model object itself with no range check, so a position outside 0..8 throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public Object getItem(int position)
		{
			return modelArray[position];
		}

		/**
		 * The id is the position, matching the index constants used in the switches.
		 */
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Builds a fresh ImageView on every call and leaves convertView unused. The image comes
		 * from the model's modelSelector_imagePath resource id, and the fixed pixel size depends
		 * on the display dimensions.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ImageView imageView = new ImageView(mContext);
			imageView.setImageResource(modelArray[position].modelSelector_imagePath);

			int screenWidth;
			int screenHeight;
	        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
	        screenWidth = display.getWidth();
	        screenHeight = display.getHeight();
	        
	        // Large screen (Tablet)
	        if ((screenWidth > 320) && (screenHeight > 480))
			{
	        	// Both dimensions must exceed their thresholds: an 800x1280 display gets 350x237
	        	// cells, while 320x480 (equal, not greater) or 480x320 falls to the small size.
	        	// The two sizes keep nearly the same ratio (about 1.48), and FIT_XY stretches the
	        	// image to fill the cell.
	        	imageView.setLayoutParams(new Gallery.LayoutParams(350,237));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			}	        
	        // Normal screen
	        else
	        {
	        	imageView.setLayoutParams(new Gallery.LayoutParams(150,101));
	        	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	        }
	        
	        imageView.setBackgroundColor(Color.alpha(100));
	        // getBackground() returns the drawable installed by setBackgroundColor on the line
	        // above, so that line must run first. setAlpha(100) on the 0-255 scale makes the
	        // background partly transparent.
	        imageView.getBackground().setAlpha(100);

	        return imageView;
		}
	}
	
	/**
	 * These are the slot indices shared by modelArray, gallery positions and every switch below.
	 * They must stay a gapless 0..8 run because the adapter and the arrow logic treat
	 * modelArray.length-1 as the last model. Array order decides gallery order, not build order in
	 * addModels, so JS130 and TM320 show fourth and fifth.
	 */
	private static final int	LOADALL				= 0;
	private static final int	CONLOADALL			= 1;
	private static final int	MODEL427			= 2;
	private static final int	JS130				= 3;
	private static final int	TM320				= 4;
	private static final int	THREECX				= 5;
	private static final int	FOURCX				= 6;
	private static final int	EXCAVATOR			= 7;
	private static final int	SKIDSTEER			= 8;
	
	/**
	 * Fixed at nine slots, one per index constant. Adding a model needs a new constant, a larger
	 * size, an entry in addModels and a case in each of the three switches.
	 */
	private Calculator_Data_Model[] modelArray = new Calculator_Data_Model[9];	//change '9' to the number of models
	
	/**
	 * These views are found in onCreate. button_selectModel shows the current model's translated
	 * name and textView_description its description, and updateModelDetail rewrites both.
	 */
	private Button button_selectModel		= null;
	private TextView textView_description	= null;
	/**
	 * Holds the translated disclaimer label set in updateLabels.
	 */
	private TextView button_disclaimer			= null;
	private TabBar tabBar					= null;
	private RelativeLayout relativeLayout_main	= null;
	private Gallery gallery					= null;
	/**
	 * The disclaimer popup currently shown, or null when none is open. disclaimerPressed replaces
	 * it, and disclaimerPopUpClose dismisses and clears it.
	 */
	private PopupWindow popup				= null;
	private RelativeLayout relativeLayout_gallery	= null;
	
	/**
	 * The arrow buttons' visibility marks whether a previous or next model exists, and
	 * updateModelDetail sets both on every selection.
	 */
	private ImageButton leftButton, rightButton;
	
	/**
	 * Builds one preset data object per model with default hours, fuel price, usage split and
	 * engine, then stores each at its constant's slot. Each object must be Parcelable, since
	 * openRefineModel passes it as an intent extra. Fuel figures go through
	 * settings.convertLitres, so they are in the app's current volume units at build time.
	 */
	private void addModels()
	{
		// Check graphic path is set correctly for all models in the xml for this screen: .../res/layout/efficiencycalculator_modelselector.xml
		Calculator_Data_LoadAll loadall = new Calculator_Data_LoadAll("541-70 Loadall", R.drawable.loadall, R.drawable.loadall, R.drawable.loadall, R.drawable.loadall);
		// The five utilisation shares below add up to 100 (15+50+15+5+15), and so do the shares of
		// every later model that has them. The literal 05 is the int 5.
		loadall.machineHoursPerYear = 1000;
		loadall.fuelCostPerLitre = 0.72;
		loadall.roadingUtilisation = 15;
		loadall.rehandlingUtilisation = 50;
		loadall.towingUtilisation = 15;
		loadall.idleUtilisation = 05;
		loadall.placingUtilisation = 15;
		loadall.setEngineType(Calculator_Data_LoadAll.ninety_three_kW, (JCBApplication)getApplication());
		
		Calculator_Data_ConLoadAll conloadall = new Calculator_Data_ConLoadAll("541-70 Loadall", R.drawable.conloadall, R.drawable.conloadall, R.drawable.conloadall, R.drawable.conloadall);
		conloadall.machineHoursPerYear = 1000;
		conloadall.fuelCostPerLitre = 0.72;
		conloadall.roadingUtilisation = 40;
		conloadall.rehandlingUtilisation = 10;
		conloadall.idleUtilisation = 0;
		conloadall.placingUtilisation = 50;
		conloadall.setEngineType(Calculator_Data_ConLoadAll.fiftyFive_kW, (JCBApplication)getApplication());
		
		Calculator_Data_Model427 model427 = new Calculator_Data_Model427("541-70 Loadall", R.drawable.model427, R.drawable.model427, R.drawable.model427, R.drawable.model427);
		model427.machineHoursPerYear = 1500;
		model427.fuelCostPerLitre = 0.72;
		model427.rehandlingShortCycleUtilisation = 30;
		model427.rehandling50mCycleUtilisation = 30;
		model427.idleUtilisation = 35;
		model427.roadingFlatUtilisation = 3;
		model427.roadingHillUtilisation = 2;
		model427.setEngineType(Calculator_Data_Model427.fourTwoSeven, (JCBApplication)getApplication());
		
		Calculator_Data_Backhoe backhoe3cx = new Calculator_Data_Backhoe("3CX Eco Backhoe Loader", R.drawable.calculator_modelselector_3cx, R.drawable.calculator_modelselector_3cx, R.drawable.calculator_modelselector_3cx, R.drawable.calculator_modelselector_3cx);
		backhoe3cx.machineHoursPerYear = 1000;
		backhoe3cx.fuelCostPerLitre = 3.00;
		
		// Both backhoes start with the whole 100 on idle and the other three shares at 0.
		backhoe3cx.idleUtilisation = 100;
		backhoe3cx.roadingUtilisation = 0;
		backhoe3cx.loadingUtilisation = 0;
		backhoe3cx.excavatingUtilisation = 0;
		
		backhoe3cx.setEngineSize(Calculator_Data_Backhoe.eightyFiveHP, (JCBApplication)getApplication());
		
		Calculator_Data_Backhoe backhoe4cx = new Calculator_Data_Backhoe("4CX Eco Backhoe Loader", R.drawable.calculator_modelselector_4cx, R.drawable.calculator_modelselector_4cx, R.drawable.calculator_modelselector_4cx, R.drawable.calculator_modelselector_4cx);
		backhoe4cx.machineHoursPerYear = 1000;
		backhoe4cx.fuelCostPerLitre = 3.00;
		
		backhoe4cx.idleUtilisation = 100;
		backhoe4cx.roadingUtilisation = 0;
		backhoe4cx.loadingUtilisation = 0;
		backhoe4cx.excavatingUtilisation = 0;
		
		backhoe4cx.setEngineSize(Calculator_Data_Backhoe.oneHundredHP, (JCBApplication)getApplication());
		
		Calculator_Data_Excavator excavator8085 = new Calculator_Data_Excavator("8085 Eco Midi Excavator", R.drawable.calculator_modelselector_8085, R.drawable.calculator_modelselector_8085, R.drawable.calculator_modelselector_8085, R.drawable.calculator_modelselector_8085);
		excavator8085.fuelConsumption = ((JCBApplication)getApplication()).settings.convertLitres(8.4); // 8.4l/hour converted to the current units
		// Holds the converted value of one litre, a scale factor between litres and the current
		// unit.
		excavator8085.unitsPerLitre = ((JCBApplication)getApplication()).settings.convertLitres(1);
		excavator8085.machineHoursPerYear = 1000;
		excavator8085.volumeRemovedPerHour = 87.76;
		excavator8085.fuelCostPerLitre = 3.00;
		
		// Default trench settings
		excavator8085.trenchDepth = 1.00;
		// The default trench is 1.00 deep, 10.00 long and 0.10 wide, and trenchVolumeCalculation
		// is called only once all three hold these values.
		excavator8085.trenchLength = 10.00;
		excavator8085.trenchWidth = 0.10;
		excavator8085.trenchVolumeCalculation();
		
		Calculator_Data_Skidsteer skidsteer = new Calculator_Data_Skidsteer("Skid Steer Loader", R.drawable.calculator_modelselector_skidsteer, R.drawable.calculator_modelselector_skidsteer, R.drawable.calculator_modelselector_skidsteer, R.drawable.calculator_modelselector_skidsteer);
		skidsteer.machineHoursPerYear = 1000;
		skidsteer.fuelCostPerLitre = 0.65;
		skidsteer.rehandling = 60;
		skidsteer.roading = 40;
		skidsteer.hopperLoading = 0;
		// The skid steer keeps a separate hourly fuel rate per activity (9.72, 10.64 and 10.66
		// litres before conversion) instead of an engine type. Each rate is converted like the
		// excavator's.
		skidsteer.roading_fuelConsumption = ((JCBApplication)getApplication()).settings.convertLitres(9.72);
		skidsteer.rehandling_fuelConsumption = ((JCBApplication)getApplication()).settings.convertLitres(10.64);
		skidsteer.hopper_fuelConsumption = ((JCBApplication)getApplication()).settings.convertLitres(10.66);
		skidsteer.unitsPerLitre = ((JCBApplication)getApplication()).settings.convertLitres(1);
		
		Calculator_Data_JS130 js130 = new Calculator_Data_JS130("Skid Steer Loader", R.drawable.js130, R.drawable.js130, R.drawable.js130, R.drawable.js130);
		js130.machineHoursPerYear = 1200;
		js130.fuelCostPerLitre = 0.72;
		js130.trackingUtilisation = 10;
		js130.excavatingUtilisation = 10;
		js130.gradingUtilisation = 15;
		js130.loadingUtilisation = 15;
		js130.idleUtilisation = 50;
		js130.setEngineType(Calculator_Data_JS130.js130T4, (JCBApplication)getApplication());
		
		Calculator_Data_TM320 tm320 = new Calculator_Data_TM320("Skid Steer Loader", R.drawable.tm320, R.drawable.tm320, R.drawable.tm320, R.drawable.tm320);
		tm320.machineHoursPerYear = 1200;
		tm320.fuelCostPerLitre = 0.72;
		tm320.towingUtilisation = 15;
		tm320.roadingUtilisation = 15;		// On Road
		tm320.placingUtilisation = 10;
		tm320.rehandlingUtilisation = 10; 	// Aggregates
		tm320.idleUtilisation = 50;
		tm320.setEngineType(Calculator_Data_TM320.tm320T4, (JCBApplication)getApplication());

		// Slots are filled by constant, not in build order. After this all nine entries are
		// non-null, which getView and openRefineModel both rely on.
		modelArray[LOADALL]		= loadall;
		modelArray[CONLOADALL]	= conloadall;
		modelArray[MODEL427]	= model427;
		modelArray[JS130]		= js130;
		modelArray[TM320]		= tm320;
		modelArray[THREECX]		= backhoe3cx;
		modelArray[FOURCX]		= backhoe4cx;
		modelArray[EXCAVATOR]	= excavator8085;
		modelArray[SKIDSTEER]	= skidsteer;
	}

	/**
	 * The layout must be set before any findViewById. addModels must run before the adapter is
	 * attached, because the adapter's views read their images from modelArray.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.efficiencycalculator_modelselector);
		
		relativeLayout_main = (RelativeLayout)findViewById(R.id.relativeLayout_main);
		
		leftButton = (ImageButton)relativeLayout_main.findViewById(R.id.leftButton);
		rightButton = (ImageButton)relativeLayout_main.findViewById(R.id.rightButton);

		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        int xWidth = display.getWidth();
		
		// setup tab bar
		tabBar = (TabBar)findViewById(R.id.tabbar);
		// The tab bar receives the display width in pixels along with the tab to activate.
		tabBar.SetActiveTab(TabBar.TabType.CALCULATOR, xWidth);
		
		addModels();
		
		gallery = (Gallery)relativeLayout_main.findViewById(R.id.gallery);
		// The activity itself is both listener, so a tap goes to onItemClick and a swipe or arrow
		// change goes to onItemSelected.
		gallery.setAdapter(new ImageAdapter(this));		
		gallery.setOnItemClickListener(this);
		gallery.setOnItemSelectedListener(this);
		
		button_selectModel = (Button)relativeLayout_main.findViewById(R.id.button_selectModel);
		textView_description = (TextView)relativeLayout_main.findViewById(R.id.textView_description);
		button_disclaimer = (TextView)relativeLayout_main.findViewById(R.id.button_disclaimer);
		relativeLayout_gallery = (RelativeLayout)relativeLayout_main.findViewById(R.id.relativeLayout_gallery);
		
		button_selectModel.setTypeface(JCBApplication.typefaceNormal);
		button_selectModel.setTextSize(10);
		
		textView_description.setTypeface(JCBApplication.typefaceNormal);
		button_disclaimer.setTypeface(JCBApplication.typefaceNormal);
	}
	
	@Override
	public void onStart()
	{
		// Labels and model detail are refreshed on every start, not only in onCreate. Translated
		// text is therefore reloaded when the screen returns from another activity, and the detail
		// matches the gallery's current position.
		super.onStart();
		
		// Set up the labels based on the language.
		updateLabels();
		
		// Update the model detail.
		updateModelDetail(gallery.getSelectedItemPosition());
	}
	
	private void updateLabels()
	{
		// Both strings come from fetchTranslation by key, so they follow the app's current
		// language.
		button_disclaimer.setText(((JCBApplication)getApplication()).fetchTranslation("disclaimer"));
		tabBar.setTitle(((JCBApplication)getApplication()).fetchTranslation("modelSelector"));
	}
	
	/**
	 * Sizes the popup at seven eighths of the display in each direction using integer division; an
	 * 800x1280 display gives padding of 100 and 160 and a 700x1120 popup. The text follows the
	 * gallery's current selection, and a position with no case keeps the text inflated from the
	 * layout.
	 */
	public void disclaimerPressed(View view)
	{
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.efficiencycalculator_disclaimer_popup,
		                               (ViewGroup) findViewById(R.id.relativeLayout_popup_main));

		//Layout Popup based on Screen size
		int xWidth;
		int yHeight;
        Display xdisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        xWidth = xdisplay.getWidth();
        yHeight = xdisplay.getHeight();
        int xPadding		= xWidth/8;
        int xPaddingHeight	= yHeight/8;
		int xpopupWidth		= xWidth - xPadding;
		int xpopupHeight	= yHeight - xPaddingHeight;
		
		popup = null;
		// The final true makes the popup focusable, so it takes key input while shown. The
		// reference is kept for disclaimerPopUpClose.
		popup = new PopupWindow(layout, xpopupWidth, xpopupHeight, true);
		
		// set text view
		TextView textView = (TextView)layout.findViewById(R.id.textView_text);
		int itemPosition = gallery.getSelectedItemPosition();
		
		switch (itemPosition)
		{
			case LOADALL:
				textView.setText(((JCBApplication)getApplication()).fetchTranslation("loadallDisclaimer"));
			break;
			
			case CONLOADALL:
				textView.setText(((JCBApplication)getApplication()).fetchTranslation("conloadallDisclaimer"));
			break;
			
			case MODEL427:
				textView.setText(((JCBApplication)getApplication()).fetchTranslation("427Disclaimer"));
			break;
			
			case JS130:
				textView.setText(((JCBApplication)getApplication()).fetchTranslation("js130Disclaimer"));
			break;
				
			case TM320:
				textView.setText(((JCBApplication)getApplication()).fetchTranslation("tm320Disclaimer"));
			break;
			// 3CX and 4CX share one disclaimer key.
			case THREECX:
			case FOURCX:
				textView.setText(((JCBApplication)getApplication()).fetchTranslation("disclaimerText3CX4CX"));
			break;
			
			case EXCAVATOR:
				textView.setText(((JCBApplication)getApplication()).fetchTranslation("disclaimerText8085"));
			break;
			
			case SKIDSTEER:
				textView.setText(((JCBApplication)getApplication()).fetchTranslation("disclaimerTextSkidSteer"));
			break;
		}		

		popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}
	
	public void disclaimerPopUpClose(View view)
	{
		// The null check makes a call with no popup open, or a second call, do nothing.
		if (popup != null)
		{
			popup.dismiss();
			popup = null;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		// A tap opens the refine screen at once for the tapped position, whatever the current
		// selection is.
		openRefineModel(position);	
	}
	
	
	/**
	 * Steps the selection back by one with no animation. setSelection also leads to
	 * onItemSelected, whose updateModelDetail resets both arrows; for example, from position 1 the
	 * selection becomes 0 and the left arrow ends hidden.
	 */
	public void leftArrowPressed(View v)
	{
		int currentPosition = gallery.getSelectedItemPosition();
		rightButton.setVisibility(View.VISIBLE);
		
		if (currentPosition > 0 )
		{					
			leftButton.setVisibility(View.VISIBLE);
			gallery.setSelection(currentPosition-1,false);			
		}
		else 
		{
			leftButton.setVisibility(View.INVISIBLE);
		}	
	}
	
	/**
	 * Works like leftArrowPressed in the other direction. The last index is modelArray.length-1,
	 * which is 8, and a press at 8 only hides the right arrow.
	 */
	public void rightArrowPressed(View v)
	{
		int currentPosition = gallery.getSelectedItemPosition();
		int arrayLength = modelArray.length -1;
		leftButton.setVisibility(View.VISIBLE);
		
		if (currentPosition < arrayLength)
		{
			rightButton.setVisibility(View.VISIBLE);
			gallery.setSelection(currentPosition+1, false);
		}
		else 
		{
			rightButton.setVisibility(View.INVISIBLE);
		}	
	}
	
	
	public void onClick(View v)
	{
		// Looks the gallery up again by id and opens the refine screen for the selected item, the
		// same screen a tap on that image opens.
		Gallery galler = (Gallery)relativeLayout_main.findViewById(R.id.gallery);
		
		int itemPosition = galler.getSelectedItemPosition();
		
		openRefineModel(itemPosition);	
	}
	
	/**
	 * Dispatches by index to a model-specific activity and passes modelArray[position] under a key
	 * tied to the model type. The array is indexed before the switch, so the position must be
	 * 0..8. FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target in this task to the
	 * top and finishes the activities above it, rather than stacking another copy.
	 */
	private void openRefineModel(int position)
	{
		// Typed as Parcelable, so every branch uses the putExtra(String, Parcelable) overload.
		Parcelable model = modelArray[position];
		
		switch (position)
		{
			case LOADALL:
				Intent intent_refineLoadall = new Intent(this, Calculator_Screen_Refine_Loadall.class);
				intent_refineLoadall.putExtra("com.jaltatra.jcb.Calculator_Data_Loadall", model);
				intent_refineLoadall.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_refineLoadall);
			break;
			
			case CONLOADALL:
				Intent intent_refineConloadall = new Intent(this, Calculator_Screen_Refine_ConLoadall.class);
				intent_refineConloadall.putExtra("com.jaltatra.jcb.Calculator_Data_ConLoadall", model);
				intent_refineConloadall.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_refineConloadall);
			break;
			
			case MODEL427:
				Intent intent_refineModel427 = new Intent(this, Calculator_Screen_Refine_Model427.class);
				intent_refineModel427.putExtra("com.jaltatra.jcb.Calculator_Data_Model427", model);
				intent_refineModel427.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_refineModel427);
			break;
			
			case JS130:
				Intent intent_refineJS130 = new Intent(this, Calculator_Screen_Refine_JS130.class);
				intent_refineJS130.putExtra("com.jaltatra.jcb.Calculator_Data_JS130", model);
				intent_refineJS130.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_refineJS130);
			break;
			
			case TM320:
				Intent intent_refineTM320 = new Intent(this, Calculator_Screen_Refine_TM320.class);
				intent_refineTM320.putExtra("com.jaltatra.jcb.Calculator_Data_TM320", model);
				intent_refineTM320.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_refineTM320);
			break;
			
			// 3CX and 4CX open the same backhoe screen under the same key; only the passed object,
			// with its own name and engine size, differs.
			case THREECX:
				Intent intent_refine3CX = new Intent(this, Calculator_Screen_Refine_Backhoe.class);
				intent_refine3CX.putExtra("com.jaltatra.jcb.Calculator_Data_Backhoe", model);
				intent_refine3CX.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_refine3CX);
			break;
			
			case FOURCX:
				Intent intent_refine4CX = new Intent(this, Calculator_Screen_Refine_Backhoe.class);
				intent_refine4CX.putExtra("com.jaltatra.jcb.Calculator_Data_Backhoe", model);
				intent_refine4CX.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_refine4CX);
			break;
			
			case EXCAVATOR:
				Intent intent_refineExcavator = new Intent(this, Calculator_Screen_Refine_Excavator.class);
				intent_refineExcavator.putExtra("com.jaltatra.jcb.Calculator_Data_Excavator", model);
				intent_refineExcavator.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_refineExcavator);
			break;
			
			case SKIDSTEER:
				Intent intent_refineSkidsteer = new Intent (this, Calculator_Screen_Refine_Skidsteer.class);
				intent_refineSkidsteer.putExtra("com.jaltatra.jcb.Calculator_Data_Skidsteer", model);
				intent_refineSkidsteer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_refineSkidsteer);
			break;
		}
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
	{
		// Runs for swipes, arrow-driven setSelection calls and the initial selection, so all of
		// them update name, description and arrows through one path.
		updateModelDetail(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
	
	/**
	 * Fills the name button and description from translation keys for the given position. A
	 * position outside 0..8, such as -1 when nothing is selected, matches no case and leaves the
	 * texts unchanged before the arrow logic runs.
	 */
	private void updateModelDetail(int position)
	{		
		// Check graphic path is set correctly for all models in the xml for this screen: .../res/layout/efficiencycalculator_modelselector.xml
		switch (position)
		{
			case LOADALL:
				button_selectModel.setText(((JCBApplication)getApplication()).fetchTranslation("loadallModel"));				
				textView_description.setText(((JCBApplication)getApplication()).fetchTranslation("loadallDesc"));		
			break;
			
			case CONLOADALL:
				button_selectModel.setText(((JCBApplication)getApplication()).fetchTranslation("conloadallModel"));				
				// Uses the same loadallDesc description key as LOADALL; only the name key differs.
				textView_description.setText(((JCBApplication)getApplication()).fetchTranslation("loadallDesc"));
			break;
			
			case MODEL427:
				button_selectModel.setText(((JCBApplication)getApplication()).fetchTranslation("427Model"));				
				textView_description.setText(((JCBApplication)getApplication()).fetchTranslation("427Desc"));				
			break;
			
			case JS130:
				button_selectModel.setText(((JCBApplication)getApplication()).fetchTranslation("js130Model"));				
				textView_description.setText(((JCBApplication)getApplication()).fetchTranslation("js130Desc"));				
			break;
			
			case TM320:
				button_selectModel.setText(((JCBApplication)getApplication()).fetchTranslation("tm320"));				
				textView_description.setText(((JCBApplication)getApplication()).fetchTranslation("tm320Desc"));				
			break;
			
			case THREECX:				
				button_selectModel.setText(((JCBApplication)getApplication()).fetchTranslation("3CXEcoModel"));				
				textView_description.setText(((JCBApplication)getApplication()).fetchTranslation("3CXEcoDesc"));
			break;
			
			case FOURCX:				
				button_selectModel.setText(((JCBApplication)getApplication()).fetchTranslation("4CXEcoModel"));				
				textView_description.setText(((JCBApplication)getApplication()).fetchTranslation("4CXEcoDesc"));
			break;
			
			case EXCAVATOR:				
				button_selectModel.setText(((JCBApplication)getApplication()).fetchTranslation("excavatorModel"));				
				textView_description.setText(((JCBApplication)getApplication()).fetchTranslation("excavatorDesc"));
			break;
			
			case SKIDSTEER:				
				button_selectModel.setText(((JCBApplication)getApplication()).fetchTranslation("SkidSteerModel"));				
				textView_description.setText(((JCBApplication)getApplication()).fetchTranslation("SkidSteerDesc"));
			break;
		}		
		
		// Each end branch hides its own arrow and shows the other, so a jump from one end to the
		// other leaves no arrow hidden. The last index is derived from modelArray.length, so
		// adding a model moves it automatically.
		if (position == 0)
		{
			leftButton.setVisibility(View.INVISIBLE);		
			rightButton.setVisibility(View.VISIBLE);
		}
		else if (position == modelArray.length-1)
		{
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.INVISIBLE);			
		}
		else
		{
			leftButton.setVisibility(View.VISIBLE);	
			rightButton.setVisibility(View.VISIBLE);
		}
		
	}
}
