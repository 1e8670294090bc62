/*
 * Extends the base model with a fuel comparison built from per-activity utilisation percentages,
 * yearly machine hours, a fuel price and per-activity hourly consumption figures. setEngineType
 * fills the consumption figures from a fixed table for one of four engine codes and converts them
 * into the volume unit chosen in app settings; the hours, percentages and price have no setter
 * here. The public saving methods compare this instance with a second one, each side using its own
 * hours and percentages, then scale the yearly difference by a number of years and round to a
 * whole number. The Parcel methods write and read the base fields themselves, in their own order.
 */
package com.jaltatra.jcb.tablet;

import android.os.Parcel;
import android.os.Parcelable;

public class Calculator_Data_Model427 extends Calculator_Data_Model implements Parcelable{	
	
	/**
	 * Engine codes for setEngineType; any other value leaves the consumption table untouched, and
	 * only fourTwoSeven and fourThreeSeven flip the direction of the yearly saving.
	 */
	public static final int fourTwoSeven = 0;
	public static final int fourTwoSix = 1;
	public static final int fourThreeSeven = 2;
	public static final int fourThreeSix = 3;

	
	
	
	//calculation 
	// engine options
	short idleUtilisation = 0;
	/**
	 * These and idleUtilisation are whole percentages of machineHoursPerYear, applied through int
	 * arithmetic in the hour helpers.
	 */
	short rehandlingShortCycleUtilisation = 0;
	short rehandling50mCycleUtilisation = 0;
	short roadingFlatUtilisation = 0;
	short roadingHillUtilisation = 0;
	
	/**
	 * Yearly hours shared by every activity; it must be set on both compared models, since each
	 * side's hours come from its own fields.
	 */
	int machineHoursPerYear = 0;
	/**
	 * getFuelCost rounds this for display, while internal_getFuelCostSaving multiplies the
	 * unrounded value of this instance, not the other model's, by the saved volume.
	 */
	double fuelCostPerLitre = 0;
	
	//engine select option
	double idleFuelConsumption = 0;
	/**
	 * These and idleFuelConsumption are hourly consumption per activity, filled by setEngineType
	 * in litres and then converted to the settings volume unit.
	 */
	double rehandlingShortCycleFuelConsumption = 0;
	double rehandling50mCycleFuelConsumption = 0;
	double roadingFlatFuelConsumption = 0;
	double roadingHillFuelConsumption = 0;
	double unitsPerLitre = 1; // units per litre of the figures above (1 for litres), for CO2e
	
	/**
	 * One of the four engine codes; it picks the table in setEngineType and the direction of the
	 * improvement and saving calculations.
	 */
	int engineType = 0;
	
	
	/**
	 * Leaves every calculation field at its initializer, so consumptions stay 0 until
	 * setEngineType runs.
	 */
	public Calculator_Data_Model427(String name,int imagePath,int americanImagePath, int modelSelector_imagePath, int modelSelector_americanImagePath){
		super(name,imagePath,americanImagePath,modelSelector_imagePath,modelSelector_americanImagePath);
		
	}
	
	
	
	/**
	 * The implicit base no-argument constructor runs first and sets defaults, which this body then
	 * overwrites. Reads follow writeToParcel step for step; utilisations travel as ints and are
	 * narrowed back to short, which keeps their values since they were shorts when written.
	 */
	public Calculator_Data_Model427(Parcel in) {
		name = in.readString();
		modelDescription = in.readString();
		imagePath = in.readInt();
		americanImagePath = in.readInt();
		modelSelector_imagePath = in.readInt();
		modelSelector_americanImagePath = in.readInt();
		
		
		idleUtilisation = (short)in.readInt();
		rehandlingShortCycleUtilisation = (short)in.readInt();
		rehandling50mCycleUtilisation = (short)in.readInt();
		roadingFlatUtilisation = (short)in.readInt();
		roadingHillUtilisation = (short)in.readInt();
		
		machineHoursPerYear = in.readInt();
		fuelCostPerLitre = in.readDouble();
		
		idleFuelConsumption = in.readDouble();
		rehandlingShortCycleFuelConsumption = in.readDouble();
		rehandling50mCycleFuelConsumption = in.readDouble();
		roadingFlatFuelConsumption = in.readDouble();
		roadingHillFuelConsumption = in.readDouble();
		unitsPerLitre = in.readDouble();
		
		engineType = in.readInt();
	}
	


