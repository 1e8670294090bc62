package com.jaltatra.jcb.tablet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable so an operator can be passed between screens in an Intent or Bundle.
 */
public class Operator implements Parcelable {
	// Generic Operator data to be shared across classes

	public String name;
	public int image = 0;
	public double fuelCost;
	public int numberOfOperators;
	public double courseFee;
	public int expectedFuelSaving;
	public long fuelConsumptionPerMachinePerAnnum;
	public int dailyCount;

	public Operator(String name, int image) {
		this.name = name;
		this.image = image;
		standardArgs();

	}

	public Operator() {
		standardArgs();
	}

	private void standardArgs() {
		fuelCost = 0.0;
		numberOfOperators = 0;
		courseFee = 100;
		fuelConsumptionPerMachinePerAnnum = 0;
		// Stored as a whole percentage. 15 means 15%.
		expectedFuelSaving = 15; // 15 percent is standard
		// 5 days a week times 44 weeks gives 220 working days, the divisor for daily figures.
		dailyCount = (5 * 44);

	}

	public double averageEmployeeFuelCostPerMachinePerAnnum() {
		// formula: = fuel cost * fuel consumption per machine per annum
		return fuelCost * fuelConsumptionPerMachinePerAnnum;
	}

	/**
	 * Example: fuelCost 1.0 and consumption 10000 give 10000 a year. 15% of that is 1500, and 1500
	 * / 220 is about 6.82 a day.
	 */
	public double dailyFuelSavingPerOperator() {
		// formula:= (annual fuel saving per operator / 44 weeks) / 5 days

		double annualFuelSaving = annualFuelSavingPerOperator();
		if (dailyCount == 0 || annualFuelSaving == 0)
			return 0;
		return (annualFuelSaving / dailyCount);

	}

	public double annualFuelSavingPerOperator() {
		// formula: = fuel cost per machine per annum *
		// (expected fuel saving/100)

		return averageEmployeeFuelCostPerMachinePerAnnum() * (expectedFuelSaving / 100.0);
	}

	public double courseCostAllOperators() {
		// formula: = number of operators selected * course fee
		return (numberOfOperators * courseFee);
	}

	public double dailyFuelSavingAllOperators() {
		// formula: = (daily fuel saving per operator * number of operators
		return (dailyFuelSavingPerOperator() * numberOfOperators);
	}

	public double annualFuelSavingAllOperators() {
		// formula: = annual fuel saving per operator * number of operators
		return (annualFuelSavingPerOperator() * numberOfOperators);
	}

	public double annualC02SavingAllOperators() {
		// formula: = fuel consumption per machine per annum * (expected fuel saving/100) * 2.672
		// * number of operators
		return (fuelConsumptionPerMachinePerAnnum * (expectedFuelSaving / 100.0) * 2.672 * numberOfOperators);
	}

	public double courseCostPaybackPeriod() {
		// formula: = total course cost / daily fuel saving of all operators
		return (courseCostAllOperators() / dailyFuelSavingAllOperators());

	}

	/**
	 * The parameter names only label the other operators, and any three are summed the same way.
	 */
	public double combined_potentialAnnualSavings(Operator otherOp1, Operator otherOp2,
			Operator otherOp3) {
		// formula: = annual fuel saving of all operators, summed over this and the other three operators
		return ((annualFuelSavingAllOperators())
				+ (otherOp1.annualFuelSavingAllOperators())
				+ (otherOp2.annualFuelSavingAllOperators()) + (otherOp3
					.annualFuelSavingAllOperators()));
	}

	public double combined_paybackPeriodAllOperators(Operator otherOp1, Operator otherOp2,
			Operator otherOp3) {

		double totalCourseCost = (courseCostAllOperators() + otherOp1.courseCostAllOperators()
				+ otherOp2.courseCostAllOperators() + otherOp3.courseCostAllOperators());

		double totalAnnualSaving = combined_potentialAnnualSavings(otherOp1, otherOp2, otherOp3);

		// formula: = (total course cost of all operators) / total combined
		// potential yearly cost saving for all operators * working days a year
		return (((totalCourseCost / totalAnnualSaving)) * dailyCount);

	}

	public double combined_annualC02SavingAllOperator(Operator otherOp1, Operator otherOp2,
			Operator otherOp3) {

		return (annualC02SavingAllOperators()) + (otherOp1.annualC02SavingAllOperators())
				+ (otherOp2.annualC02SavingAllOperators()) + (otherOp3.annualC02SavingAllOperators());

	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are needed.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This field order must match the Parcel constructor exactly. A field added here must be
		// read there at the same position.
		out.writeString(name);
		out.writeInt(image);
		out.writeInt(dailyCount);
		out.writeInt(expectedFuelSaving);
		out.writeInt(numberOfOperators);
		out.writeDouble(courseFee);
		out.writeLong(fuelConsumptionPerMachinePerAnnum);
		out.writeDouble(fuelCost);

	}
    
	public static final Parcelable.Creator<Operator> CREATOR = new Parcelable.Creator<Operator>() {
		public Operator createFromParcel(Parcel in) {
			return new Operator(in);
		}

		public Operator[] newArray(int size) {
			return new Operator[size];
		}
	};

	// reads the fields back in the same order writeToParcel writes them
	private Operator(Parcel in) {
		name = in.readString();
		image = in.readInt();
		dailyCount = in.readInt();
		expectedFuelSaving = in.readInt();
		numberOfOperators = in.readInt();
		courseFee = in.readDouble();
		fuelConsumptionPerMachinePerAnnum = in.readLong();
		fuelCost = in.readDouble();

	}

}
