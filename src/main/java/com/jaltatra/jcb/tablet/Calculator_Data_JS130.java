package com.jaltatra.jcb.tablet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fuel-saving calculator data for two engine variants. Savings compare this instance with one of
 * the other engine type. The fuel figures stay zero until setEngineType is called.
 */
public class Calculator_Data_JS130  extends Calculator_Data_Model implements Parcelable {
    short idleUtilisation = 0;
    short trackingUtilisation = 0;
    short excavatingUtilisation = 0;
    short gradingUtilisation = 0;
    short loadingUtilisation = 0;

    int machineHoursPerYear = 0;
    double fuelCostPerLitre = 0;

    public static final int js130T4 = 0;
    public static final int js130T3 = 1;

    double idleFuelConsumption = 0;
    double trackingFuelConsumption = 0;
    double excavatingFuelConsumption = 0;
    double gradingFuelConsumption = 0;
    double loadingFuelConsumption = 0;
    double unitsPerLitre = 1; // units per litre of the figures above (1 for litres), for CO2e

    int engineType = 0;


	public static final Parcelable.Creator<Calculator_Data_JS130> CREATOR = new Parcelable.Creator<Calculator_Data_JS130>() {
	public Calculator_Data_JS130 createFromParcel(Parcel in) {
	    return new Calculator_Data_JS130(in);
	}
	
	public Calculator_Data_JS130[] newArray(int size) {
	    return new Calculator_Data_JS130[size];
	}
    };
    
    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field means changing both methods together.
     */
    public Calculator_Data_JS130(Parcel in) {
	name = in.readString();
	modelDescription = in.readString();
	imagePath = in.readInt();
	americanImagePath = in.readInt();
	modelSelector_imagePath = in.readInt();
	modelSelector_americanImagePath = in.readInt();

	// Utilisation values travel as ints and are narrowed back to short here.
	idleUtilisation = (short)in.readInt();
	trackingUtilisation = (short)in.readInt();
	excavatingUtilisation = (short)in.readInt();
	gradingUtilisation = (short)in.readInt();
	loadingUtilisation = (short)in.readInt();

	machineHoursPerYear = in.readInt();
	fuelCostPerLitre = in.readDouble();

	idleFuelConsumption = in.readDouble();
	trackingFuelConsumption = in.readDouble();
	excavatingFuelConsumption = in.readDouble();
	gradingFuelConsumption = in.readDouble();
	loadingFuelConsumption = in.readDouble();
	unitsPerLitre = in.readDouble();

	engineType = in.readInt();
    }
    public Calculator_Data_JS130(String name, int imagePath, int americanImagePath, int modelSelector_imagePath, int modelSelector_americanImagePath) {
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
	out.writeInt(trackingUtilisation);
	out.writeInt(excavatingUtilisation);
	out.writeInt(gradingUtilisation);
	out.writeInt(loadingUtilisation);

	out.writeInt(machineHoursPerYear);
	out.writeDouble(fuelCostPerLitre);

	out.writeDouble(idleFuelConsumption);
	out.writeDouble(trackingFuelConsumption);
	out.writeDouble(excavatingFuelConsumption);
	out.writeDouble(gradingFuelConsumption);
	out.writeDouble(loadingFuelConsumption);
	out.writeDouble(unitsPerLitre);

	out.writeInt(engineType);
    }

    /**
     * Sets the hourly fuel figure for each activity, then converts them to the user's volume unit.
     * Only js130T3 and js130T4 reset the figures to litre values. Any other value keeps the
     * current figures, and the conversion below is applied to them again.
     */
    public void setEngineType(int engineType, JCBApplication globalVariable) {
	this.engineType = engineType;
	switch(engineType) {
	case js130T3:
	    // all figures for fuel usage is in litres per hour
	    idleFuelConsumption = 2.3;
	    trackingFuelConsumption = 16.11;
	    excavatingFuelConsumption = 18.73;
	    gradingFuelConsumption = 17.62;
	    loadingFuelConsumption = 18.18;
	    break;
	case js130T4:
	    idleFuelConsumption = 1.92;
	    trackingFuelConsumption = 15.045;
	    excavatingFuelConsumption = 17.21;
	    gradingFuelConsumption = 15.78;
	    loadingFuelConsumption = 16.495;
	}
	
	String volume = globalVariable.settings.getVolume();
	boolean litres = volume.equals(globalVariable.settings.volumes[0]);
	boolean gallons = volume.equals(globalVariable.settings.volumes[1]);  // else usgallons
	unitsPerLitre = globalVariable.settings.convertLitres(1);
	// The if(gallons)/else sits wholly inside if(!litres), so nothing is converted when litres is
	// selected. Any volume other than the first two entries is treated as US gallons.
	if(!litres) 
	    if(gallons) {
		idleFuelConsumption = globalVariable.settings.litresToGallons(idleFuelConsumption);
		trackingFuelConsumption = globalVariable.settings.litresToGallons(trackingFuelConsumption);
		excavatingFuelConsumption = globalVariable.settings.litresToGallons(excavatingFuelConsumption);
		gradingFuelConsumption = globalVariable.settings.litresToGallons(gradingFuelConsumption);
		loadingFuelConsumption = globalVariable.settings.litresToGallons(loadingFuelConsumption);
	    } else {
		idleFuelConsumption = globalVariable.settings.litresToUSGallons(idleFuelConsumption);
		trackingFuelConsumption = globalVariable.settings.litresToUSGallons(trackingFuelConsumption);
		excavatingFuelConsumption = globalVariable.settings.litresToUSGallons(excavatingFuelConsumption);
		gradingFuelConsumption = globalVariable.settings.litresToUSGallons(gradingFuelConsumption);
		loadingFuelConsumption = globalVariable.settings.litresToUSGallons(loadingFuelConsumption);
	    }
    }
    /**
     * Rounds half up to two decimals, e.g. 3.456 becomes floor(346.1) / 100 = 3.46. A negative
     * half moves toward zero: -0.125 becomes floor(-12.0) / 100 = -0.12.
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
     * example, 1550 hours at 40 gives 620.
     * Utilisation is treated as a percentage.
     */
    private long getGradingHoursPerYear() {
	return machineHoursPerYear * gradingUtilisation / 100;
    }

