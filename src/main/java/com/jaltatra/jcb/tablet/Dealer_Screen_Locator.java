package com.jaltatra.jcb.tablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Dealer search screen. The user finds dealers either from a typed location or from a GPS fix. The
 * selected industry buttons become 0/1 filters in a SOAP request. One dealer opens
 * Dealer_Screen_Information, and several open Dealer_Screen_Results.
 */
public class Dealer_Screen_Locator extends Activity 
{
	//Variables
	public static Dealer_Data_LocationInformation myLocation	= new Dealer_Data_LocationInformation();
	
	//Controls
	private RelativeLayout relativeLayout_main 		= null;

	//Button Vars
	private Button button_agriculture				= null;
	private Button button_construction				= null;
	private Button button_industrial				= null;
	private Button button_lightEquipment			= null;
	private Button button_utilityVehicles			= null;
	private Button button_generators				= null;
	//Text Label Vars
	private TextView textview_agriculture			= null;
	private TextView textview_construction			= null;
	private TextView textview_industrial			= null;
	private TextView textview_lightEquipment		= null;
	private TextView textview_utilityVehicles		= null;
	private TextView textview_generators			= null;
	private TabBar tabBar = null;

	//Alert View Vars
	private PopupWindow popup		= null;
	private AlertDialog alertDialog	= null;

	//Label Vars
	private TextView enterPostcodeLabel	= null;
	//Button Vars
	private Button searchButton			= null;
	private Button useCurrentLocButton	= null;

