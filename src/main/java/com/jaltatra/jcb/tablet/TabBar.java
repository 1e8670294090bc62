/*
 * Provides a tab strip for the app's screens: it inflates a layout holding four buttons and a
 * title, and a tap on a button starts the matching screen activity. The screen hosting the bar
 * calls SetActiveTab to say which tab it is. That value stops a tap on the current tab from
 * relaunching its own screen, and it picks which button gets the highlighted background. Only the
 * two-argument constructor inflates the layout and attaches the listeners, and every other method
 * looks its views up in that layout.
 */
package com.jaltatra.jcb.tablet;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatra.jcb.tablet.eco.Eco_Fuel_Screen;

public class TabBar extends RelativeLayout  implements View.OnClickListener
{	
	/**
	 * UNKNOWN is the starting value, so until SetActiveTab is called every button tap starts its
	 * screen and no button is highlighted.
	 */
	public enum TabType
	{
		UNKNOWN,
		CALCULATOR,
		DEALERLOCATOR,
		SETTINGS,
		ECO;
	}
	
	/**
	 * Written only by SetActiveTab; onClick reads it to ignore a tap on the tab whose screen is
	 * already showing.
	 */
	private TabType currentTab;
	
	/**
	 * Unlike the XML constructor, this one inflates no layout and sets no listeners.
	 */
	public TabBar(Context context)
	{
		super(context);
		currentTab = TabType.UNKNOWN;
		
	}
	
	/**
	 * Constructor used when inflating from XML; builds the tab bar layout.
	 * @param context
	 * @param attrs
	 */
	public TabBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		currentTab = TabType.UNKNOWN;
		
		 //Inflate the tab bar layout
		 LayoutInflater layoutInflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 layoutInflater.inflate(R.layout.tabbar, this);
		 
		 //Set up Click listeners for each button in the tab bar
		 Button button = (Button)findViewById(R.id.button_settings);
		 // The bar is the one listener for all four buttons; onClick tells them apart by view id.
		 button.setOnClickListener(this);
		 button = (Button)findViewById(R.id.button_calculator);
		 button.setOnClickListener(this);
		 button = (Button)findViewById(R.id.button_dealerLocator);
		 button.setOnClickListener(this);
		 button = (Button)findViewById(R.id.button_eco);
		 button.setOnClickListener(this);
		 
		 //Style the title text
		 TextView textView = (TextView)findViewById(R.id.textView_tabtitle);
		 textView.setTypeface(JCBApplication.typefaceNormal);
		 textView.setTextSize(12);
	}
	
	public void onClick(View view)
	{
		// The cast holds because only the four buttons get this listener; an id matching no case
		// falls out of the switch with nothing done.
		int viewID =((Button)view).getId();
		Intent newIntent;
		
		switch(viewID)
		{
			case R.id.button_eco:
				if(currentTab != TabType.ECO)
				{
					newIntent = new Intent (this.getContext(), Eco_Fuel_Screen.class );
					// FLAG_ACTIVITY_CLEAR_TOP makes Android return to an existing instance of the
					// screen in the task, closing the activities above it, instead of stacking
					// another copy on each tab switch.
					newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					this.getContext().startActivity(newIntent);
				}
				break;
			case R.id.button_calculator:
				if(currentTab != TabType.CALCULATOR)
				{
					newIntent = new Intent (this.getContext(), Calculator_Screen_ModelSelector.class );
					newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					this.getContext().startActivity(newIntent);
				}
				break;
			case R.id.button_settings:
				if(currentTab != TabType.SETTINGS)
				{
					newIntent = new Intent (this.getContext(), SettingsScreen.class );
					newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					this.getContext().startActivity(newIntent);
				}
				break;
			case R.id.button_dealerLocator:
				if(currentTab != TabType.DEALERLOCATOR)
				{
					newIntent = new Intent (this.getContext(), Dealer_Screen_Locator.class );
					newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					this.getContext().startActivity(newIntent);
				}
				break;			
		}
	}
	
	/**
	 * Records the active tab, then gives one button its highlight background and the other three
	 * their lowlight one; UNKNOWN matches no case, so the backgrounds stay as they were.
	 */
	public void SetActiveTab(TabType tabType, int tabBarWidth)
	{
		currentTab = tabType;
		
		// Update title (set width)
		TextView tabTitle = (TextView)findViewById(R.id.textView_tabtitle);
		// setWidth takes pixels, so a bar 800 pixels wide gives the title 720 pixels, leaving 80
		// of the bar's width outside the title.
		tabTitle.setWidth(tabBarWidth-80);
		
		Button buttonSettings = (Button)findViewById(R.id.button_settings);
		Button buttonCalculator = (Button)findViewById(R.id.button_calculator);
		Button buttonDealerLocator = (Button)findViewById(R.id.button_dealerLocator);
		Button buttonEco = (Button)findViewById(R.id.button_eco);
				
		switch(tabType)
		{
			case CALCULATOR:
				buttonEco.setBackgroundResource(R.drawable.tab_eco_course);
				buttonCalculator.setBackgroundResource(R.drawable.sharedelements_efficiency_calculator_highlight);
				buttonDealerLocator.setBackgroundResource(R.drawable.sharedelements_dealer_locator_lowlight);
				buttonSettings.setBackgroundResource(R.drawable.sharedelements_settings_lowlight);
			break;
			case DEALERLOCATOR:
				buttonEco.setBackgroundResource(R.drawable.tab_eco_course);
				buttonCalculator.setBackgroundResource(R.drawable.sharedelements_efficiency_calculator_lowlight);
				buttonDealerLocator.setBackgroundResource(R.drawable.sharedelements_dealerlocator_highlight);
				buttonSettings.setBackgroundResource(R.drawable.sharedelements_settings_lowlight);
				break;
			case SETTINGS:
				buttonEco.setBackgroundResource(R.drawable.tab_eco_course);
				buttonCalculator.setBackgroundResource(R.drawable.sharedelements_efficiency_calculator_lowlight);
				buttonDealerLocator.setBackgroundResource(R.drawable.sharedelements_dealer_locator_lowlight);
				buttonSettings.setBackgroundResource(R.drawable.sharedelements_settings_highlight);
				break;
			case ECO:
				buttonEco.setBackgroundResource(R.drawable.tab_eco_course_selected);
				buttonCalculator.setBackgroundResource(R.drawable.sharedelements_efficiency_calculator_lowlight);
				buttonDealerLocator.setBackgroundResource(R.drawable.sharedelements_dealer_locator_lowlight);
				buttonSettings.setBackgroundResource(R.drawable.sharedelements_settings_lowlight);
			break;
		}
	}
	
	public void setTitle(String title)
	{
		TextView titleView = (TextView)findViewById(R.id.textView_tabtitle);
		titleView.setText(title);
	}	
}