    private long getLoadingHoursPerYear() {
	return machineHoursPerYear * loadingUtilisation / 100;
    }

    private long getTrackingHoursPerYear() {
	return machineHoursPerYear * trackingUtilisation / 100;
    }

    private long getExcavatingHoursPerYear() {
	return machineHoursPerYear * excavatingUtilisation / 100;
    }

    private long getIdleHoursPerYear() {
	return machineHoursPerYear * idleUtilisation / 100;
    }

    /**
     * Ratio minus one. With one machine of each type, either branch gives T3 over T4 minus one,
     * e.g. 17.62 / 15.78 - 1 is about 0.117. A zero divisor, as before setEngineType, yields
     * Infinity or NaN rather than an exception.
     */
    private double getGradingImprovementInFuelConsumption(Calculator_Data_JS130 otherMachine) {
	// if this machine is not at default engine type then
	// as in the default case we divide the other machines fuel consumption by this one,
	// reversing the expression here will get us the correct figures
	double answer;
	if(engineType==js130T3) 
	    answer = gradingFuelConsumption / otherMachine.gradingFuelConsumption - 1.0;
	else 
	    answer = otherMachine.gradingFuelConsumption / gradingFuelConsumption - 1.0;
	
	return answer;

    }

    private double getLoadingImprovementInFuelConsumption(Calculator_Data_JS130 otherMachine) {
	// if this machine is not at default engine type then
	// as in the default case we divide the other machines fuel consumption by this one,
	// reversing the expression here will get us the correct figures
	double answer;
	if(engineType==js130T3) 
	    answer = loadingFuelConsumption / otherMachine.loadingFuelConsumption - 1.0;
	else 
	    answer = otherMachine.loadingFuelConsumption / loadingFuelConsumption - 1.0;

	return answer;

    }

    private double getIdleImprovementInFuelConsumption(Calculator_Data_JS130 otherMachine) {
	// if this machine is not at default engine type then
	// as in the default case we divide the other machines fuel consumption by this one,
	// reversing the expression here will get us the correct figures
	double answer;
	if(engineType==js130T3) 
		answer = idleFuelConsumption / otherMachine.idleFuelConsumption - 1.0;
	else 
		answer = otherMachine.idleFuelConsumption / idleFuelConsumption - 1.0;

	return answer;

    }

    private double getTrackingImprovementInFuelConsumption(Calculator_Data_JS130 otherMachine) {
	// if this machine is not at default engine type then
	// as in the default case we divide the other machines fuel consumption by this one,
	// reversing the expression here will get us the correct figures

		double answer;
		if(engineType==js130T3) 
			answer = trackingFuelConsumption / otherMachine.trackingFuelConsumption - 1.0;
		else 
			answer = otherMachine.trackingFuelConsumption / trackingFuelConsumption - 1.0;	
		
		return answer;

    }

    private double getExcavatingImprovementInFuelConsumption(Calculator_Data_JS130 otherMachine) {
	// if this machine is not at default engine type then
	// as in the default case we divide the other machines fuel consumption by this one,
	// reversing the expression here will get us the correct figures
		double answer;
		if(engineType==js130T3) 
			answer = excavatingFuelConsumption / otherMachine.excavatingFuelConsumption - 1.0;
		else 
			answer = otherMachine.excavatingFuelConsumption / excavatingFuelConsumption - 1.0;	
		
		return answer;

    }

