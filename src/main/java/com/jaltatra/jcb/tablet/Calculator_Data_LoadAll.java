package com.jaltatra.jcb.tablet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fuel-saving calculator data for two engine ratings. The fuel figures stay zero until
 * setEngineType is called. Savings compare this instance with one of the other rating.
 */
public class Calculator_Data_LoadAll  extends Calculator_Data_Model implements Parcelable {
    
    short idleUtilisation = 0;
    short roadingUtilisation = 0;
    short rehandlingUtilisation = 0;
    short towingUtilisation = 0;
    short placingUtilisation = 0;

    int machineHoursPerYear = 0;
    double fuelCostPerLitre = 0;

    public static final int ninety_three_kW = 0;
    public static final int ninety_seven_kW = 1;

    double roading_fuelConsumption = 0;
    double rehandling_fuelConsumption = 0;
    double towing_fuelConsumption = 0;
    double idle_fuelConsumption = 0;
    double placing_fuelConsumption = 0;
    double unitsPerLitre = 1; // units per litre of the figures above (1 for litres), for CO2e
    
    int engineType = 0;

	public static final Parcelable.Creator<Calculator_Data_LoadAll> CREATOR = new Parcelable.Creator<Calculator_Data_LoadAll>() {
	public Calculator_Data_LoadAll createFromParcel(Parcel in) {
	    return new Calculator_Data_LoadAll(in);
	}
	
	public Calculator_Data_LoadAll[] newArray(int size) {
	    return new Calculator_Data_LoadAll[size];
	}
    };
    
    /**
     * Must read fields in the same order writeToParcel writes them, so any change must be made in
     * both methods.
     */
    public Calculator_Data_LoadAll(Parcel in) {
	name = in.readString();
	modelDescription = in.readString();
	imagePath = in.readInt();
	americanImagePath = in.readInt();
	modelSelector_imagePath = in.readInt();
	modelSelector_americanImagePath = in.readInt();

	// Utilisation values travel as ints and are narrowed back to short here.
	idleUtilisation = (short)in.readInt();
	roadingUtilisation = (short)in.readInt();
	rehandlingUtilisation = (short)in.readInt();
	towingUtilisation = (short)in.readInt();
	placingUtilisation = (short)in.readInt();

	machineHoursPerYear = in.readInt();
	fuelCostPerLitre = in.readDouble();

	roading_fuelConsumption = in.readDouble();
	rehandling_fuelConsumption = in.readDouble();
	towing_fuelConsumption = in.readDouble();
	idle_fuelConsumption = in.readDouble();
	placing_fuelConsumption = in.readDouble();
	unitsPerLitre = in.readDouble();

	engineType = in.readInt();
    }
    public Calculator_Data_LoadAll(String name, int imagePath, int americanImagePath, int modelSelector_imagePath, int modelSelector_americanImagePath) {
	super(name, imagePath, americanImagePath, modelSelector_imagePath, modelSelector_americanImagePath);
    }
    
    public void writeToParcel(Parcel out, int flags) {
	out.writeString(name);
	out.writeString(modelDescription);
	out.writeInt(imagePath);
	out.writeInt(americanImagePath);
	out.writeInt(modelSelector_imagePath);
	out.writeInt(modelSelector_americanImagePath);

	out.writeInt(idleUtilisation);
	out.writeInt(roadingUtilisation);
	out.writeInt(rehandlingUtilisation);
	out.writeInt(towingUtilisation);
	out.writeInt(placingUtilisation);

	out.writeInt(machineHoursPerYear);
	out.writeDouble(fuelCostPerLitre);

	out.writeDouble(roading_fuelConsumption);
	out.writeDouble(rehandling_fuelConsumption);
	out.writeDouble(towing_fuelConsumption);
	out.writeDouble(idle_fuelConsumption);
	out.writeDouble(placing_fuelConsumption);
	out.writeDouble(unitsPerLitre);

	out.writeInt(engineType);
    }

