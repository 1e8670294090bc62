/*
 * Holds one telehandler model's fuel figures and usage split, and works out yearly and multi-year
 * fuel, cost and carbon savings against another model. setEngineType picks a table of per-hour
 * consumption figures and converts them to the volume unit chosen in the app settings, so it must
 * run before any saving is asked for; until then every figure is zero. Each saving multiplies the
 * per-hour figures by the hours spent in each activity, sums the five products per model and takes
 * the difference. The object travels between Android components through the Parcel constructor and
 * writeToParcel.
 */
package com.jaltatra.jcb.tablet;

import android.os.Parcel;
import android.os.Parcelable;

public class Calculator_Data_TM320 extends Calculator_Data_Model implements Parcelable {
	/**
	 * Engine type codes: setEngineType uses them to pick a figure set, and the savings use them to
	 * decide which model is subtracted from which.
	 */
	public static final int tm320T4 = 0;
	public static final int tm310T3 = 1;
	public static final int tm310sT3 = 2;
	public static final int tm320sT4 = 3;


	/**
	 * Percentages of machineHoursPerYear spent in each activity; nothing here requires the five to
	 * add up to 100.
	 */
	short idleUtilisation = 0;
	short roadingUtilisation = 0;
	short rehandlingUtilisation = 0;
	short towingUtilisation = 0;
	short placingUtilisation = 0;
	int machineHoursPerYear = 0;
	double fuelCostPerLitre = 0;
	double roading_fuelConsumption = 0;
	double rehandling_fuelConsumption = 0;
	double towing_fuelConsumption = 0;
	double idle_fuelConsumption = 0;
	double placing_fuelConsumption = 0;
	/**
	 * Left at 1 until setEngineType replaces it; the carbon saving divides by it.
	 */
	double unitsPerLitre = 1; // units per litre of the figures above (1 for litres), for CO2e

	/**
	 * One of the four constants above; the default 0 equals tm320T4, but no figures are loaded
	 * until setEngineType is called.
	 */
	int engineType = 0;

	/**
	 * Android uses this to rebuild instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<Calculator_Data_TM320> CREATOR = new Parcelable.Creator<Calculator_Data_TM320>() {
		public Calculator_Data_TM320 createFromParcel(Parcel in) {
			return new Calculator_Data_TM320(in);
		}

		public Calculator_Data_TM320[] newArray(int size) {
			return new Calculator_Data_TM320[size];
		}
	};

	/**
	 * Builds a model with zero figures; setEngineType fills them.
	 */
	public Calculator_Data_TM320(String name, int imagePath, int americanImagePath, int modelSelector_imagePath, int modelSelector_americanImagePath) {
		super(name, imagePath, americanImagePath, modelSelector_imagePath, modelSelector_americanImagePath);
	}

