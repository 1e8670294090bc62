/*
 * Models a skid steer and compares its yearly fuel use and fuel cost with a competitor instance
 * over three activities: rehandling, roading and hopper loading. Each activity's hours are a
 * percentage of machineHoursPerYear, multiplied by that activity's hourly consumption and, for
 * cost, by the price. Every saving method subtracts this model's figure from the competitor's, so
 * a positive result means this model uses less. The inputs are package-private with no setters
 * here, and the Parcel constructor reads them in the order writeToParcel writes them.
 */
package com.jaltatra.jcb.tablet;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class Calculator_Data_Skidsteer extends Calculator_Data_Model implements Parcelable{

	
	//calculation 
	// engine options
	short rehandling = 0;
	/**
	 * These and rehandling are whole percentages of machineHoursPerYear, each used on its own, so
	 * their sum sets what share of the hours is counted.
	 */
	short roading = 0;
	short hopperLoading = 0;
	
	/**
	 * Hourly consumption per activity; the improvement ratios divide by this instance's value, so
	 * a zero here gives an infinite or NaN result.
	 */
	double rehandling_fuelConsumption = 0;
	double roading_fuelConsumption = 0;
	double hopper_fuelConsumption = 0;
	double unitsPerLitre = 1; // units per litre of the figures above (1 for litres), for CO2e
	
	int machineHoursPerYear = 0;
	double fuelCostPerLitre = 0;

	
	public Calculator_Data_Skidsteer(String name,int imagePath,int americanImagePath, int modelSelector_imagePath, int modelSelector_americanImagePath){
		super(name,imagePath,americanImagePath,modelSelector_imagePath,modelSelector_americanImagePath);		
	}
	
	/**
	 * Reads in writeToParcel's order, which puts unitsPerLitre and fuelCostPerLitre before
	 * machineHoursPerYear; the percentages come back from ints narrowed to short.
	 */
	public Calculator_Data_Skidsteer(Parcel in) {
		name = in.readString();
		modelDescription = in.readString();
		imagePath = in.readInt();
		americanImagePath = in.readInt();
		modelSelector_imagePath = in.readInt();
		modelSelector_americanImagePath = in.readInt();		
				
		
		rehandling = (short)in.readInt();
		roading = (short)in.readInt();
		hopperLoading = (short)in.readInt();
		
		rehandling_fuelConsumption = in.readDouble();
		roading_fuelConsumption = in.readDouble();
		hopper_fuelConsumption = in.readDouble();
		unitsPerLitre = in.readDouble();
		fuelCostPerLitre = in.readDouble();
		
		machineHoursPerYear = in.readInt();		
	}
	
	

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeString(modelDescription);
		out.writeInt(imagePath);
		out.writeInt(americanImagePath);
		out.writeInt(modelSelector_imagePath);
		out.writeInt(modelSelector_americanImagePath);
		
		out.writeInt(rehandling);
		out.writeInt(roading);
		out.writeInt(hopperLoading); 
		
		out.writeDouble(rehandling_fuelConsumption);
		out.writeDouble(roading_fuelConsumption);
		out.writeDouble(hopper_fuelConsumption);
		out.writeDouble(unitsPerLitre);
		out.writeDouble(fuelCostPerLitre);
		
		out.writeInt(machineHoursPerYear);
		
	}
	
	
	 /**
	  * Hides the base CREATOR, so unparcelling yields this subclass with its calculation fields.
	  */
	 public static final Parcelable.Creator<Calculator_Data_Skidsteer> CREATOR = new Parcelable.Creator<Calculator_Data_Skidsteer>() {
			@Override
			public Calculator_Data_Skidsteer createFromParcel(Parcel in) {
				return new Calculator_Data_Skidsteer(in);
			}
	
			@Override
			public Calculator_Data_Skidsteer[] newArray(int size) {
				return new Calculator_Data_Skidsteer[size];
			}
		};
		
	private double roundToTwoDP(double value){
		return Math.floor(value * 100 + 0.5)/100;
	}
	
	public double getFuelCost(){
		return roundToTwoDP(fuelCostPerLitre);
	}
	
	/**
	 * Returns the competitor's consumption relative to this one, minus one: 5.5 against 5.0 gives
	 * 0.1, so the competitor uses 10% more.
	 */
	public double rehandlingImprovementFuelEfficiencyForCompetitor(Calculator_Data_Skidsteer competitor){
		return competitor.rehandling_fuelConsumption / this.rehandling_fuelConsumption - 1;
	}
	public double roadingImprovementFuelEfficiencyForCompetitor(Calculator_Data_Skidsteer competitor){
		return competitor.roading_fuelConsumption / this.roading_fuelConsumption - 1;
	}
	public double hopperImprovementFuelEfficiencyForCompetitor(Calculator_Data_Skidsteer competitor){
		return competitor.hopper_fuelConsumption / this.hopper_fuelConsumption - 1;
	}
	
	/**
	 * Dividing by 100.0 keeps hours fractional: 1234 hours at 33% gives 407.22, with no
	 * truncation.
	 */
	public double rehandlingHoursPerYear(){
		return (machineHoursPerYear / 100.0) * rehandling;
	}
	public double roadingHoursPerYear(){
		return (machineHoursPerYear / 100.0) * roading;
	}
	public double hopperHoursPerYear(){
		return (machineHoursPerYear / 100.0) * hopperLoading;
	}
	
	public double rehandlingFuelCost_perYear(){
		return (rehandling_fuelConsumption * rehandlingHoursPerYear()) * fuelCostPerLitre;
	}
	/**
	 * Example: 5 per hour over 400 roading hours at a price of 1.2 gives 5 * 400 * 1.2 = 2400.
	 */
	public double roadingFuelCost_perYear(){
		return (roading_fuelConsumption * roadingHoursPerYear()) * fuelCostPerLitre;
	}
	public double hopperFuelCost_perYear(){
		return (hopper_fuelConsumption * hopperHoursPerYear()) * fuelCostPerLitre;
	}
	
	/**
	 * Each side uses its own price and hours, so differing prices also move the saving; the log
	 * line calls each cost method a second time.
	 */
	public double roadingSaving_againstCompetitor(Calculator_Data_Skidsteer competitor){
		Log.e("roadingSaving_againstCompetitor",""+competitor.roadingFuelCost_perYear()+" "+this.roadingFuelCost_perYear());
		return competitor.roadingFuelCost_perYear() - this.roadingFuelCost_perYear();
	}
	
	public double rehandlingSaving_againstCompetitor(Calculator_Data_Skidsteer competitor){
		Log.e("rehandlingSaving_againstCompetitor",""+competitor.rehandlingFuelCost_perYear()+" "+this.rehandlingFuelCost_perYear());
		return competitor.rehandlingFuelCost_perYear() - this.rehandlingFuelCost_perYear();
	}
	
	public double hopperSaving_againstCompetitor(Calculator_Data_Skidsteer competitor){
		Log.e("hopperSaving_againstCompetitor",""+competitor.hopperFuelCost_perYear()+" "+this.hopperFuelCost_perYear());
		return competitor.hopperFuelCost_perYear() - this.hopperFuelCost_perYear();
	}
	
	public double rehandlingFuelConsumption_perYear(){
		return rehandling_fuelConsumption *  (rehandlingHoursPerYear());
	}
	public double roadingFuelConsumption_perYear(){
		return roading_fuelConsumption * (roadingHoursPerYear());
	}
	public double hopperFuelConsumption_perYear(){
		return hopper_fuelConsumption * (hopperHoursPerYear());
	}
	
	public double totalFuelConsumption_perYear(){
		Log.e("totalFuelConsumption_perYear",""+rehandlingFuelConsumption_perYear() +" "+roadingFuelConsumption_perYear()+" "+hopperFuelConsumption_perYear());
		return rehandlingFuelConsumption_perYear() + roadingFuelConsumption_perYear() + hopperFuelConsumption_perYear();
	} 
	
	/**
	 * Sums the three per-activity cost savings, computing each once for the log and once for the
	 * total.
	 */
	public double costSaving_againstCompetitor(Calculator_Data_Skidsteer competitor){
		Log.e("costSaving_againstCompetitor",""+roadingSaving_againstCompetitor(competitor)+" "+rehandlingSaving_againstCompetitor(competitor)+" "+hopperSaving_againstCompetitor(competitor));
		return  roadingSaving_againstCompetitor(competitor) +rehandlingSaving_againstCompetitor(competitor) + hopperSaving_againstCompetitor(competitor) ;
	}

	/**
	 * Positive when the competitor burns more over a year, in whatever unit the consumption
	 * figures use.
	 */
	public double consumptionSaving_perYear_againstCompetitor(Calculator_Data_Skidsteer competitor){
		Log.e("consumptionSaving_perYear_againstCompetitor",""+competitor.totalFuelConsumption_perYear()+" "+this.totalFuelConsumption_perYear());
		return competitor.totalFuelConsumption_perYear() - this.totalFuelConsumption_perYear();
	}
	
	/**
	 * Scales the yearly consumption saving, in litres, by 2.6694 kg per litre, as the 427 model does.
	 */
	public double carbonFootPrintSaving_perYear_againstCompetitor(Calculator_Data_Skidsteer competitor){
		// With the default unitsPerLitre of 1, the saving is scaled directly by the factor.
		return consumptionSaving_perYear_againstCompetitor(competitor) / unitsPerLitre * 2.6694; 
	}

	
	
	
}
