/*
 * Lists the dealers handed over in the starting Intent, read as a parcelable list under the key
 * "Dealer_Data_DealerInformation", with one row per dealer showing its name, its distance in miles
 * and icons for the industries it serves. The dealers field is the single list behind the adapter,
 * the row click handler and the map button, so a row's position is also its index in dealers.
 * Tapping a row opens Dealer_Screen_Information with that one dealer, and the map button opens
 * Dealer_MapView with the whole list under the same key. The category labels, map button and title
 * are filled with translated text each time the screen starts.
 */
package com.jaltatra.jcb.tablet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Dealer_Screen_Results extends Activity implements AdapterView.OnItemClickListener
{
	private ListView results = null;
	/**
	 * Set once in onCreate from the Intent extras and then shared by the adapter, onItemClick and
	 * mapClick; it keeps its earlier value if reading the extra throws.
	 */
	private ArrayList<Dealer_Data_DealerInformation> dealers = null;

	//Controls
	private RelativeLayout relativeLayout_main		= null;

	private TextView textview_agriculture			= null;
	private TextView textview_construction			= null;
	private TextView textview_industrial			= null;
	private TextView textview_lightEquipment		= null;
	private TextView textview_utilityVehicles		= null;
	private TextView textview_generators			= null;

	private Button button_showOnMap							= null;
	//TabBar
	private TabBar tabBar = null;

	//Methods
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dealerlocator_results_screen);

		//Load Up Top Level View
		relativeLayout_main = (RelativeLayout)findViewById(R.id.relativeLayout_main);

    	// The display width is passed to SetActiveTab together with the tab to mark as active.
    	Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
    	int width = display.getWidth();
		tabBar = (TabBar) this.findViewById(R.id.tabbar);
		tabBar.SetActiveTab(TabBar.TabType.DEALERLOCATOR, width);

		//Get Data
		Bundle extras = getIntent().getExtras();
		
		// Any exception from reading the extras is swallowed here, so the screen still goes on to
		// build its list and labels.
		try
		{
			// The key matches the one the sender used with putExtra, where the dealers were stored
			// as an ArrayList of Parcelable.
			dealers = extras.getParcelableArrayList("Dealer_Data_DealerInformation");	
		}
		catch (Exception e) {}
		
		//Perform operations depending on the provided parcels
		results = (ListView)relativeLayout_main.findViewById(R.id.listView_results);
		// The activity itself is the list's click handler, which is why the class implements
		// OnItemClickListener.
		results.setOnItemClickListener(this);
		// The adapter is built on the dealers list itself, so positions in the list view match
		// dealers.get(index) in onItemClick.
		results.setAdapter(new ResultAdaptor(this, android.R.layout.simple_list_item_1, dealers));
		
		//Load Up Top Level View
		relativeLayout_main = (RelativeLayout)findViewById(R.id.relativeLayout_main);
		//Load Up Labels
		textview_construction 	= (TextView)relativeLayout_main.findViewById(R.id.textView_construction);
		textview_industrial		= (TextView)relativeLayout_main.findViewById(R.id.textView_industrial);
		textview_agriculture	= (TextView)relativeLayout_main.findViewById(R.id.textView_agriculture);
		textview_lightEquipment	= (TextView)relativeLayout_main.findViewById(R.id.textView_lightEquipment);
		textview_utilityVehicles= (TextView)relativeLayout_main.findViewById(R.id.textView_utilityVehicles);
		textview_generators		= (TextView)relativeLayout_main.findViewById(R.id.textView_generators);
		//Set Up Buttons
		button_showOnMap		= (Button)relativeLayout_main.findViewById(R.id.button_showOnMap);
		//Set Up Labels
		textview_construction.setTypeface(JCBApplication.typefaceNormal);
		textview_industrial.setTypeface(JCBApplication.typefaceNormal);
		textview_agriculture.setTypeface(JCBApplication.typefaceNormal);
		textview_lightEquipment.setTypeface(JCBApplication.typefaceNormal);
		textview_utilityVehicles.setTypeface(JCBApplication.typefaceNormal);
		textview_generators.setTypeface(JCBApplication.typefaceNormal);
		button_showOnMap.setTypeface(JCBApplication.typefaceNormal);
	}
	
	@Override
	public void onStart()
	{
		// Running updateLabels here rather than in onCreate refreshes the translated text each
		// time the screen becomes visible again, not only when it is first created.
		super.onStart();
		
		//Set Up Labels
		//Set Up Buttons
		updateLabels();
	}

	/**
	 * Updates all of the localized labels.
	 */
	private void updateLabels()
	{
		textview_construction.setText(((JCBApplication)getApplication()).fetchTranslation("construction"));
		textview_industrial.setText(((JCBApplication)getApplication()).fetchTranslation("industrial"));
		textview_agriculture.setText(((JCBApplication)getApplication()).fetchTranslation("agriculture"));
		textview_lightEquipment.setText(((JCBApplication)getApplication()).fetchTranslation("lightEquipment"));
		textview_utilityVehicles.setText(((JCBApplication)getApplication()).fetchTranslation("utilityVechicles"));
		textview_generators.setText(((JCBApplication)getApplication()).fetchTranslation("generators"));
		
		button_showOnMap.setText(((JCBApplication)getApplication()).fetchTranslation("viewMap"));
		
		//Update Title
		tabBar.setTitle(((JCBApplication)getApplication()).fetchTranslation("findADealer"));
	}
	
	//Map Click
	public void mapClick(View view)
	{
		// The dealers are copied into an ArrayList of Parcelable so that putExtra stores them as a
		// parcelable list that the map screen can read back.
		ArrayList<Parcelable> parcels	= new ArrayList<Parcelable>(dealers);   
		Intent newIntent 					= new Intent(Dealer_Screen_Results.this, Dealer_MapView.class);
		newIntent.putExtra("Dealer_Data_DealerInformation", parcels);
		// If the target activity is already in the task, the activities above it are closed
		// instead of another copy being stacked on top.
		newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(newIntent);
	}

	//Methods
	void setDealers(ArrayList<Dealer_Data_DealerInformation> dealerList)
	{
		//Set Property
		dealers = dealerList;
	}
	//ListView Event
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long id)
	{
		//Show The Dealers Details Screen
		Parcelable parcel	= dealers.get(index);
		Intent newIntent	= new Intent(this, Dealer_Screen_Information.class);
		// Only the tapped dealer is sent, as a single Parcelable under the same key used for lists
		// elsewhere.
		newIntent.putExtra("Dealer_Data_DealerInformation", parcel);
		newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(newIntent);
	}
	
	//ArrayAdaptor
	public class ResultAdaptor extends ArrayAdapter<Dealer_Data_DealerInformation>
	{
		/**
		 * Holds the same list passed to the ArrayAdapter constructor, so getView reads rows
		 * straight by position.
		 */
		private ArrayList<Dealer_Data_DealerInformation> items = null;
		
		public ResultAdaptor(Context context, int textViewResourceId, ArrayList<Dealer_Data_DealerInformation> items)
		{
			super(context, textViewResourceId, items);
			this.items = items;
		}
		
		@Override
		public View getView(int position, View cell, ViewGroup parent)
		{
			// A recycled cell is reused as is; a new one is inflated only when the list view has
			// none to hand back.
			if (cell == null)
			{
				LayoutInflater cellInflater = LayoutInflater.from(getContext());
				cell = cellInflater.inflate(R.layout.dealerlocator_results_cell, null);
			}
			
			if (cell != null)
			{
				// The position indexes straight into items, the list the adapter was built on.
				Dealer_Data_DealerInformation currentDealer = items.get(position);
				// A null entry leaves a reused cell showing the text and icons of the dealer it
				// held before.
				if (currentDealer != null)
				{
					//Set Name
					TextView name = (TextView)cell.findViewById(R.id.textView_name);
					name.setText(currentDealer.dealerName);
					name.setTypeface(JCBApplication.typefaceNormal);
					//Set Distance
					TextView distance = (TextView)cell.findViewById(R.id.textView_distance);					
					// The pattern keeps exactly one decimal place and adds the literal suffix, so
					// a distance of 3.456 shows as "3.5 miles" and 0.04 as "0.0 miles".
					DecimalFormat milesFormat = new DecimalFormat("#0.0 miles");
					distance.setText(milesFormat.format(currentDealer.distance));
					distance.setTypeface(JCBApplication.typefaceNormal);
					//Set Icons, and clear those a reused cell still shows for its previous dealer
					if (currentDealer.industryType_construction == true)
						((ImageView)cell.findViewById(R.id.imageView_construction)).setImageResource(R.drawable.sharedelements_construction_square);
					else
						((ImageView)cell.findViewById(R.id.imageView_construction)).setImageDrawable(null);
					if (currentDealer.industryType_agriculture == true)
						((ImageView)cell.findViewById(R.id.imageView_agriculture)).setImageResource(R.drawable.sharedelements_agriculture_screen);
					else
						((ImageView)cell.findViewById(R.id.imageView_agriculture)).setImageDrawable(null);
					if (currentDealer.industryType_industrial == true)
						((ImageView)cell.findViewById(R.id.imageView_industrial)).setImageResource(R.drawable.sharedelements_industrial_square);
					else
						((ImageView)cell.findViewById(R.id.imageView_industrial)).setImageDrawable(null);
					if (currentDealer.industryType_lightEquipment == true)
						((ImageView)cell.findViewById(R.id.imageView_lightEquipment)).setImageResource(R.drawable.sharedelements_lightequipment_square);
					else
						((ImageView)cell.findViewById(R.id.imageView_lightEquipment)).setImageDrawable(null);
					if (currentDealer.industryType_utilityProducts == true)
						((ImageView)cell.findViewById(R.id.imageView_utilityProducts)).setImageResource(R.drawable.sharedelements_utilityvehicles_square);
					else
						((ImageView)cell.findViewById(R.id.imageView_utilityProducts)).setImageDrawable(null);
					if (currentDealer.industryType_generators == true)
						((ImageView)cell.findViewById(R.id.imageView_generators)).setImageResource(R.drawable.sharedelements_generator_square);
					else
						((ImageView)cell.findViewById(R.id.imageView_generators)).setImageDrawable(null);
				}
			}
			
			// The same cell object the list view passed in is returned whenever one was recycled,
			// now filled for this position.
			return cell;
		}
	}
}