	/**
	 * Writes both image references ahead of the selector ones, then utilisations, hours, price,
	 * consumptions, unitsPerLitre and engineType; the Parcel constructor depends on this exact
	 * order.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeString(modelDescription);
		out.writeInt(imagePath);
		out.writeInt(americanImagePath);
		out.writeInt(modelSelector_imagePath);
		out.writeInt(modelSelector_americanImagePath);
		
		
		out.writeInt(idleUtilisation);
		out.writeInt(rehandlingShortCycleUtilisation);
		out.writeInt(rehandling50mCycleUtilisation);
		out.writeInt(roadingFlatUtilisation);
		out.writeInt(roadingHillUtilisation); 
		
		out.writeInt(machineHoursPerYear);
		out.writeDouble(fuelCostPerLitre);
		
		out.writeDouble(idleFuelConsumption);
		out.writeDouble(rehandlingShortCycleFuelConsumption);
		out.writeDouble(rehandling50mCycleFuelConsumption);
		out.writeDouble(roadingFlatFuelConsumption);
		out.writeDouble(roadingHillFuelConsumption);
		out.writeDouble(unitsPerLitre);
		
		out.writeInt(engineType);	
	}
	
	/**
	 * Hides the base CREATOR, so the framework rebuilds this subclass with all calculation fields
	 * rather than a plain base model.
	 */
	public static final Parcelable.Creator<Calculator_Data_Model427> CREATOR = new Parcelable.Creator<Calculator_Data_Model427>() {
		@Override
		public Calculator_Data_Model427 createFromParcel(Parcel in) {
			return new Calculator_Data_Model427(in);
		}

		@Override
		public Calculator_Data_Model427[] newArray(int size) {
			return new Calculator_Data_Model427[size];
		}
	};
	
	
	/**
	 * Calling it again with a known code gives the same figures because the table first resets the
	 * litre values; with an unknown code the old figures stay and are converted again.
	 */
	public void setEngineType(int engineType,JCBApplication app){
		this.engineType = engineType;
		
		switch(this.engineType){
			case fourTwoSeven:
				idleFuelConsumption 				= 2.28;
				rehandlingShortCycleFuelConsumption	= 15.72;
				rehandling50mCycleFuelConsumption	= 16.21;
				roadingFlatFuelConsumption			= 19.32;
				roadingHillFuelConsumption			= 30.05;								
				break;
			case fourTwoSix:
				idleFuelConsumption					= 2.46;
				rehandlingShortCycleFuelConsumption = 17.97; 
				rehandling50mCycleFuelConsumption   = 17.04;
				roadingFlatFuelConsumption			= 24.88;
				roadingHillFuelConsumption			= 33.41;
				break;
			case fourThreeSeven:
				idleFuelConsumption					= 2.49;
        		rehandlingShortCycleFuelConsumption = 17.50;
        		rehandling50mCycleFuelConsumption   = 16.53;
        		roadingFlatFuelConsumption			= 22.63;
        		roadingHillFuelConsumption			= 32.26;
				break;
			case fourThreeSix:
				idleFuelConsumption					= 2.7;
				rehandlingShortCycleFuelConsumption = 17.6259697068998;
				rehandling50mCycleFuelConsumption   = 18.4809617310181;
				roadingFlatFuelConsumption			= 32.91;
				roadingHillFuelConsumption			= 36.74;
				break;
				
		}
		
		
		// unitsPerLitre comes from convertLitres(1) before any branch, so the carbon calculation
		// can turn a saving back into litres whichever unit follows.
		String volumeType = app.settings.getVolume();
		unitsPerLitre = app.settings.convertLitres(1);
				
		// Any volume matching neither the first nor the second entry of the settings array falls
		// to the US-gallon branch.
		if (volumeType.equals(app.settings.volumes[0])) { // litres
			// do nothing
		} 
		else if (volumeType.equals(app.settings.volumes[1])) { // gallons
			idleFuelConsumption					= app.settings.litresToGallons(idleFuelConsumption);
	        rehandlingShortCycleFuelConsumption	= app.settings.litresToGallons(rehandlingShortCycleFuelConsumption);
	        rehandling50mCycleFuelConsumption   = app.settings.litresToGallons(rehandling50mCycleFuelConsumption);
	        roadingFlatFuelConsumption			= app.settings.litresToGallons(roadingFlatFuelConsumption);
	        roadingHillFuelConsumption			= app.settings.litresToGallons(roadingHillFuelConsumption);
		} else { // US gallons
			//Convert Litres to US gallons
			idleFuelConsumption					= app.settings.litresToUSGallons(idleFuelConsumption);
	        rehandlingShortCycleFuelConsumption	= app.settings.litresToUSGallons(rehandlingShortCycleFuelConsumption);
	        rehandling50mCycleFuelConsumption   = app.settings.litresToUSGallons(rehandling50mCycleFuelConsumption);
	        roadingFlatFuelConsumption			= app.settings.litresToUSGallons(roadingFlatFuelConsumption);
	        roadingHillFuelConsumption			= app.settings.litresToUSGallons(roadingHillFuelConsumption);
		}
		
	}
	