	//Location Callback Vars
	private LocationListener locationListener 	= null;
	private LocationManager locationManager 	= null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dealerlocator_screen);

		//Load Up Top Level View
		relativeLayout_main = (RelativeLayout)findViewById(R.id.relativeLayout_main);
		
		//Set Tab Bar
    	Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
    	// The tab bar is given the raw display width in pixels to lay out its tabs.
    	int width = display.getWidth();
		tabBar = (TabBar) this.findViewById(R.id.tabbar);
		tabBar.SetActiveTab(TabBar.TabType.DEALERLOCATOR, width);

		//Load Up Buttons
		RelativeLayout relativeLayout_keys = (RelativeLayout)relativeLayout_main.findViewById(R.id.relativeLayout_keys);

		button_construction 	= (Button)relativeLayout_keys.findViewById(R.id.button_construction);
		button_industrial		= (Button)relativeLayout_keys.findViewById(R.id.button_industrial);
		button_agriculture		= (Button)relativeLayout_keys.findViewById(R.id.button_agriculture);
		button_lightEquipment	= (Button)relativeLayout_keys.findViewById(R.id.button_lightEquipment);
		button_utilityVehicles	= (Button)relativeLayout_keys.findViewById(R.id.button_utilityVehicles);
		button_generators		= (Button)relativeLayout_keys.findViewById(R.id.button_generators);
		//Load Up Labels
		textview_construction 	= (TextView)relativeLayout_keys.findViewById(R.id.textView_construction);
		textview_industrial		= (TextView)relativeLayout_keys.findViewById(R.id.textView_industrial);
		textview_agriculture	= (TextView)relativeLayout_keys.findViewById(R.id.textView_agriculture);
		textview_lightEquipment	= (TextView)relativeLayout_keys.findViewById(R.id.textView_lightEquipment);
		textview_utilityVehicles= (TextView)relativeLayout_keys.findViewById(R.id.textView_utilityVehicles);
		textview_generators		= (TextView)relativeLayout_keys.findViewById(R.id.textView_generators);

		enterPostcodeLabel	= (TextView)relativeLayout_main.findViewById(R.id.textView_postcodeTitle);
		searchButton		= (Button)relativeLayout_main.findViewById(R.id.buttonDealerSearch);
		useCurrentLocButton	= (Button)relativeLayout_main.findViewById(R.id.buttonDealerUseCurrentLocation);
		
		enterPostcodeLabel.setTypeface(JCBApplication.typefaceBold);
		searchButton.setTypeface(JCBApplication.typefaceNormal);
		useCurrentLocButton.setTypeface(JCBApplication.typefaceNormal);
		
		textview_construction.setTypeface(JCBApplication.typefaceNormal);
		textview_industrial.setTypeface(JCBApplication.typefaceNormal);
		textview_agriculture.setTypeface(JCBApplication.typefaceNormal);
		textview_lightEquipment.setTypeface(JCBApplication.typefaceNormal);
		textview_utilityVehicles.setTypeface(JCBApplication.typefaceNormal);
		textview_generators.setTypeface(JCBApplication.typefaceNormal);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		
		//Set Up Labels
		//Set Up Buttons
		updateLabels();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// A location request still waiting for its fix when the screen was left is taken up again.
		if (locationListener != null)
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// GPS is not left running, holding this screen, while the screen is not shown.
		if (locationListener != null)
			locationManager.removeUpdates(locationListener);
	}

	/**
	 * Updates all of the localized labels.
	 */
	private void updateLabels()
	{
		// This runs from onStart, so every label is read again from the translation table each
		// time the screen becomes visible, not only on creation.
		enterPostcodeLabel.setText(((JCBApplication)getApplication()).fetchTranslation("enterPostcode"));
		
		textview_construction.setText(((JCBApplication)getApplication()).fetchTranslation("construction"));
		textview_industrial.setText(((JCBApplication)getApplication()).fetchTranslation("industrial"));
		textview_agriculture.setText(((JCBApplication)getApplication()).fetchTranslation("agriculture"));
		textview_lightEquipment.setText(((JCBApplication)getApplication()).fetchTranslation("lightEquipment"));
		textview_utilityVehicles.setText(((JCBApplication)getApplication()).fetchTranslation("utilityVechicles"));
		textview_generators.setText(((JCBApplication)getApplication()).fetchTranslation("generators"));
		
		useCurrentLocButton.setText(((JCBApplication)getApplication()).fetchTranslation("useCurrentLocation"));
		searchButton.setText(((JCBApplication)getApplication()).fetchTranslation("search"));

		//Update Title
		tabBar.setTitle(((JCBApplication)getApplication()).fetchTranslation("findADealer"));
	}
	
	//CONTROL EVENTS
	public void locationButtonOnClick(View view)
	{
		//User Has Pressed Use Current Location
		//Retrieve Current Location and Get Locations To Pass Into The Dealer WebService
		try
		{
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// A listener still waiting from an earlier press is replaced, not left registered.
			if (locationListener != null)
				locationManager.removeUpdates(locationListener);
			locationListener = new MyLocationListener();
			// A minimum time and distance of 0 deliver every GPS fix. The listener unregisters
			// itself on the first one, so each press makes at most one dealer request.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
		}
		catch (Exception e)
		{
			// Any failure while registering for updates only shows an alert, and no listener is
			// kept.
			locationListener = null;
			PresentAlert("Error", ((JCBApplication)getApplication()).fetchTranslation("currentLocationUnavailable"));
		}
	}

	public void searchButtonOnClick(View view)
	{
		//Hide Keyboard
		InputMethodManager mgr = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
		
		//Forming URL For GoogleSearch
		EditText locationField = (EditText)findViewById(R.id.editText_dealerInput);
		String location = locationField.getText().toString();
		location = location.trim();
		// Trimming first stops outer spaces being encoded. For example, " AB1 2CD " becomes
		// "AB1%202CD" in the geocode query, and reserved or non-ASCII characters are escaped too.
		location = Uri.encode(location);

		//Search For That Location and Present An Error If Location Can Not Be Found
		String url = "http://maps.googleapis.com/maps/api/geocode/xml?address='" + location + "'&sensor=true";
		final WebService_RESTClient client = new WebService_RESTClient(url);

		// The request runs on a background thread, and its response is handled back on the UI
		// thread.
		new AsyncTask<Void, Void, String>()
		{
			@Override
			protected String doInBackground(Void... params)
			{
				String response = null;

				try
				{
					client.Execute(WebService_RESTClient.RequestMethod.GET);
					response = client.getResponse();
				}
				catch (Exception e)
				{
				}
				return response;
			}

			@Override
			protected void onPostExecute(String response)
			{
				// Nothing is shown on a screen that was closed while the request ran.
				if (isFinishing())
					return;

				// A failed request shows "tryAgain" and returns before the null response is read.
				if (response == null)
				{
					PresentAlert("Error", ((JCBApplication)getApplication()).fetchTranslation("tryAgain"));
					return;
				}

				// A response containing "error" in any letter case counts as no results and is never
				// parsed.
				if (response.toLowerCase().contains("error") == true)
					PresentAlert("", ((JCBApplication)getApplication()).fetchTranslation("searchNoResults"));
				else
				{
					//Build Up Return List
					XMLParser_Google newGoogle = new XMLParser_Google(response);
					ArrayList<Dealer_Data_LocationInformation> results = newGoogle.startParsing();

					if (results.size() == 0)
						PresentAlert("", ((JCBApplication)getApplication()).fetchTranslation("searchNoResults"));
					else
					{
						// A single geocode match goes straight to the dealer lookup. Several matches let
						// the user pick one from a popup.
						if (results.size() == 1)
							RequestDealersFromJCB(results.get(0).latitude, results.get(0).longitude);
						else
							PresentMultipleLocationsPopup(results);
					}
				}
			}
		}.execute();
	}
	
	//Alert Views
	private void PresentAlert(String title, String body)
	{
		// Each alert replaces the previous dialog reference, so DialogClosed only acts on the most
		// recent one.
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(body);
		alertDialog.setIcon(R.drawable.sharedelements_info);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						DialogClosed(dialog);
					}
				});

		//Present To Screen
		alertDialog.show();
	}

	public void DialogClosed(DialogInterface dialog)
	{
		// The null check and reset make a second close of the same alert do nothing.
		if (alertDialog != null)
		{
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	//Location Updated
	public class MyLocationListener implements LocationListener 
	{
		/**
		 * Only the first fix acts. locationManager is cleared here, so any fix delivered after
		 * that fails the null check.
		 */
		@Override
		public void onLocationChanged(Location location)
		{
			//Remove Location Manager
			if (locationManager != null)
			{
				locationManager.removeUpdates(locationListener);
				locationListener = null;
				locationManager = null;

				// The dealer request only starts here, so the static myLocation below already
				// holds this fix when its reply is handled.
				RequestDealersFromJCB(location.getLatitude(), location.getLongitude());
				
				//Set current location variables
				myLocation.latitude = location.getLatitude();
				myLocation.longitude = location.getLongitude();
			}
		}

		@Override
		public void onProviderDisabled(String provider)
		{
			Toast.makeText(getApplicationContext(), "Gps Disabled", Toast.LENGTH_SHORT ).show();
		}

		@Override
		public void onProviderEnabled(String provider)
		{
			Toast.makeText( getApplicationContext(), "Gps Enabled", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {}
	}

	//Multiple Popup
	private void PresentMultipleLocationsPopup(final ArrayList<Dealer_Data_LocationInformation> results)
	{
		LayoutInflater inflater		= (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout					= inflater.inflate(R.layout.dealerlocator_multiplelocations_popup, (ViewGroup)findViewById(R.id.relativeLayout_popup_main));
		Display display 			= ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		int screenWidth 			= display.getWidth();
		int screenHeight 			= display.getHeight();
		// Popup size in pixels: 400x600 normally, or 280x280 when the display is at most 320 wide
		// or 480 high.
		int popupWidth 				= 400; 
		int popupHeight 			= 600;
		
		//Smaller popup on small screens
		if (screenWidth <= 320 || screenHeight <= 480)
		{
			popupWidth = 280;
			popupHeight = 280;
		}
		
		popup = null;
		// Focusable is true so the popup takes focus and its list receives item clicks.
		popup = new PopupWindow(layout, popupWidth, popupHeight, true);

		ListView resultsList = (ListView)layout.findViewById(R.id.listView_results);
		Dealer_PopupAdapter_MultipleLocations adapter = new Dealer_PopupAdapter_MultipleLocations(this, android.R.layout.simple_list_item_1, results);
		resultsList.setAdapter(adapter);
		resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int index, long id)
			{
				// The adapter is built on this same results list, so the clicked index maps
				// directly into it.
				Dealer_Data_LocationInformation currentDealer = results.get(index);
				RequestDealersFromJCB(currentDealer.latitude, currentDealer.longitude);
				// The dealer request only starts here, and its reply is handled after the dismiss.
				popup.dismiss();
			}
		});
		
		//Popup Window
		popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}

	/**
	 * Clearing the field makes a repeated close do nothing.
	 */
	public void multiplePopUpClose(View view)
	{
		if (popup != null)
		{
			popup.dismiss();
			popup = null;
		}
	}

	//WebService Calls
	protected void RequestDealersFromJCB(double latitude, double longitude)
	{
		// Each filter is 1 only while its button is selected, and keyButtonOnClick toggles that
		// state.
		int agriculture = 0;
		if (button_agriculture.isSelected() == true)
			agriculture = 1;
		int construction = 0;
		if (button_construction.isSelected() == true)
			construction = 1;
		int industrial = 0;
		if (button_industrial.isSelected() == true)
			industrial = 1;
		int lightEquipment = 0;
		if (button_lightEquipment.isSelected() == true)
			lightEquipment = 1;
		int utilityVehicles = 0;
		if (button_utilityVehicles.isSelected() == true)
			utilityVehicles = 1;
		int generators = 0;
		if (button_generators.isSelected() == true)
			generators = 1;

		String namespace = "http://www.dealers.example/webservice/";
		String operation = "RetrieveDealers";
		// The SOAP action is the namespace plus the operation name, and the endpoint is the
		// namespace plus "dealerws.asmx".
		final String soapAction = namespace + operation;
		String url = namespace + "dealerws.asmx";

		//SOAP OBJECT BUILDING
		SoapObject jcbSOAPRequest = new SoapObject(namespace, operation);
		// Coordinates go as strings, for example 52.5 becomes "52.5".
		jcbSOAPRequest.addProperty("Latitude", Double.toString(latitude));
		jcbSOAPRequest.addProperty("Longitude", Double.toString(longitude));
		// The service is asked for three dealers.
		jcbSOAPRequest.addProperty("numberOfDealers", "3");
		jcbSOAPRequest.addProperty("Agriculture", agriculture);
		jcbSOAPRequest.addProperty("Construction", construction);
		// The generators selection is sent under the Groundcare property.
		jcbSOAPRequest.addProperty("Groundcare", generators);
		jcbSOAPRequest.addProperty("Industrial", industrial);
		jcbSOAPRequest.addProperty("LightEquipment", lightEquipment);
		jcbSOAPRequest.addProperty("UtilityProducts", utilityVehicles);
		jcbSOAPRequest.addProperty("UKOnly", "1");
		jcbSOAPRequest.addProperty("SpecificCountry", "1");

		//SOAP REQUEST
		final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(jcbSOAPRequest);
		// This tells ksoap2 to serialise the envelope in the form .NET services expect.
		soapEnvelope.dotNet = true;

		final HttpTransportSE soapTransporter = new HttpTransportSE(url);
		// With ksoap2, responseDump is only filled when debug is on. Without this, result would
		// stay null and every search would show the "tryAgain" alert.
		soapTransporter.debug = true;

		// The request runs on a background thread, and its reply is handled back on the UI thread.
		new AsyncTask<Void, Void, String>()
		{
			@Override
			protected String doInBackground(Void... params)
			{
				String result = null;
				try
				{
					// Any exception leaves result null, and that shows the "tryAgain" alert, while
					// an empty reply shows "searchNoResults".
					soapTransporter.call(soapAction, soapEnvelope);
					// The raw response XML is handed to XMLParser_JCB instead of the parsed envelope body.
					result = soapTransporter.responseDump;
				}
				catch (Exception e)
				{
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result)
			{
				// Nothing is shown on a screen that was closed while the request ran.
				if (isFinishing())
					return;

				if (result == null)
					PresentAlert("Error", ((JCBApplication)getApplication()).fetchTranslation("tryAgain"));
				else
				{
					//Let's try and parse it
					ArrayList<Dealer_Data_DealerInformation> dealerResults;
					XMLParser_JCB newParser = new XMLParser_JCB(result);
					dealerResults = newParser.startParsing();

					//Let's figure out what to do
					if (dealerResults.size() == 0)
						PresentAlert("", ((JCBApplication)getApplication()).fetchTranslation("searchNoResults"));
					else
					{
						// One dealer opens its information screen directly. Several open the results list.
						if (dealerResults.size() == 1)
						{
							//Present Dealer Screen
							Parcelable parcel	= dealerResults.get(0);
							Intent newIntent	= new Intent(Dealer_Screen_Locator.this, Dealer_Screen_Information.class);
							// Dealer_Screen_Information reads the dealer back under this same key.
							newIntent.putExtra("Dealer_Data_DealerInformation", parcel);
							// If the target activity is already in the task, the activities above it are
							// closed and it is brought to the front.
							newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(newIntent);
						}
						else
						{
							//Present Results Screen
							ArrayList<Parcelable> parcels	= new ArrayList<Parcelable>(dealerResults);   
							Intent newIntent 			= new Intent(Dealer_Screen_Locator.this, Dealer_Screen_Results.class);
							// Dealer_Screen_Results reads this list back with getParcelableArrayList under
							// the same key.
							newIntent.putExtra("Dealer_Data_DealerInformation", parcels);
							newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(newIntent);
						}
					}
				}
			}
		}.execute();
	}

	//Button Press Event
	public void keyButtonOnClick(View view)
	{
		//Onscreen Key-Board Button Clicked
		((Button)view).setSelected(((Button)view).isSelected() == false);

		// The background is switched after the toggle. The selected state is what
		// RequestDealersFromJCB reads, and the tick image only mirrors it.
		if (((Button)view).isSelected() == true)
		{
			// An id not listed here becomes selected without a ticked background.
			switch(view.getId())
			{
			case R.id.button_construction:
				((Button)view).setBackgroundResource(R.drawable.dealersearch_construction_tick);
				break;
			case R.id.button_lightEquipment:
				((Button)view).setBackgroundResource(R.drawable.dealersearch_lightequipment_tick);
				break;
			case R.id.button_agriculture:
				((Button)view).setBackgroundResource(R.drawable.dealersearch_agriculture_tick);
				break;
			case R.id.button_utilityVehicles:
				((Button)view).setBackgroundResource(R.drawable.dealersearch_utilityvehicles_tick);
				break;
			case R.id.button_industrial:
				((Button)view).setBackgroundResource(R.drawable.dealersearch_industrial_tick);
				break;
			case R.id.button_generators:
				((Button)view).setBackgroundResource(R.drawable.dealersearch_generators_tick);
				break;
			}
		}
		else
			((Button)view).setBackgroundResource(R.drawable.dealersearch_white_tick);
	}
}
