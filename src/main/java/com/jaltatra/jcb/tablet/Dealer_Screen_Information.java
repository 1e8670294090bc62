/*
 * Shows one dealer's details and turns its contact data into actions. onCreate unpacks the
 * parcelled dealer from the launching Intent, builds the address text, fills the name, call, email
 * and website views, and applies the application's typefaces. onStart then fills the translatable
 * labels through JCBApplication.fetchTranslation. onClick dispatches on the clicked view's id to
 * add a contact, open map directions, send email, open the website or place a call. Failures in
 * those paths are shown through PresentAlert rather than thrown.
 */
package com.jaltatra.jcb.tablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Dealer_Screen_Information extends Activity implements View.OnClickListener
{
	/**
	 * Set once in onCreate and read by every onClick branch. It stays null if unpacking the Intent
	 * failed.
	 */
	private Dealer_Data_DealerInformation currentDealer = null;

	
	private RelativeLayout relativeLayout_main = null;
	private TextView textview_agriculture = null;
	private TextView textview_construction = null;
	private TextView textview_industrial = null;
	private TextView textview_lightEquipment = null;
	private TextView textview_utilityVehicles = null;
	private TextView textview_generators = null;
	private TextView textview_dealerName = null;
	private TextView textview_dealerAddr = null;
	private Button button_addToContacts = null;
	private Button button_directions = null;
	private Button button_email = null;
	private Button button_web = null;
	private Button button_tel = null;
	
	private TabBar tabBar = null;


	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.dealerlocator_information_screen );

		//Get the screen width for the tab bar.
		WindowManager window = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display display = window.getDefaultDisplay();
		// This is the display width in pixels.
		int width = display.getWidth();
		
		relativeLayout_main = (RelativeLayout)findViewById( R.id.relativeLayout_main );
		tabBar = (TabBar)findViewById(R.id.tabbar);
		// Marks the dealer locator tab as active, passing the pixel width read above.
		tabBar.SetActiveTab(TabBar.TabType.DEALERLOCATOR, width);

		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		// Any exception while unpacking the dealer or filling these views is swallowed, so the
		// screen still opens with whatever was set before the failure.
		try
		{
			currentDealer = (Dealer_Data_DealerInformation)data.getParcelable("Dealer_Data_DealerInformation");

			//Format the address string.
			String addressString = new String();
			// Address lines after the first are joined with ", ", and empty ones are skipped. The
			// post code is added last without format, so no comma follows it. For address2 "Unit
			// 4", address3 "", townCity "Leeds" and postCode "LS1", the result is "Unit 4, Leeds,
			// LS1".
			if ( currentDealer.address2.length() > 0 )
			{
				addressString += format( currentDealer.address2 );
			}
			if ( currentDealer.address3.length() > 0 )
			{
				addressString += format( currentDealer.address3 );
			}
			if ( currentDealer.townCity.length() > 0 )
			{
				addressString += format( currentDealer.townCity );
			}
			if ( currentDealer.postCode.length() > 0 )
			{
				addressString += currentDealer.postCode;
			}

			//Set the main display details.
			TextView dealerName = (TextView)findViewById( R.id.textView_name );
			dealerName.setText( currentDealer.dealerName );
			
			TextView dealerAddress = (TextView)findViewById( R.id.textView_address );
			// address1 always makes up the first line, even when empty, and the joined remainder
			// goes on the second line.
			dealerAddress.setText( currentDealer.address1 + '\n' + addressString );
			
			Button callButton = (Button)findViewById( R.id.button_call );
			callButton.setText( currentDealer.telephone );
			
			Button emailButton = (Button)findViewById( R.id.button_email );
			emailButton.setText( currentDealer.email );
			
			Button websiteButton = (Button)findViewById( R.id.button_website );
			websiteButton.setText( currentDealer.webAddress );
		}
		catch ( Exception e )
		{
		}

		// These lookups go through relativeLayout_main. The name, address, email, website and call
		// ids match views already found above; here they are kept in fields so typefaces and
		// labels can be set.
		textview_construction = (TextView)relativeLayout_main.findViewById( R.id.textView_construction );
		textview_industrial = (TextView)relativeLayout_main.findViewById( R.id.textView_industrial );
		textview_agriculture = (TextView)relativeLayout_main.findViewById( R.id.textView_agriculture );
		textview_lightEquipment = (TextView)relativeLayout_main.findViewById( R.id.textView_lightEquipment );
		textview_utilityVehicles = (TextView)relativeLayout_main.findViewById( R.id.textView_utilityVehicles );
		textview_generators = (TextView)relativeLayout_main.findViewById( R.id.textView_generators );
		textview_dealerName = (TextView)relativeLayout_main.findViewById( R.id.textView_name );
		textview_dealerAddr = (TextView)relativeLayout_main.findViewById( R.id.textView_address );
		button_addToContacts = (Button)relativeLayout_main.findViewById( R.id.button_addContact );
		button_directions = (Button)relativeLayout_main.findViewById( R.id.button_directions );
		button_email = (Button)relativeLayout_main.findViewById( R.id.button_email );
		button_web = (Button)relativeLayout_main.findViewById( R.id.button_website );
		button_tel = (Button)relativeLayout_main.findViewById( R.id.button_call );
		
		//Set the typefaces.
		textview_construction.setTypeface( JCBApplication.typefaceNormal );
		textview_industrial.setTypeface( JCBApplication.typefaceNormal );
		textview_agriculture.setTypeface( JCBApplication.typefaceNormal );
		textview_lightEquipment.setTypeface( JCBApplication.typefaceNormal );
		textview_utilityVehicles.setTypeface( JCBApplication.typefaceNormal );
		textview_generators.setTypeface( JCBApplication.typefaceNormal );
		// Only the dealer name uses the bold face.
		textview_dealerName.setTypeface( JCBApplication.typefaceBold );
		textview_dealerAddr.setTypeface( JCBApplication.typefaceNormal );
		button_addToContacts.setTypeface( JCBApplication.typefaceNormal );
		button_directions.setTypeface( JCBApplication.typefaceNormal );
		button_email.setTypeface( JCBApplication.typefaceNormal );
		button_web.setTypeface( JCBApplication.typefaceNormal );
		button_tel.setTypeface( JCBApplication.typefaceNormal );
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Labels are refreshed on every start, not only on creation, so a translation change made
		// while this screen was stopped shows when it returns.
		updateLabels();
	}
	
	//Update the labels with the correct translations.
	private void updateLabels()
	{
		// Each label's text comes from fetchTranslation by key. The email, website and call
		// buttons are not set here because they show the dealer's own data.
		textview_construction.setText( ((JCBApplication)getApplication()).fetchTranslation("construction") );
		textview_industrial.setText( ((JCBApplication)getApplication()).fetchTranslation("industrial") );
		textview_agriculture.setText( ((JCBApplication)getApplication()).fetchTranslation("agriculture") );
		textview_lightEquipment.setText( ((JCBApplication)getApplication()).fetchTranslation("lightEquipment") );
		textview_utilityVehicles.setText( ((JCBApplication)getApplication()).fetchTranslation("utilityVechicles") );
		textview_generators.setText( ((JCBApplication)getApplication()).fetchTranslation("generators") );
		button_addToContacts.setText( ((JCBApplication)getApplication()).fetchTranslation("addToContacts") );
		button_directions.setText( ((JCBApplication)getApplication()).fetchTranslation("directions") );
		tabBar.setTitle( ((JCBApplication)getApplication()).fetchTranslation("findADealer") );
	}

	//Helper function to format each line in the address.  If it is not the last line, then add a comma
	//to the end.
	private String format(String input)
	{
		// Always appends ", " whatever the input, so callers pass only lines that have another
		// part after them.
		input += ", ";
		return input;
	}

	// This method is called when the user clicks one of the buttons.
	@Override
	public void onClick( View v )
	{
		// Dispatches on the clicked view's id; an id that matches no branch does nothing.
		if( v.getId() == R.id.button_addContact )
		{
			ContentValues values;
			try
			{
				// One ContentValues is reused for all three inserts and cleared between them, so
				// keys from one row do not carry into the next.
				values = new ContentValues();
			}
			catch( Exception e )
			{
				PresentAlert( "title", "Error with contacts" );
				return;
			}
			try
			{
				values.put( Contacts.People.NAME, currentDealer.dealerName );
				values.put( Contacts.People.STARRED, 0 );	
			    
				// Inserts the person through the legacy Contacts.People provider and gets the new
				// row's URI. The phone and email rows are then inserted under that person's
				// sub-directories.
				Uri newPersonUri = getContentResolver().insert( Contacts.People.CONTENT_URI, values );
				Uri phoneUri = Uri.withAppendedPath( newPersonUri, Contacts.People.Phones.CONTENT_DIRECTORY );
				values.clear();
				// The dealer's telephone is stored with the mobile phone type.
				values.put( Contacts.People.Phones.TYPE, Contacts.People.Phones.TYPE_MOBILE );
				values.put( Contacts.People.Phones.NUMBER, currentDealer.telephone );
				getContentResolver().insert( phoneUri, values );
				
				Uri emailUri = Uri.withAppendedPath( newPersonUri, Contacts.People.ContactMethods.CONTENT_DIRECTORY );
				values.clear();
				// The email is stored as an email contact method of work type.
				values.put( Contacts.People.ContactMethods.KIND, Contacts.KIND_EMAIL );
				values.put( Contacts.People.ContactMethods.DATA, currentDealer.email );
				values.put( Contacts.People.ContactMethods.TYPE, Contacts.People.ContactMethods.TYPE_WORK );
				getContentResolver().insert( emailUri, values );
				// The toast appears only after all three inserts succeed. If a later insert
				// throws, the rows already inserted remain and the alert is shown instead.
				Toast.makeText( getApplicationContext(), ((JCBApplication)getApplication()).fetchTranslation("JCBDealerContactAdded"), Toast.LENGTH_SHORT ).show();
			}
			catch( Exception exception )
			{
				PresentAlert( "title", "Error with contacts" );
			}
		}
    
		else if( v.getId() == R.id.button_directions )
		{
			Uri siteuri;
			try
			{
				// Builds a maps URL from the user's position, held statically in
				// Dealer_Screen_Locator.myLocation, to the dealer. For 52.5, -1.9 and 53.0, -2.0
				// the URL ends in "saddr=52.5,-1.9&daddr=53.0,-2.0". A null myLocation throws here
				// and lands in the outer catch.
				siteuri = Uri.parse("http://maps.google.com/maps?&saddr="+Dealer_Screen_Locator.myLocation.latitude+","+Dealer_Screen_Locator.myLocation.longitude+"&daddr="+currentDealer.latitude+","+currentDealer.longitude);
			
				Intent i = new Intent(Intent.ACTION_VIEW,siteuri);
				try
				{
					// startActivity throws if no installed app can view the URL, and the inner
					// catch then shows the alert.
					startActivity(i);   
				}
				catch ( Exception exception )				
				{
					PresentAlert( "title", "irections error" );
				}
			}
			catch ( Exception exception )				
			{
				PresentAlert( "title", "irections error" );
			}
		}
    
		else if( v.getId() == R.id.button_email )
		{
			// An empty email does nothing, and no alert is shown.
			if(!currentDealer.email.equals(""))
			{
				final Intent emailIntent;
				try
				{
					emailIntent = new Intent( android.content.Intent.ACTION_SEND );
				}
				catch ( Exception exception )
				{
					PresentAlert( "title", "email error" );
					return;
				}
				try
				{
					emailIntent.setType( "text/plain" );
					emailIntent.putExtra( android.content.Intent.EXTRA_EMAIL, new String[] { currentDealer.email } );
					// EXTRA_EMAIL takes an array of recipients, and the chooser lets the user pick
					// the mail app.
					startActivity( Intent.createChooser( emailIntent, "Send mail..." ) );
				}
				catch ( Exception exception )
				{
					PresentAlert( "title", "email error" );
				}
			}
		}
    
		else if( v.getId() == R.id.button_website )
		{
			if(!currentDealer.webAddress.equals(""))
			{
				final Intent website;
				try
				{
					// The stored address is parsed as it stands. If no app can view the resulting
					// URI, startActivity throws and the alert is shown.
					website = new Intent( Intent.ACTION_VIEW, Uri.parse( currentDealer.webAddress ) );
				}
				catch (Exception e ) 
				{
					PresentAlert( "title", "Website error" );
					return;
				}
				try
				{
					startActivity( website );
				}
				catch (Exception e ) 
				{
					PresentAlert( "title", "Website error" );
				}
			}
		}
    
		else if( v.getId() == R.id.button_call )
		{
			final Intent phone;
			try
			{
				// ACTION_CALL places the call directly rather than opening the dialer, and it
				// needs the CALL_PHONE permission. Unlike the email and website branches there is
				// no empty check, so an empty telephone still gives "tel:".
				phone = new Intent( Intent.ACTION_CALL, Uri.parse( "tel:" + currentDealer.telephone ) );
			}
			catch (Exception e ) 
			{
				PresentAlert( "title", "Unable to call error" );
				return;
			}
			try
			{
				// A SecurityException from a missing permission, or having no app to handle the
				// call, is caught and shown as an alert.
				startActivity( phone );
			}
			catch (Exception e ) 
			{
				PresentAlert( "title", "Unable to call error" );
			}
		}
	}
	
	/**
	 * Suppresses the warning from the deprecated setButton(CharSequence, OnClickListener) form
	 * used below.
	 */
	@SuppressWarnings( "deprecation" )
	private void PresentAlert( String title, String message )
	{
		// Builds a one-button alert whose OK button closes it through DialogClosed.
		AlertDialog alertDialog = new AlertDialog.Builder( this ).create();
			alertDialog.setTitle( title );
			alertDialog.setMessage( message );
			alertDialog.setIcon( R.drawable.sharedelements_info );
			alertDialog.setButton( "OK", new DialogInterface.OnClickListener()
			{
				public void onClick( DialogInterface dialog, int which )
				{
					DialogClosed(dialog);
				}
			});
			alertDialog.show();
	}
	
// Close the current dialog.
	public void DialogClosed( DialogInterface dialog )
	{
		// Dismissing the passed dialog closes the alert opened by PresentAlert.
		dialog.dismiss();
	}
	
}