    /**
     * The 97 kW litre figures are written first and serve every engineType other than
     * ninety_three_kW, which overrides them. Each call resets the litre values before converting,
     * so calling again does not compound the unit conversion.
     */
    public void setEngineType(int engineType, JCBApplication globalVariable) {
	this.engineType = engineType;
	roading_fuelConsumption = 17.5;
	rehandling_fuelConsumption = 19.1;
	towing_fuelConsumption = 18.6;
	idle_fuelConsumption = 2.0;
	placing_fuelConsumption = 9.6;

	if(engineType == ninety_three_kW) {
	    // all figures for fuel usage is in litres per hour
	    roading_fuelConsumption = 14.9;
	    rehandling_fuelConsumption = 16.6;
	    towing_fuelConsumption = 16.3;
	    idle_fuelConsumption = 2.0;
	    placing_fuelConsumption = 8.4;
	}
	String volume = globalVariable.settings.getVolume();
	boolean litres = volume.equals(globalVariable.settings.volumes[0]);
	boolean gallons = volume.equals(globalVariable.settings.volumes[1]);  // else usgallons
	unitsPerLitre = globalVariable.settings.convertLitres(1);
	// The if(gallons)/else sits wholly inside if(!litres), so litres leaves the figures untouched.
	// Any volume other than the first two entries is converted to US gallons.
	if(!litres) 
	    if(gallons) {
		idle_fuelConsumption = globalVariable.settings.litresToGallons(idle_fuelConsumption);
		roading_fuelConsumption = globalVariable.settings.litresToGallons(roading_fuelConsumption);
		rehandling_fuelConsumption = globalVariable.settings.litresToGallons(rehandling_fuelConsumption);
		towing_fuelConsumption = globalVariable.settings.litresToGallons(towing_fuelConsumption);
		placing_fuelConsumption = globalVariable.settings.litresToGallons(placing_fuelConsumption);
	    } else {
		idle_fuelConsumption = globalVariable.settings.litresToUSGallons(idle_fuelConsumption);
		roading_fuelConsumption = globalVariable.settings.litresToUSGallons(roading_fuelConsumption);
		rehandling_fuelConsumption = globalVariable.settings.litresToUSGallons(rehandling_fuelConsumption);
		towing_fuelConsumption = globalVariable.settings.litresToUSGallons(towing_fuelConsumption);
		placing_fuelConsumption = globalVariable.settings.litresToUSGallons(placing_fuelConsumption);
	    }
    }
    
    /**
     * Rounds half up to two decimals, e.g. 3.456 becomes 3.46.
     */
    private double roundToTwoDP(double in) {
	double value = in;
	value = (value * 100 + .5);
        value = Math.floor(value) / 100;
	return value;
    }

    public double getFuelCost() {
	return (roundToTwoDP(fuelCostPerLitre));
    }

    /**
     * The multiply runs before the integer division, so only the part of an hour is dropped. For
     * example, 1550 hours at 40 percent gives 620.
     */
    private long getRoadingHoursPerYear() {
	return machineHoursPerYear * roadingUtilisation / 100;
    }
    private long getRehandlingHoursPerYear() {
	return machineHoursPerYear * rehandlingUtilisation / 100;
    }
    private long getTowingHoursPerYear() {
	return machineHoursPerYear * towingUtilisation / 100;
    }
    private long getIdleHoursPerYear() {
	return machineHoursPerYear * idleUtilisation / 100;
    }
    private long getPlacingHoursPerYear() {
	return machineHoursPerYear * placingUtilisation / 100;
    }

    /**
     * With one machine of each rating, either branch gives the 97 kW figure over the 93 kW figure
     * minus one, e.g. roading 17.5 / 14.9 - 1 is about 0.174. A zero divisor gives Infinity or
     * NaN.
     */
    private double getRoadingImprovementInFuelConsumption(Calculator_Data_LoadAll otherMachine) {

	// if this machine is not at default engine type then
	// as in the default case we divide the other machines fuel consumption by this one,
	// reversing the expression here will get us the correct figures
	double answer;
	if(engineType==ninety_three_kW) 
	    answer = roading_fuelConsumption / otherMachine.roading_fuelConsumption - 1.0;
	else
	    answer = otherMachine.roading_fuelConsumption / roading_fuelConsumption - 1.0;
	
	return answer;

    }

    private double getRehandlingImprovementInFuelConsumption(Calculator_Data_LoadAll otherMachine) {

		// if this machine is not at default engine type then
		// as in the default case we divide the other machines fuel consumption by this one,
		// reversing the expression here will get us the correct figures
		double answer;
		if(engineType==ninety_three_kW) 
		    answer = rehandling_fuelConsumption / otherMachine.rehandling_fuelConsumption - 1.0;
		else
		    answer = otherMachine.rehandling_fuelConsumption / rehandling_fuelConsumption - 1.0;
		
		return answer;
	
    }

