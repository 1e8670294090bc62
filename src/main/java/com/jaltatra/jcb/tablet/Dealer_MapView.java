/*
 * Shows each dealer passed in the launching Intent as a pin on a map, and opens the dealer detail
 * screen when a pin is tapped. onCreate reads the parcelled dealer list, converts each dealer's
 * degrees into a GeoPoint, and adds one OverlayItem per dealer to the inner MapLocation overlay.
 * Pins are added in list order, so a pin's index in MapLocation matches the dealer's index in the
 * dealers field, and onTap relies on this.
 */
package com.jaltatra.jcb.tablet;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class Dealer_MapView extends MapActivity
{
	/**
	 * Filled once in onCreate and read by MapLocation.onTap to find the dealer behind a tapped
	 * pin.
	 */
	private ArrayList<Dealer_Data_DealerInformation> dealers = null;
	private MapView mapView = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dealer_mapview);
		
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		// Any exception here, such as a null extras Bundle, is swallowed, leaving the map with
		// whatever pins were added before it.
		try
		{
			dealers = data.getParcelableArrayList("Dealer_Data_DealerInformation");

			//Find the map view.
			mapView = (MapView) findViewById(R.id.mapview);
			mapView.setBuiltInZoomControls(true);
			mapView.setClickable(true);
			List<Overlay> mapOverlays = mapView.getOverlays();
			Drawable pinDrawable = this.getResources().getDrawable(R.drawable.dealerlocator_mapicon);
			
			//Create the overlay for the pin icon.
			MapLocation itemizedoverlay = new MapLocation(pinDrawable);
	    
			for ( int i = 0; i < dealers.size(); i++ )
			{
				//Get the current dealer.
				Dealer_Data_DealerInformation currentDealer = dealers.get(i);
				
				//Create the geopoint for the dealer and the pin overlay.
				GeoPoint point = new GeoPoint( (int)(currentDealer.latitude * 1000000), (int)(currentDealer.longitude * 1000000) );    
				// The dealer name becomes the pin's title, and the distance, turned into text,
				// becomes its snippet.
				OverlayItem overlayitem = new OverlayItem(point, currentDealer.dealerName, String.valueOf(currentDealer.distance));
				itemizedoverlay.addOverlay(overlayitem);
				mapOverlays.add(itemizedoverlay);
				
			}
		}
		catch ( Exception exception )
		{
		}
	}

	@Override
	protected boolean isRouteDisplayed()
	{
		return false;
	}

	@Override
	protected boolean isLocationDisplayed()
	{
		return false;
	}
	
	//Class for an overlay item.
	private class MapLocation extends ItemizedOverlay<OverlayItem>
	{
		private ArrayList<OverlayItem> overlays = new ArrayList<OverlayItem>();
		private Context myContext = null;
	
		
		/**
		 * boundCenterBottom sets the marker's bounds so that the bottom centre of the pin image
		 * sits on the dealer's point.
		 */
		public MapLocation( Drawable marker )
		{
			super( boundCenterBottom( marker ) );
		}
		
	    
		public MapLocation( Drawable defaultMarker, Context context )
		{
			super( defaultMarker );
			myContext = context;
		}
		
	    
		public void addOverlay( OverlayItem overlay )
		{
			overlays.add(overlay);
			// populate() makes ItemizedOverlay re-read size() and createItem(). Without it, a
			// newly added pin is neither drawn nor tappable.
			populate();
		}
		
	    
		@Override
		protected OverlayItem createItem( int i )
		{
			return( overlays.get( i ) );
		}
	
	    
		@Override
		public int size()
		{
			return( overlays.size() );
		}
		
	    
		@Override
		protected boolean onTap( int i )
		{
			//Get the dealer that has been selected.
			OverlayItem item = overlays.get(i);
			// Index i names the same dealer in both lists only because pins were added in the same
			// order as dealers.
			Dealer_Data_DealerInformation dealer = dealers.get(i);
			
			//Display info screen for the dealer.
			Intent intent = new Intent( Dealer_MapView.this, Dealer_Screen_Information.class );
			intent.putExtra( "Dealer_Data_DealerInformation", dealer );
			// If a detail screen is already in the task, the activities above it are closed
			// instead of a new copy being stacked on top.
			intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
			startActivity( intent );
			return( true );
		}
	}
	
}
