/*
 * Models a loading machine's yearly fuel use by splitting machineHoursPerYear into four phases
 * (roading, rehandling, idle and placing) by percentage, then multiplying each phase's hours by a
 * per-hour fuel rate. setEngineType fills the four rates from one of two engine tables and
 * converts them to the volume unit chosen in app.settings. Either that call or a Parcel restore
 * has to happen before any consumption or saving figure is read. Comparison methods take a second
 * instance as the competitor and subtract one side's totals from the other's to give fuel, cost or
 * CO2e savings. All fields travel through a Parcel in a fixed order shared by writeToParcel and
 * the Parcel constructor.
 */
package com.jaltatra.jcb.tablet;

import android.os.Parcel;
import android.os.Parcelable;

public class Calculator_Data_ConLoadAll extends Calculator_Data_Model implements Parcelable {
	/**
	 * Rebuilds instances through the Parcel constructor, which reads fields in the order
	 * writeToParcel wrote them.
	 */
	public static final Parcelable.Creator<Calculator_Data_ConLoadAll> CREATOR = new Parcelable.Creator<Calculator_Data_ConLoadAll>() {

		@Override
		public Calculator_Data_ConLoadAll createFromParcel(Parcel source) {
			return new Calculator_Data_ConLoadAll(source);
		}

		@Override
		public Calculator_Data_ConLoadAll[] newArray(int size) {
			return new Calculator_Data_ConLoadAll[size];
		}
	};

	/**
	 * setEngineType picks the second rate table only for sixtyThree_kW. The comparison methods
	 * test only for fiftyFive_kW and treat every other value as the other engine.
	 */
	public static final int fiftyFive_kW = 0, sixtyThree_kW = 1;
	int engineType;
	/**
	 * Percentages of machineHoursPerYear spent in each phase; each hours getter multiplies by one
	 * of these and divides by 100.
	 */
	short idleUtilisation = 0, roadingUtilisation = 0, rehandlingUtilisation = 0, placingUtilisation = 0;
	int machineHoursPerYear = 0;
	double fuelCostPerLitre = 0;
	/**
	 * Fuel used per machine hour in each phase, in litres, gallons or US gallons depending on the
	 * volume setting when setEngineType last ran.
	 */
	double roading_fuelConsumption = 0, rehandling_fuelConsumption = 0, idle_fuelConsumption = 0, placing_fuelConsumption = 0;
	double unitsPerLitre = 1; // units per litre of the rates above (1 for litres), for CO2e

	/**
	 * Reads the fields back in exactly the order writeToParcel writes them, so changing either
	 * side alone would shift every later value. The utilisations arrive as ints and are narrowed
	 * back to short.
	 */
	public Calculator_Data_ConLoadAll(Parcel p) {
		name = p.readString();
		modelDescription = p.readString();
		imagePath = p.readInt();
		americanImagePath = p.readInt();
		modelSelector_imagePath = p.readInt();
		modelSelector_americanImagePath = p.readInt();
		idleUtilisation = (short) p.readInt();
		roadingUtilisation = (short) p.readInt();
		rehandlingUtilisation = (short) p.readInt();
		placingUtilisation = (short) p.readInt();
		machineHoursPerYear = p.readInt();
		fuelCostPerLitre = p.readDouble();
		roading_fuelConsumption = p.readDouble();
		rehandling_fuelConsumption = p.readDouble();
		idle_fuelConsumption = p.readDouble();
		placing_fuelConsumption = p.readDouble();
		unitsPerLitre = p.readDouble();
		engineType = p.readInt();
	}

	public Calculator_Data_ConLoadAll(String name, int imagePath, int americanPath, int modelSelectorImage, int modelSelectorAmericanImage) {
		super(name, imagePath, americanPath, modelSelectorImage, modelSelectorAmericanImage);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(modelDescription);
		dest.writeInt(imagePath);
		dest.writeInt(americanImagePath);
		dest.writeInt(modelSelector_imagePath);
		dest.writeInt(modelSelector_americanImagePath);
		// Shorts are widened to int here, matching the readInt and cast in the Parcel constructor.
		dest.writeInt(idleUtilisation);
		dest.writeInt(roadingUtilisation);
		dest.writeInt(rehandlingUtilisation);
		dest.writeInt(placingUtilisation);
		dest.writeInt(machineHoursPerYear);
		dest.writeDouble(fuelCostPerLitre);
		dest.writeDouble(roading_fuelConsumption);
		dest.writeDouble(rehandling_fuelConsumption);
		dest.writeDouble(idle_fuelConsumption);
		dest.writeDouble(placing_fuelConsumption);
		dest.writeDouble(unitsPerLitre);
		dest.writeInt(engineType);
	}