    private double getTowingImprovementInFuelConsumption(Calculator_Data_LoadAll otherMachine) {

		// if this machine is not at default engine type then
		// as in the default case we divide the other machines fuel consumption by this one,
		// reversing the expression here will get us the correct figures
		double answer;
		if(engineType==ninety_three_kW) 
		    answer = towing_fuelConsumption / otherMachine.towing_fuelConsumption - 1.0;
		else
		    answer = otherMachine.towing_fuelConsumption / towing_fuelConsumption - 1.0;
		
		return answer;
	
    }

    private double getIdleImprovementInFuelConsumption(Calculator_Data_LoadAll otherMachine) {

		// if this machine is not at default engine type then
		// as in the default case we divide the other machines fuel consumption by this one,
		// reversing the expression here will get us the correct figures
		double answer;
		if(engineType==ninety_three_kW) 
		    answer = idle_fuelConsumption / otherMachine.idle_fuelConsumption - 1.0;
		else
		    answer = otherMachine.idle_fuelConsumption / idle_fuelConsumption - 1.0;
		
		return answer;
	
    }

    private double getPlacingImprovementInFuelConsumption(Calculator_Data_LoadAll otherMachine) {

		// if this machine is not at default engine type then
		// as in the default case we divide the other machines fuel consumption by this one,
		// reversing the expression here will get us the correct figures
		double answer;
		if(engineType==ninety_three_kW) 
		    answer = placing_fuelConsumption / otherMachine.placing_fuelConsumption - 1.0;
		else
		    answer = otherMachine.placing_fuelConsumption / placing_fuelConsumption - 1.0;
		
		return answer;
	
    }

    /**
     * Whole hours times the hourly figure times the price already rounded to two decimals. The
     * product is then rounded again to two decimals.
     */
    private double getRoadingFuelCost() {
	return roundToTwoDP(getRoadingHoursPerYear() * roading_fuelConsumption * getFuelCost());
    }

    private double getRehandlingFuelCost() {
	return roundToTwoDP(getRehandlingHoursPerYear() * rehandling_fuelConsumption * getFuelCost());
    }

    private double getTowingFuelCost() {
	return roundToTwoDP(getTowingHoursPerYear() * towing_fuelConsumption * getFuelCost());
    }

    private double getIdleFuelCost() {
	return roundToTwoDP(getIdleHoursPerYear() * idle_fuelConsumption * getFuelCost());
    }

    private double getPlacingFuelCost() {
	return roundToTwoDP(getPlacingHoursPerYear() * placing_fuelConsumption * getFuelCost());
    }

    /**
     * Other machine's cost minus this one's, rounded half up to a whole unit, e.g. 120.40 - 95.75
     * = 24.65 becomes 25. Unlike the consumption saving, the sign does not depend on engineType:
     * it is positive when the other machine costs more.
     */
    private double getRoadingVarianceFuelCost(Calculator_Data_LoadAll otherMachine) {
	return Math.floor(otherMachine.getRoadingFuelCost() - getRoadingFuelCost() + 0.5);
    }
    private double getRehandlingVarianceFuelCost(Calculator_Data_LoadAll otherMachine) {
	return Math.floor(otherMachine.getRehandlingFuelCost() - getRehandlingFuelCost() + 0.5);
    }
    private double getTowingVarianceFuelCost(Calculator_Data_LoadAll otherMachine) {
	return Math.floor(otherMachine.getTowingFuelCost() - getTowingFuelCost() + 0.5);
    }
    private double getIdleVarianceFuelCost(Calculator_Data_LoadAll otherMachine) {
	return Math.floor(otherMachine.getIdleFuelCost() - getIdleFuelCost() + 0.5);
    }
    private double getPlacingVarianceFuelCost(Calculator_Data_LoadAll otherMachine) {
	return Math.floor(otherMachine.getPlacingFuelCost() - getPlacingFuelCost() + 0.5);
    }