	/**
	 * Rounds half up: 3.456 becomes floor(345.6 + 0.5) / 100 = 3.46.
	 */
	private double roundToTwoDP(double value){
		return Math.floor(value * 100 + 0.5)/100;
	}
	
	/**
	 * Only the displayed price is rounded; the savings use the raw field.
	 */
	public double getFuelCost(){
		return roundToTwoDP(fuelCostPerLitre);
	}
	
	
	/**
	 * machineHoursPerYear times a short percentage is int arithmetic, and the division truncates
	 * before widening to long: 1234 hours at 33% gives 40722 / 100 = 407, not 407.22. The four
	 * helpers below work the same way.
	 */
	private long getRoadingFlatHoursPerYear(){
		return machineHoursPerYear * roadingFlatUtilisation / 100;
	}
	
	private long getRoadingHillHoursPerYear(){
		return machineHoursPerYear * roadingHillUtilisation / 100;
	}
	
	private long getRehandlingShortCycleHoursPerYear(){
		return machineHoursPerYear * rehandlingShortCycleUtilisation / 100;
	}
	
	
	private long getRehandling50mCycleHoursPerYear(){
		return machineHoursPerYear * rehandling50mCycleUtilisation / 100;
	}
	

	private long getIdleHoursPerYear(){
		return machineHoursPerYear * idleUtilisation / 100;
	}
	
	/**
	 * Returns a ratio minus one, with the numerator chosen by engine code: with this model at
	 * 19.32 and the other at 24.88, a fourTwoSeven instance gives 19.32 / 24.88 - 1 ≈ -0.2235, and
	 * any other code puts the other model on top. A zero denominator gives an infinite or NaN
	 * double, not an exception. The four methods below follow the same rule.
	 */
	private double getRoadingFlatImprovementInFuelConsumption(Calculator_Data_Model427 correspondingModel){
		if(engineType==fourTwoSeven)
			return ((this.roadingFlatFuelConsumption/correspondingModel.roadingFlatFuelConsumption)-1);
		else
			return ((correspondingModel.roadingFlatFuelConsumption/this.roadingFlatFuelConsumption)-1);
	}
	

	private double getRoadingHillImprovementInFuelConsumption(Calculator_Data_Model427 correspondingModel){
		if(engineType==fourTwoSeven)
			return ((this.roadingHillFuelConsumption/correspondingModel.roadingHillFuelConsumption)-1);
		else
			return ((correspondingModel.roadingHillFuelConsumption/this.roadingHillFuelConsumption)-1);
	}
		

	private double getIdleImprovementInFuelConsumption(Calculator_Data_Model427 correspondingModel){
		if(engineType==fourTwoSeven)
			return ((this.idleFuelConsumption/correspondingModel.idleFuelConsumption)-1);
		else
			return ((correspondingModel.idleFuelConsumption/this.idleFuelConsumption)-1);
	}
		
		private double getRehandlingShortCycleImprovementInFuelConsumption(Calculator_Data_Model427 correspondingModel){
			if(engineType==fourTwoSeven)
				return ((this.rehandlingShortCycleFuelConsumption/correspondingModel.rehandlingShortCycleFuelConsumption)-1);
			else
				return ((correspondingModel.rehandlingShortCycleFuelConsumption/this.rehandlingShortCycleFuelConsumption)-1);
		}
		
	private double getRehandling50mCycleImprovementInFuelConsumption(Calculator_Data_Model427 correspondingModel){
		if(engineType==fourTwoSeven)
			return ((this.rehandling50mCycleFuelConsumption/correspondingModel.rehandling50mCycleFuelConsumption)-1);
		else
			return ((correspondingModel.rehandling50mCycleFuelConsumption/this.rehandling50mCycleFuelConsumption)-1);
	}
		
	
	/**
	 * Multiplies hourly consumption by the truncated hours and prints both factors and the product
	 * to standard output; the other four activities follow the same pattern.
	 */
	private double getRoadingFlatFuelConsumptionPerYear(){
		System.out.println("("+engineType+") "+"Roading flat "+roadingFlatFuelConsumption  +" * " +getRoadingFlatHoursPerYear()  +" = "+(roadingFlatFuelConsumption  * getRoadingFlatHoursPerYear()));
		return roadingFlatFuelConsumption  * getRoadingFlatHoursPerYear(); 
	}
	
	private double getRoadingHillFuelConsumptionPerYear(){
		System.out.println("("+engineType+") "+"roading hill "+roadingHillFuelConsumption +" * " +getRoadingHillHoursPerYear() +" = "+(roadingHillFuelConsumption  * getRoadingHillHoursPerYear()));
		return roadingHillFuelConsumption  * getRoadingHillHoursPerYear(); 
	}
	