    /**
     * Annual fuel for this activity, in the unit chosen by setEngineType: the hourly figure times
     * whole hours. Logs to standard output on every call.
     */
    private double getGradingFuelConsumptionPerYear() {
	System.out.println("("+engineType+") Grading "+gradingFuelConsumption+" * "+getGradingHoursPerYear()+" = "+(gradingFuelConsumption * getGradingHoursPerYear()));
	return (gradingFuelConsumption * getGradingHoursPerYear());
    }

    private double getLoadingFuelConsumptionPerYear() {
	System.out.println("("+engineType+") Loading "+loadingFuelConsumption+" * "+getLoadingHoursPerYear()+" = "+(loadingFuelConsumption * getLoadingHoursPerYear()));
	return (loadingFuelConsumption * getLoadingHoursPerYear());
    }

    private double getTrackingFuelConsumptionPerYear() {
	System.out.println("("+engineType+") Tracking "+trackingFuelConsumption+" * "+getTrackingHoursPerYear()+" = "+(trackingFuelConsumption * getTrackingHoursPerYear()));
	return (trackingFuelConsumption * getTrackingHoursPerYear());
    }

    private double getExcavatingFuelConsumptionPerYear() {
	System.out.println("("+engineType+") Excavating "+excavatingFuelConsumption+" * "+getExcavatingHoursPerYear()+" = "+(excavatingFuelConsumption * getExcavatingHoursPerYear()));
	return (excavatingFuelConsumption * getExcavatingHoursPerYear());
    }

    private double getIdleFuelConsumptionPerYear() {
	System.out.println("("+engineType+") Idle "+idleFuelConsumption+" * "+getIdleHoursPerYear()+" = "+(idleFuelConsumption * getIdleHoursPerYear()));
	return (idleFuelConsumption * getIdleHoursPerYear());
    }

    /**
     * Each activity term is computed twice, once for the log line and once for the sum, so every
     * activity logs twice per call.
     */
    private double getFuelConsumptionPerYear() {
	System.out.println(getGradingFuelConsumptionPerYear()+" - "+getLoadingFuelConsumptionPerYear()+" - "+getIdleFuelConsumptionPerYear()+" - "+getTrackingFuelConsumptionPerYear()+" - "+getExcavatingFuelConsumptionPerYear());
	return (
			getGradingFuelConsumptionPerYear() +
			getLoadingFuelConsumptionPerYear() +
			getIdleFuelConsumptionPerYear() +
			getTrackingFuelConsumptionPerYear() +
			getExcavatingFuelConsumptionPerYear());
    }
    /**
     * With one machine of each type, both branches give T3 consumption minus T4 consumption, so a
     * positive value means T4 uses less. Any engineType other than js130T4 takes the second
     * branch.
     */
    private double internal_getFuelConsumptionSavingPerYear(Calculator_Data_JS130 otherMachine) {
	// if this machine is not at default engine type then
	// as in the default case we subtract our machine from the other machine,
	// reversing the expression here will get us the correct figure
	if(engineType==js130T4) 
		return (otherMachine.getFuelConsumptionPerYear() - getFuelConsumptionPerYear());
	else 
		return (getFuelConsumptionPerYear() - otherMachine.getFuelConsumptionPerYear());
	
    }
    private double internal_getFuelCostSaving(Calculator_Data_JS130 otherMachine) {
	double answer = internal_getFuelConsumptionSavingPerYear(otherMachine);
	// Uses the unrounded fuelCostPerLitre, not getFuelCost().
	answer = answer * fuelCostPerLitre;
	return answer;
    }

    private double internal_getCarbonFootPrintSaving(Calculator_Data_JS130 otherMachine) {
	double answer = internal_getFuelConsumptionSavingPerYear(otherMachine);
	// The annual fuel saving in litres times the fixed factor, e.g. 100 litres give 266.94.
	answer = answer / unitsPerLitre * 2.6694;
	return answer;
    }

    /**
     * Saving over noOfYears, floored rather than rounded. So 12.9 becomes 12, and a negative
     * saving moves away from zero: -12.1 becomes -13.
     */
    public long getFuelConsumptionSaving(int noOfYears, Calculator_Data_JS130 otherMachine) {
	double answer = internal_getFuelConsumptionSavingPerYear(otherMachine);
	answer = answer * noOfYears;
	return (long)(Math.floor(answer));
    }

    /**
     * Floored the same way as getFuelConsumptionSaving, after multiplying by noOfYears.
     */
    public long getCarbonFootPrintSaving(int noOfYears, Calculator_Data_JS130 otherMachine) {
	double answer = internal_getCarbonFootPrintSaving(otherMachine);
	answer = answer * noOfYears;

	return (long)(Math.floor(answer));
    }
    /**
     * Annual cost saving times noOfYears, floored. The sign follows the T3-minus-T4 orientation of
     * the consumption saving.
     */
    public long getFuelCostSaving(int noOfYears, Calculator_Data_JS130 otherMachine) {
	double answer = internal_getFuelCostSaving(otherMachine);
	answer = answer * noOfYears;
	return (long)(Math.floor(answer));
    }
}