    private double getRoadingFuelConsumptionPerYear() {
	// The log shows the value rounded half up to a whole number, but the method returns it
	// unrounded.
	System.out.println("("+engineType+") Roading "+roading_fuelConsumption+" * "+getRoadingHoursPerYear()+" = "+(long)(Math.floor(roading_fuelConsumption * getRoadingHoursPerYear()+0.5)));
	return roading_fuelConsumption * getRoadingHoursPerYear();
    }
    private double getRehandlingFuelConsumptionPerYear() {
	System.out.println("("+engineType+") Rehandling "+rehandling_fuelConsumption+" * "+getRehandlingHoursPerYear()+" = "+(long)(Math.floor(rehandling_fuelConsumption * getRehandlingHoursPerYear()+0.5)));
	return rehandling_fuelConsumption * getRehandlingHoursPerYear();
    }
    private double getTowingFuelConsumptionPerYear() {
	System.out.println("("+engineType+") Towing "+towing_fuelConsumption+" * "+getTowingHoursPerYear()+" = "+(long)(Math.floor(towing_fuelConsumption * getTowingHoursPerYear()+0.5)));
	return towing_fuelConsumption * getTowingHoursPerYear();
    }
    private double getIdleFuelConsumptionPerYear() {
	System.out.println("("+engineType+") Idle "+idle_fuelConsumption+" * "+getIdleHoursPerYear()+" = "+(long)(Math.floor(idle_fuelConsumption * getIdleHoursPerYear()+0.5)));
	return idle_fuelConsumption * getIdleHoursPerYear();
    }
    private double getPlacingFuelConsumptionPerYear() {
	System.out.println("("+engineType+") Placing "+placing_fuelConsumption+" * "+getPlacingHoursPerYear()+" = "+(long)(Math.floor(placing_fuelConsumption * getPlacingHoursPerYear()+0.5)));
	return placing_fuelConsumption * getPlacingHoursPerYear();
    }
    /**
     * Each term is computed twice, once for the log and once for the sum, so each activity logs
     * twice per call.
     */
    private double getFuelConsumptionPerYear() {
	System.out.println(getRoadingFuelConsumptionPerYear()+" - "+getRehandlingFuelConsumptionPerYear()+" - "+getTowingFuelConsumptionPerYear()+" - "+getIdleFuelConsumptionPerYear()+" - "+getPlacingFuelConsumptionPerYear());
	return getRoadingFuelConsumptionPerYear()+getRehandlingFuelConsumptionPerYear()+getTowingFuelConsumptionPerYear()+getIdleFuelConsumptionPerYear()+getPlacingFuelConsumptionPerYear();
    }

    /**
     * Sums per-activity variances that are each already rounded to a whole unit. The result can
     * differ by a few units from rounding the total once.
     */
    public double getFuelCostSavingPerYear(Calculator_Data_LoadAll otherMachine) {
	return (
	getRoadingVarianceFuelCost(otherMachine) +
	getRehandlingVarianceFuelCost(otherMachine) +
	getTowingVarianceFuelCost(otherMachine) +
	getIdleVarianceFuelCost(otherMachine) +
	getPlacingVarianceFuelCost(otherMachine));
    }

    /**
     * With one machine of each rating, this is always 97 kW consumption minus 93 kW consumption,
     * rounded half up to a whole unit. A positive value means the 93 kW machine uses less. The log
     * line computes both totals one extra time.
     */
    public double getFuelConsumptionSavingPerYear(Calculator_Data_LoadAll otherMachine) {
	System.out.println("me: "+this.getFuelConsumptionPerYear()+" him: "+otherMachine.getFuelConsumptionPerYear());
		// if this machine is not at default engine type then
		// as in the default case we subtract our machine from the other machine,
		// reversing the expression here will get us the correct figure
		if(engineType==ninety_three_kW) 
			return (Math.floor(otherMachine.getFuelConsumptionPerYear() - this.getFuelConsumptionPerYear() + 0.5));
		else 
			return (Math.floor(this.getFuelConsumptionPerYear() - otherMachine.getFuelConsumptionPerYear() + 0.5));
	
    }

    /**
     * Same orientation as the consumption saving. The fixed factor is applied to the unrounded
     * difference in litres, and rounding happens only once at the end, e.g. 1000 litres * 2.6694 =
     * 2669.4 becomes 2669.
     */
    public long getCarbonFootPrintSaving(Calculator_Data_LoadAll otherMachine) {

		if(engineType==ninety_three_kW) 
			return (long)(Math.floor((otherMachine.getFuelConsumptionPerYear() - this.getFuelConsumptionPerYear()) 
						/ unitsPerLitre * 2.6694 + 0.5));
		else 
			return (long)(Math.floor((this.getFuelConsumptionPerYear() - otherMachine.getFuelConsumptionPerYear()) 
						/ unitsPerLitre * 2.6694 + 0.5));

	
	}

}