	public void setEngineType(int engineType, JCBApplication app) {
		this.engineType = engineType;

		// Resets to the litre figures of the 55 kW table before converting, so calling this again
		// after a unit change starts from litres instead of converting an already converted rate.
		roading_fuelConsumption = 6.9;
		rehandling_fuelConsumption = 11.7;
		idle_fuelConsumption = 1.6;
		placing_fuelConsumption = 9.4;
		// The 63 kW table differs only in roading (7.5 against 6.9) and placing (10.3 against
		// 9.4).
		if (this.engineType == sixtyThree_kW) {
			roading_fuelConsumption = 7.5;
			rehandling_fuelConsumption = 11.7;
			idle_fuelConsumption = 1.6;
			placing_fuelConsumption = 10.3;
		}

		// The volume setting is matched against volumes[0] for litres and volumes[1] for gallons;
		// any other value falls to the US gallon branch.
		String currentVolume = app.settings.getVolume();
		boolean isLitres = currentVolume.equals(app.settings.volumes[0]);
		boolean isGallons = currentVolume.equals(app.settings.volumes[1]);
		// Records convertLitres(1) as the number of chosen units per litre, which
		// getCarbonFootPrintSaving divides by to get back to litres.
		unitsPerLitre = app.settings.convertLitres(1);
		if (!isLitres) {
			if (isGallons) {
				// Convert to Galons
				idle_fuelConsumption = app.settings.litresToGallons(idle_fuelConsumption);
				roading_fuelConsumption = app.settings.litresToGallons(roading_fuelConsumption);
				rehandling_fuelConsumption = app.settings.litresToGallons(rehandling_fuelConsumption);
				placing_fuelConsumption = app.settings.litresToGallons(placing_fuelConsumption);
			} else {
				// Convert to US Galons
				idle_fuelConsumption = app.settings.litresToUSGallons(idle_fuelConsumption);
				roading_fuelConsumption = app.settings.litresToUSGallons(roading_fuelConsumption);
				rehandling_fuelConsumption = app.settings.litresToUSGallons(rehandling_fuelConsumption);
				placing_fuelConsumption = app.settings.litresToUSGallons(placing_fuelConsumption);
			}
		}
	}

	/**
	 * Rounds half up to two places by shifting, adding 0.5 and flooring; for example 1.236 becomes
	 * 123.6 + 0.5 = 124.1, floored to 124, giving 1.24.
	 */
	private double roundToTwoDP(double value) {
		return Math.floor((value * 100) + 0.5) / 100;
	}

	/**
	 * Every cost getter multiplies by this rounded price rather than the raw fuelCostPerLitre.
	 */
	public double getFuelCost() {
		return roundToTwoDP(fuelCostPerLitre);
	}

	private long getRoadingHoursPerYear() {
		// The percentage is applied before the int division, so only the part of an hour is
		// dropped. For example, 1550 * 20 / 100 = 310.
		return machineHoursPerYear * roadingUtilisation / 100;
	}

	/**
	 * Each phase is truncated on its own, so the four buckets can sum to less than
	 * machineHoursPerYear. At 1555 hours and 25% each, 1555 * 25 / 100 = 388, and four of them
	 * make 1552.
	 */
	private long getRehandlingHoursPerYear() {
		return machineHoursPerYear * rehandlingUtilisation / 100;
	}

	private long getIdleHoursPerYear() {
		return machineHoursPerYear * idleUtilisation / 100;
	}

	private long getPlacingHoursPerYear() {
		return machineHoursPerYear * placingUtilisation / 100;
	}

	/**
	 * Gives the relative gap between the two roading rates. A 55 kW machine divides its rate by
	 * the competitor's, and any other engine divides the competitor's by its own. A 55 kW against
	 * 63 kW pair therefore gives 6.9 / 7.5 - 1 = -0.08 whichever side is asked.
	 */
	private double getRoadingImprovementInFuelConsumption(Calculator_Data_ConLoadAll competitor) {
		if (engineType == fiftyFive_kW) {
			return ((roading_fuelConsumption / competitor.roading_fuelConsumption) - 1);
		} else {
			return ((competitor.roading_fuelConsumption / roading_fuelConsumption) - 1);
		}
	}

	/**
	 * Same ratio rule as the roading version; both engine tables use 11.7 here, so two rates set
	 * under the same volume setting give 0.
	 */
	private double getRehandlingImprovementInFuelConsumption(Calculator_Data_ConLoadAll competitor) {
		if (engineType == fiftyFive_kW) {
			return ((rehandling_fuelConsumption / competitor.rehandling_fuelConsumption) - 1);
		} else {
			return ((competitor.rehandling_fuelConsumption / rehandling_fuelConsumption) - 1);
		}
	}

	private double getIdleImprovementInFuelConsumption(Calculator_Data_ConLoadAll competitor) {
		if (engineType == fiftyFive_kW) {
			return ((idle_fuelConsumption / competitor.idle_fuelConsumption) - 1);
		} else {
			return ((competitor.idle_fuelConsumption / idle_fuelConsumption) - 1);
		}
	}

	private double getPlacingImprovementInFuelConsumption(Calculator_Data_ConLoadAll competitor) {
		if (engineType == fiftyFive_kW) {
			return ((placing_fuelConsumption / competitor.placing_fuelConsumption) - 1);
		} else {
			return ((competitor.placing_fuelConsumption / placing_fuelConsumption) - 1);
		}
	}