	// constructor that takes a Parcel and gives you an object populated with its values
	public Calculator_Data_TM320(Parcel in) {
		// Reads must follow exactly the order and types written by writeToParcel, or every later
		// field gets the wrong bytes.
		name = in.readString();
		modelDescription = in.readString();
		imagePath = in.readInt();
		americanImagePath = in.readInt();
		modelSelector_imagePath = in.readInt();
		modelSelector_americanImagePath = in.readInt();
		// Utilisations travel as ints, and the cast back to short keeps only the low 16 bits.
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


	// write your object's data to the passed-in Parcel
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeString(modelDescription);
		out.writeInt(imagePath);
		out.writeInt(americanImagePath);
		out.writeInt(modelSelector_imagePath);
		out.writeInt(modelSelector_americanImagePath);
		// The short is widened to int here, matching the readInt in the Parcel constructor.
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
	 * Loads the litre figures for the given engine, then converts them to the unit currently
	 * selected in settings. Because a known type always reloads litre figures first, calling it
	 * again after a settings change does not convert twice.
	 */
	public void setEngineType(int engineType, JCBApplication applicationContext) {
		this.engineType = engineType;

		// There is no default case, so a value other than the four constants keeps whatever
		// figures were already stored.
		switch (engineType) {
		case tm320T4: {
			this.roading_fuelConsumption = 11.4113539258067;
			this.towing_fuelConsumption = 12.7344387583641;
			this.placing_fuelConsumption = 4.8570800219923;
			this.rehandling_fuelConsumption = 10.4834202076036;
			this.idle_fuelConsumption = 1.686;
			break;
		}

		case tm310T3: {
			this.roading_fuelConsumption = 11.9797598719445;
			this.towing_fuelConsumption = 13.3044592874514;
			this.placing_fuelConsumption = 5.46140213096202;
			this.rehandling_fuelConsumption = 11.6628793739084;
			this.idle_fuelConsumption = 1.392;
			break;
		}

		case tm310sT3: {
			this.roading_fuelConsumption = 13.1725409150916;
			this.towing_fuelConsumption = 14.5175655067552;
			this.placing_fuelConsumption = 6.00026009746181;
			this.rehandling_fuelConsumption = 11.0949815675753;
			this.idle_fuelConsumption = 1.392;
			break;
		}

		case tm320sT4: {
			this.roading_fuelConsumption = 13.0562808863041;
			this.towing_fuelConsumption = 13.7229972749185;
			this.placing_fuelConsumption = 5.12263754944191;
			this.rehandling_fuelConsumption = 11.0405270887728;
			this.idle_fuelConsumption = 1.728;
			break;
		}
		}

		// volumes[0] is litres, volumes[1] is UK gallons, anything else is US gallons
		String selectedVolume = applicationContext.settings.getVolume();
		boolean litres = selectedVolume.equals(applicationContext.settings.volumes[0]);
		boolean gallonsUK = selectedVolume.equals(applicationContext.settings.volumes[1]);
		// Set before the litres check so it is updated on every path, including the early return.
		unitsPerLitre = applicationContext.settings.convertLitres(1);

		// Litre figures are used as they stand.
		if (litres)
			return;

		if (gallonsUK) {
			idle_fuelConsumption = applicationContext.settings.litresToGallons(idle_fuelConsumption);
			roading_fuelConsumption = applicationContext.settings.litresToGallons(roading_fuelConsumption);
			rehandling_fuelConsumption = applicationContext.settings.litresToGallons(rehandling_fuelConsumption);
			towing_fuelConsumption = applicationContext.settings.litresToGallons(towing_fuelConsumption);
			placing_fuelConsumption = applicationContext.settings.litresToGallons(placing_fuelConsumption);
		} else {
			idle_fuelConsumption = applicationContext.settings.litresToUSGallons(idle_fuelConsumption);
			roading_fuelConsumption = applicationContext.settings.litresToUSGallons(roading_fuelConsumption);
			rehandling_fuelConsumption = applicationContext.settings.litresToUSGallons(rehandling_fuelConsumption);
			towing_fuelConsumption = applicationContext.settings.litresToUSGallons(towing_fuelConsumption);
			placing_fuelConsumption = applicationContext.settings.litresToUSGallons(placing_fuelConsumption);

		}
	}

	/**
	 * Rounds half up to two places: 1.456 becomes floor(145.6 + 0.5) / 100 = 1.46.
	 */
	private double roundToTwoDP(double x) {
		return Math.floor((x * 100) + 0.5) / 100;
	}

	public double getFuelCost() {
		return roundToTwoDP(this.fuelCostPerLitre);
	}

	private long getRoadingHoursPerYear() {
		// The multiply runs before the integer division, so only the part of an hour is dropped.
		// For example, 1250 hours at 30 gives 375.
		return machineHoursPerYear * roadingUtilisation / 100;
	}

	/**
	 * Same int arithmetic as roading: the product is computed in int and truncated by the
	 * division, then widened to long.
	 */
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
	 * For the tm310 engines the ratio is this over other, otherwise other over this, minus 1 in
	 * both cases; with figures 12 and 10 that gives 0.2. A zero denominator yields Infinity or NaN
	 * rather than an exception.
	 */
	private double getRoadingImprovementInFuelConsumption(Calculator_Data_TM320 otherModel) {
		if (this.engineType == tm310T3 || this.engineType == tm310sT3)
		{
			return (this.roading_fuelConsumption / otherModel.roading_fuelConsumption) - 1.0;
		}

		return (otherModel.roading_fuelConsumption / this.roading_fuelConsumption) - 1.0;
	}

	private double getRehandlingImprovementInFuelConsumption(Calculator_Data_TM320 otherModel) {
		if (this.engineType == tm310T3 || this.engineType == tm310sT3) {
			return (this.rehandling_fuelConsumption / otherModel.rehandling_fuelConsumption) - 1.0;
		}

		return (otherModel.rehandling_fuelConsumption / this.rehandling_fuelConsumption) - 1.0;
	}

	private double getTowingImprovementInFuelConsumption(Calculator_Data_TM320 otherModel) {
		if (this.engineType == tm310T3 || this.engineType == tm310sT3) {
			return (this.towing_fuelConsumption / otherModel.towing_fuelConsumption) - 1.0;
		}

		return (otherModel.towing_fuelConsumption / this.towing_fuelConsumption) - 1.0;
	}

	private double getIdleImprovementInFuelConsumption(Calculator_Data_TM320 otherModel) {
		if (this.engineType == tm310T3 || this.engineType == tm310sT3) {
			return (this.idle_fuelConsumption / otherModel.idle_fuelConsumption) - 1.0;
		}

		return (otherModel.idle_fuelConsumption / this.idle_fuelConsumption) - 1.0;
	}

	private double getPlacingImprovementInFuelConsumption(Calculator_Data_TM320 otherModel) {
		if (this.engineType == tm310T3 || this.engineType == tm310sT3) {
			return (this.placing_fuelConsumption / otherModel.placing_fuelConsumption) - 1.0;
		}

		return (otherModel.placing_fuelConsumption / this.placing_fuelConsumption) - 1.0;
	}

	/**
	 * Prints a rounded trace to standard output but returns the unrounded product of the per-hour
	 * figure and the whole hours.
	 */
	private double getRoadingFuelConsumptionPerYear() {
		System.out.println("(" + this.engineType + ") Roading " + this.roading_fuelConsumption + " * " + getRoadingHoursPerYear() + " = " + (long)Math.floor((this.roading_fuelConsumption * getRoadingHoursPerYear()) + 0.5));
		return this.roading_fuelConsumption * getRoadingHoursPerYear();
	}

	private double getRehandlingFuelConsumptionPerYear() {
		System.out.println("(" + this.engineType + ") Rehandling " + this.rehandling_fuelConsumption + " * " + getRehandlingHoursPerYear() + " = " + (long)Math.floor((this.rehandling_fuelConsumption * getRehandlingHoursPerYear()) + 0.5));
		return this.rehandling_fuelConsumption * getRehandlingHoursPerYear();
	}

	private double getTowingFuelConsumptionPerYear() {
		System.out.println("(" + this.engineType + ") Towing " + this.towing_fuelConsumption + " * " + getTowingHoursPerYear() + " = " + (long)Math.floor((this.towing_fuelConsumption * getTowingHoursPerYear()) + 0.5));
		return this.towing_fuelConsumption * getTowingHoursPerYear();
	}

	private double getIdleFuelConsumptionPerYear() {
		System.out.println("(" + this.engineType + ") Idle " + this.idle_fuelConsumption + " * " + getIdleHoursPerYear() + " = " + (long)Math.floor((this.idle_fuelConsumption * getIdleHoursPerYear()) + 0.5));
		return this.idle_fuelConsumption * getIdleHoursPerYear();
	}

	private double getPlacingFuelConsumptionPerYear() {
		System.out.println("(" + this.engineType + ") Placing " + this.placing_fuelConsumption + " * " + getPlacingHoursPerYear() + " = " + (long)Math.floor((this.placing_fuelConsumption * getPlacingHoursPerYear()) + 0.5));
		return this.placing_fuelConsumption * getPlacingHoursPerYear();
	}

	private double getFuelConsumptionPerYear() {
		// Calling the five getters here prints each trace once, and the return line calls them
		// again, so every trace appears twice per call.
		System.out.println(getRoadingFuelConsumptionPerYear() + " - " + getRehandlingFuelConsumptionPerYear() + " - " + getTowingFuelConsumptionPerYear() + " - " + getIdleFuelConsumptionPerYear() + " - " + getPlacingFuelConsumptionPerYear());
		return (getRoadingFuelConsumptionPerYear() + getRehandlingFuelConsumptionPerYear() + getTowingFuelConsumptionPerYear() + getIdleFuelConsumptionPerYear()+ getPlacingFuelConsumptionPerYear());
	}

	private double internal_getFuelConsumptionSavingPerYear(Calculator_Data_TM320 otherModel) {
		// For the tm320 engines this is other minus this, otherwise this minus other, so the
		// figure is positive when the tm320 side uses less, provided the two models come from
		// opposite groups. Example: this tm320T4 at 1000 and other at 1200 gives 200.
		if (this.engineType == tm320T4 || this.engineType == tm320sT4) {return otherModel.getFuelConsumptionPerYear() - this.getFuelConsumptionPerYear();}

		return this.getFuelConsumptionPerYear() - otherModel.getFuelConsumptionPerYear();
	}

	private double internal_getFuelCostSaving(Calculator_Data_TM320 otherModel) {
		double result = internal_getFuelConsumptionSavingPerYear(otherModel);
		// Uses this object's fuel cost, not otherModel's.
		result *= fuelCostPerLitre;

		return result;
	}

	private double internal_getCarbonFootPrintSaving(Calculator_Data_TM320 otherModel) {
		double result = internal_getFuelConsumptionSavingPerYear(otherModel);
		// Dividing by unitsPerLitre turns gallons back into litres before the factor is applied;
		// with unitsPerLitre 1, a saving of 100 gives 266.94.
		result *= 2.6694 / unitsPerLitre;

		return result;
	}

	public long getFuelConsumptionSaving(int numberOfYears, Calculator_Data_TM320 otherModel) {
		double savinginFuelPerYear = internal_getFuelConsumptionSavingPerYear(otherModel);
		// Scales the yearly saving by the years, then rounds half up to a whole number: 266.94 × 3
		// = 800.82 becomes floor(801.32) = 801. Negative halves round toward positive, so -2.5
		// becomes -2, and zero years always gives 0.
		savinginFuelPerYear = (long)Math.floor((savinginFuelPerYear * numberOfYears) + 0.5);

		return (long)savinginFuelPerYear;
	}

	public long getCarbonFootPrintSaving(int numberOfYears, Calculator_Data_TM320 otherModel) {
		double carbonFootPrintSavingPerYear = internal_getCarbonFootPrintSaving(otherModel);
		// Same scaling and half-up rounding as the fuel saving, applied to the carbon figure.
		carbonFootPrintSavingPerYear = (long)Math.floor((carbonFootPrintSavingPerYear * numberOfYears) + 0.5);

		return (long)carbonFootPrintSavingPerYear;
	}

	public long getFuelCostSaving(int numberOfYears, Calculator_Data_TM320 otherModel) {
		double fuelCostSavingPerYear = internal_getFuelCostSaving(otherModel);
		// Same scaling and rounding, applied to the cost figure, so the cost comes back in whole
		// currency units.
		fuelCostSavingPerYear = (long)Math.floor((fuelCostSavingPerYear * numberOfYears) + 0.5);

		return (long)fuelCostSavingPerYear;
	}
}
