/*
 * Holds one excavator's hourly fuel use, working hours, fuel price, dig rate and trench size, and
 * derives yearly fuel, cost and excavated volume from them. Comparison methods take a competitor
 * instance and subtract figures between the two, adding 0.5 to each saving. The trench methods
 * read the stored trenchVolume, which only trenchVolumeCalculation or the Parcel constructor sets.
 * The dimensions therefore have to be turned into a volume before those figures are asked for.
 */
package com.jaltatra.jcb.tablet;

import android.os.Parcel;
import android.os.Parcelable;

public class Calculator_Data_Excavator extends Calculator_Data_Model {
	public static final Parcelable.Creator<Calculator_Data_Excavator> CREATOR = new Parcelable.Creator<Calculator_Data_Excavator>() {

		@Override
		public Calculator_Data_Excavator createFromParcel(Parcel source) {
			return new Calculator_Data_Excavator(source);
		}

		@Override
		public Calculator_Data_Excavator[] newArray(int size) {
			return new Calculator_Data_Excavator[size];
		}

	};
	/**
	 * Fuel used per machine hour; multiplied by hours for yearly and per-trench totals.
	 */
	double fuelConsumption;
	double unitsPerLitre = 1; // units per litre of fuelConsumption (1 for litres), for CO2e
	int machineHoursPerYear;
	double fuelCostPerLitre;
	double volumeRemovedPerHour;
	double trenchDepth;
	double trenchLength;
	double trenchWidth;
	/**
	 * Cached product of the three dimensions; it is not refreshed when a dimension changes.
	 */
	double trenchVolume;

	public Calculator_Data_Excavator(String name, int imagePath, int americanImagePath, int modelSelectorImagePath, int modelSelectorAmericanImagePath) {
		super(name, imagePath, americanImagePath, modelSelectorImagePath, modelSelectorAmericanImagePath);
	}

	/**
	 * Reads in the same order writeToParcel writes, so a change to one side must be matched on the
	 * other.
	 */
	public Calculator_Data_Excavator(Parcel p) {
		name = p.readString();
		modelDescription = p.readString();
		imagePath = p.readInt();
		americanImagePath = p.readInt();
		modelSelector_imagePath = p.readInt();
		modelSelector_americanImagePath = p.readInt();
		fuelConsumption = p.readDouble();
		unitsPerLitre = p.readDouble();
		machineHoursPerYear = p.readInt();
		fuelCostPerLitre = p.readDouble();
		volumeRemovedPerHour = p.readDouble();
		trenchDepth = p.readDouble();
		trenchLength = p.readDouble();
		trenchWidth = p.readDouble();
		trenchVolume = p.readDouble();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(modelDescription);
		dest.writeInt(imagePath);
		dest.writeInt(americanImagePath);
		dest.writeInt(modelSelector_imagePath);
		dest.writeInt(modelSelector_americanImagePath);
		dest.writeDouble(fuelConsumption);
		dest.writeDouble(unitsPerLitre);
		dest.writeInt(machineHoursPerYear);
		dest.writeDouble(fuelCostPerLitre);
		dest.writeDouble(volumeRemovedPerHour);
		dest.writeDouble(trenchDepth);
		dest.writeDouble(trenchLength);
		dest.writeDouble(trenchWidth);
		dest.writeDouble(trenchVolume);
	}

	public double fuelConsumption_perYear() {
		return fuelConsumption * machineHoursPerYear;
	}

	public double fuelCost_perYear() {
		return fuelConsumption_perYear() * fuelCostPerLitre;
	}

	/**
	 * Truncates toward zero to a whole volume; for example 2.5 per hour over 1001 hours gives
	 * 2502.5, kept as 2502.
	 */
	public long cubicMetresRemoved_perYear() {
		return (long) (volumeRemovedPerHour * machineHoursPerYear);
	}

	/**
	 * Divides by the truncated yearly volume; because the division is done in double, a zero
	 * volume yields Infinity or NaN instead of an exception.
	 */
	public double fuelCost_perCubicMetre() {
		return fuelCost_perYear() / cubicMetresRemoved_perYear();
	}

	public double fuelVolume_perCubicMetric() {
		return fuelConsumption_perYear() / cubicMetresRemoved_perYear();
	}

	public double volumeRemoved_cubicMetresPerHour() {
		// The long is widened before dividing, so the fraction is kept. For example, 1270 / 100
		// gives 12.7. Zero hours yields NaN rather than throwing.
		return (double) cubicMetresRemoved_perYear() / machineHoursPerYear;
	}

	public double volumeRemoved_cubicMetresPerMinute() {
		return volumeRemovedPerHour / 60;
	}

	/**
	 * Stores the result as well as returning it, since the trench timing and saving methods read
	 * trenchVolume.
	 */
	public double trenchVolumeCalculation() {
		trenchVolume = trenchDepth * trenchLength * trenchWidth;
		return trenchVolume;
	}