	/**
	 * Multiplies whole phase hours, the per-hour rate and the rounded price; for example 310 hours
	 * at 6.9 and a price of 1.25 give 2673.75.
	 */
	private double getRoadingFuelCost() {
		return getRoadingHoursPerYear() * roading_fuelConsumption * getFuelCost();
	}

	private double getRehandlingFuelCost() {
		return getRehandlingHoursPerYear() * rehandling_fuelConsumption * getFuelCost();
	}

	private double getIdleFuelCost() {
		return getIdleHoursPerYear() * idle_fuelConsumption * getFuelCost();
	}

	private double getPlacingFuelCost() {
		return getPlacingHoursPerYear() * placing_fuelConsumption * getFuelCost();
	}

	/**
	 * Positive when the competitor's phase costs more than this machine's.
	 */
	private double getRoadingVarianceFuelCost(Calculator_Data_ConLoadAll competitor) {
		return competitor.getRoadingFuelCost() - getRoadingFuelCost();
	}

	private double getRehandlingVarianceFuelCost(Calculator_Data_ConLoadAll competitor) {
		return competitor.getRehandlingFuelCost() - getRehandlingFuelCost();
	}

	private double getIdleVarianceFuelCost(Calculator_Data_ConLoadAll competitor) {
		return competitor.getIdleFuelCost() - getIdleFuelCost();
	}

	private double getPlacingVarianceFuelCost(Calculator_Data_ConLoadAll competitor) {
		return competitor.getPlacingFuelCost() - getPlacingFuelCost();
	}

	/**
	 * Logs the calculation to standard output as a side effect, and computes the phase hours once
	 * for the log and again for the result.
	 */
	private double getRoadingFuelConsumptionPerYear() {
		System.out.println("(" + engineType + ") Roading " + roading_fuelConsumption + " * " + getRoadingHoursPerYear() + " = " + (roading_fuelConsumption * getRoadingHoursPerYear()));
		return roading_fuelConsumption * getRoadingHoursPerYear();
	}

	private double getRehandlingFuelConsumptionPerYear() {
		System.out.println("(" + engineType + ") Rehandling " + rehandling_fuelConsumption + " * " + getRehandlingHoursPerYear() + " = " + (rehandling_fuelConsumption * getRehandlingHoursPerYear()));
		return rehandling_fuelConsumption * getRehandlingHoursPerYear();
	}

	private double getIdleFuelConsumptionPerYear() {
		System.out.println("(" + engineType + ") Idle " + idle_fuelConsumption + " * " + getIdleHoursPerYear() + " = " + (idle_fuelConsumption * getIdleHoursPerYear()));
		return idle_fuelConsumption * getIdleHoursPerYear();
	}

	private double getPlacingFuelConsumptionPerYear() {
		System.out.println("(" + engineType + ") Placing " + placing_fuelConsumption + " * " + getPlacingHoursPerYear() + " = " + (placing_fuelConsumption * getPlacingHoursPerYear()));
		return placing_fuelConsumption * getPlacingHoursPerYear();
	}

	/**
	 * Each phase getter runs twice, once for the log line and once for the sum, so one call prints
	 * nine lines.
	 */
	private double getFuelConsumptionPerYear() {
		System.out.println(getRoadingFuelConsumptionPerYear() + " - " + getRehandlingFuelConsumptionPerYear() + " - " + getIdleFuelConsumptionPerYear() + " - " + getPlacingFuelConsumptionPerYear());
		return getRoadingFuelConsumptionPerYear() + getRehandlingFuelConsumptionPerYear() + getIdleFuelConsumptionPerYear() + getPlacingFuelConsumptionPerYear();
	}

	/**
	 * Subtracts in the direction set by this machine's engine type, so a 55 kW machine compared
	 * with a 63 kW one, and the reverse, give the same figure. With 310 roading hours only, 310 *
	 * 7.5 - 310 * 6.9 = 186 either way. The logging call in front computes both totals one extra
	 * time.
	 */
	public double getFuelConsumptionSavingPerYear(Calculator_Data_ConLoadAll competitor) {
		System.out.println("me: " + getFuelConsumptionPerYear() + " him: " + competitor.getFuelConsumptionPerYear());
		if (engineType == fiftyFive_kW) {
			return competitor.getFuelConsumptionPerYear() - getFuelConsumptionPerYear();
		} else {
			return getFuelConsumptionPerYear() - competitor.getFuelConsumptionPerYear();
		}
	}

	/**
	 * Turns the difference into litres and rounds half up to a whole number. For example, a
	 * difference of 10.2 litres gives 27.228 + 0.5, floored to 27.
	 */
	public long getCarbonFootPrintSaving(Calculator_Data_ConLoadAll competitor) {
		// Uses the same engine-based direction as getFuelConsumptionSavingPerYear and divides by
		// this machine's unitsPerLitre for both totals.
		if (engineType == fiftyFive_kW) {
			return (long) Math.floor((competitor.getFuelConsumptionPerYear() - getFuelConsumptionPerYear()) / unitsPerLitre * 2.6694 + 0.5);
		} else {
			return (long) Math.floor((getFuelConsumptionPerYear() - competitor.getFuelConsumptionPerYear()) / unitsPerLitre * 2.6694 + 0.5);
		}
	}
}
