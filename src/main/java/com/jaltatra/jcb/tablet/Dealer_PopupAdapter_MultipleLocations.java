/*
 * Fills a ListView popup from a list of location records: the list given to the constructor backs
 * both the adapter's items and the rows, and getView writes each record's formatted address into
 * one TextView cell.
 */
package com.jaltatra.jcb.tablet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List adapter of the multiple locations popup. Each row is a TextView showing one formatted
 * address. Rows are left non-clickable so the ListView still delivers item clicks.
 */
public class Dealer_PopupAdapter_MultipleLocations extends ArrayAdapter<Dealer_Data_LocationInformation>
{
	private ArrayList<Dealer_Data_LocationInformation> results = null;

	/**
	 * results is the list passed to super, so row n is results.get(n).
	 */
	public Dealer_PopupAdapter_MultipleLocations(Context context, int textViewResourceId, ArrayList<Dealer_Data_LocationInformation> results)
	{
		super(context, textViewResourceId, results);
		this.results = results;
	}

	@Override
	public View getView(int position, View cell, ViewGroup parent)
	{
		// A recycled cell is reused. Inflation only happens when there is none to reuse.
		if (cell == null)
		{
			LayoutInflater cellInflater = LayoutInflater.from(getContext());
			cell = cellInflater.inflate(R.layout.dealerlocator_multiplelocations_cell, parent, false);
		}

		//Set Address
		Dealer_Data_LocationInformation currentLocation = results.get(position);
		// The cast needs the cell layout's root view to be a TextView; any other root throws
		// ClassCastException here.
		TextView address = (TextView)cell;
		address.setText(currentLocation.formattedAddress);
		// Text and typeface are set on every call, so a recycled cell never keeps another row's
		// address.
		address.setTypeface(JCBApplication.typefaceNormal);

		return cell;
	}
}