	public double volumeRemovedPerMinute() {
		return volumeRemovedPerHour / 60;
	}

	/**
	 * For example, 30 cubic units at 15 per hour is 0.25 per minute, giving 120 minutes.
	 */
	public double minutesToExcavateVolume() {
		return trenchVolume / volumeRemovedPerMinute();
	}

	public double hoursToExcavateVolume() {
		return trenchVolume / volumeRemovedPerHour;
	}

	/**
	 * Fuel for digging the stored trench volume; for example 12 per hour over 2 hours gives 24.
	 */
	public double excavatedFuelConsumptionPerYear() {
		return fuelConsumption * hoursToExcavateVolume();
	}

	/**
	 * Positive when the competitor spends more. The added 0.5 means truncating the result rounds
	 * half up; for example 12.6 becomes 13.1.
	 */
	public double ecodig_fuelCostSaving_perYear_againstCompetitor(Calculator_Data_Excavator competitor) {
		return competitor.fuelCost_perYear() - fuelCost_perYear() + 0.5;
	}

	public double ecodig_fuelVolumeSaving_perYear_againstCompetitor(Calculator_Data_Excavator competitor) {
		return competitor.fuelConsumption_perYear() - fuelConsumption_perYear() + 0.5;
	}

	/**
	 * Converts the difference back to litres with this machine's unitsPerLitre before applying
	 * 2.6694 per litre.
	 */
	public double ecodig_carbonFootprintSaving_perYear_againstCompetitor(Calculator_Data_Excavator competitor) {
		return (competitor.fuelConsumption_perYear() - fuelConsumption_perYear()) / unitsPerLitre * 2.6694 + 0.5;
	}

	/**
	 * Multiplies the gap in per-minute dig rates by this machine's trenchVolume and narrows the
	 * result to float.
	 */
	public float ecodig_trenchDigTimeImprovement_againstCompetitor(Calculator_Data_Excavator competitor) {
		return (float) ((volumeRemoved_cubicMetresPerMinute() - competitor.volumeRemoved_cubicMetresPerMinute()) * trenchVolume + 0.5);
	}

	public double ecodig_trenchFuelCostSaving_againstCompetitor(Calculator_Data_Excavator competitor) {
		return ((competitor.fuelCost_perCubicMetre() - fuelCost_perCubicMetre()) * trenchVolume + 0.5);
	}

	public double ecodig_trenchFuelVolumeSaving_aginstCompetitor(Calculator_Data_Excavator competitor) {
		return (competitor.fuelVolume_perCubicMetric() - fuelVolume_perCubicMetric()) * trenchVolume + 0.5;
	}

	public double ecodig_excavationTrenchTimeSaving_againstCompetitor(Calculator_Data_Excavator competitor) {
		return ((volumeRemovedPerMinute() - competitor.volumeRemovedPerMinute()) * trenchVolume + 0.5);
	}

	/**
	 * For a non-zero trench volume, the volume cancels out per cubic metre, leaving
	 * fuelConsumption / volumeRemovedPerHour; 12 per hour at 15 per hour gives 0.8 each. Each side
	 * uses its own trenchVolume and price. Taking the absolute difference drops which machine is
	 * cheaper, so the result is at least 0.5 when trenchVolume is non-negative.
	 */
	public double ecodig_excavationFuelcostSaving_againstCompetitor(Calculator_Data_Excavator competitor) {
		double myFuelVolPerCubicMetre = (fuelConsumption * hoursToExcavateVolume()) / trenchVolume;
		double competitersFuelVolPerCubicMetre = (competitor.fuelConsumption * competitor.hoursToExcavateVolume()) / competitor.trenchVolume;

		double myFuelCost = myFuelVolPerCubicMetre * fuelCostPerLitre;
		double competitersFuelCost = competitersFuelVolPerCubicMetre * competitor.fuelCostPerLitre;

		double diff = myFuelCost - competitersFuelCost;

		if (diff < 0) {
			diff *= -1;
		}

		return (trenchVolume * diff) + 0.5;
	}

	/**
	 * Same as the cost version without the price, so it too keeps only the size of the gap.
	 */
	public double ecodig_excavationFuelVolumeSaving_againstCompetitor(Calculator_Data_Excavator competitor) {
		double myFuelVolPerCubicMetre = (fuelConsumption * hoursToExcavateVolume()) / trenchVolume;
		double competitersFuelVolPerCubicMetre = (competitor.fuelConsumption * competitor.hoursToExcavateVolume()) / competitor.trenchVolume;

		double diff = myFuelVolPerCubicMetre - competitersFuelVolPerCubicMetre;
		if (diff < 0) {
			diff *= -1;
		}

		return (trenchVolume * diff) + 0.5;
	}
}