	private double getRehandlingShortCycleFuelConsumptionPerYear(){
		System.out.println("("+engineType+") "+"shortcycle "+rehandlingShortCycleFuelConsumption +" * " +getRehandlingShortCycleHoursPerYear() +" = "+(rehandlingShortCycleFuelConsumption*getRehandlingShortCycleHoursPerYear()));
		return rehandlingShortCycleFuelConsumption  * getRehandlingShortCycleHoursPerYear(); 
	}
	
	private double getRehandling50mCycleFuelConsumptionPerYear(){
		System.out.println("("+engineType+") "+"50m "+rehandling50mCycleFuelConsumption +" * " +getRehandling50mCycleHoursPerYear() +" = "+(rehandling50mCycleFuelConsumption  * getRehandling50mCycleHoursPerYear()));
		return rehandling50mCycleFuelConsumption  * getRehandling50mCycleHoursPerYear(); 
	}
	
	private double getIdleFuelConsumptionPerYear(){
		System.out.println("("+engineType+") "+"Idle "+idleFuelConsumption  +" * " +getIdleHoursPerYear()  +" = "+(idleFuelConsumption  * getIdleHoursPerYear()));
		return idleFuelConsumption  * getIdleHoursPerYear(); 
	}
	
	/**
	 * Calls each activity method once for the log line and again for the sum, so each activity's
	 * line is printed twice per call.
	 */
	private double getFuelConsumptionPerYear(){
		System.out.println(getRoadingFlatFuelConsumptionPerYear() +" - "+ getRoadingHillFuelConsumptionPerYear() +" - "+ getIdleFuelConsumptionPerYear() +" - "+ getRehandlingShortCycleFuelConsumptionPerYear() +" - "+ getRehandling50mCycleFuelConsumptionPerYear());
		
		return getRoadingFlatFuelConsumptionPerYear() + getRoadingHillFuelConsumptionPerYear() + getIdleFuelConsumptionPerYear() + 	getRehandlingShortCycleFuelConsumptionPerYear() +  getRehandling50mCycleFuelConsumptionPerYear();
	}
	
	/**
	 * Each side is computed from its own hours, percentages and consumptions. For fourTwoSeven or
	 * fourThreeSeven the result is the other model's total minus this one's, otherwise the
	 * reverse: a 427 using 9000 a year against another using 10000 gives 1000.
	 */
	private double internal_getFuelConsumptionSavingPerYear(Calculator_Data_Model427 correspondingModel){
		if(engineType==fourTwoSeven || engineType==fourThreeSeven)//if selected model is 427 or 437 then reverse order
			return correspondingModel.getFuelConsumptionPerYear() - this.getFuelConsumptionPerYear();
		else
			return this.getFuelConsumptionPerYear() - correspondingModel.getFuelConsumptionPerYear();
	}
	

	/**
	 * The whole difference is priced at this instance's fuelCostPerLitre, unrounded, whatever
	 * price the other model holds.
	 */
	private double internal_getFuelCostSaving(Calculator_Data_Model427 correspondingModel){
		double val = internal_getFuelConsumptionSavingPerYear(correspondingModel);
		return fuelCostPerLitre * val;
	}
	
	/**
	 * Scales the yearly fuel saving, in litres, by 2.6694 kg per litre, so 100 litres give 266.94.
	 */
	private double internal_getCarbonFootPrintSaving(Calculator_Data_Model427 correspondingModel){
		double val = internal_getFuelConsumptionSavingPerYear(correspondingModel);
		// Dividing by unitsPerLitre turns a saving in the settings unit back into litres before
		// the factor applies, so the same litres give the same figure in any unit.
		return 2.6694 * val / unitsPerLitre;
	}
	
	/**
	 * Multiplies the yearly saving by the years and rounds half up to a whole number: 120.4 a year
	 * over 3 years gives floor(361.2 + 0.5) = 361. The carbon and cost versions below round the
	 * same way.
	 */
	public long getFuelConsumptionSaving(int numberOfYears,Calculator_Data_Model427 correspondingModel){
		double val = internal_getFuelConsumptionSavingPerYear(correspondingModel);
		return (long)Math.floor((val * numberOfYears)+.5); 
	}
	
	
	public long getCarbonFootPrintSaving(int numberOfYears,Calculator_Data_Model427 correspondingModel){
		double val = internal_getCarbonFootPrintSaving(correspondingModel);
		return (long) Math.floor((val * numberOfYears)+.5);
	}

	/**
	 * The yearly cost saving isn't rounded before multiplying, so rounding happens once at the
	 * end; zero years gives 0.
	 */
	public long getFuelCostSaving(int numberOfYears,Calculator_Data_Model427 correspondingModel){
		double val = internal_getFuelCostSaving(correspondingModel);
		return (long)Math.floor((val*numberOfYears)+.5);
	}
	
		
	
}
