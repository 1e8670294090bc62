/*
 * Computes a machine's yearly fuel use, fuel cost and CO2e for one of three engine sizes under two
 * sets of per-hour consumption rates, p392 and p21, across four activities: idle, roading, loading
 * and excavating. setEngineSize fills both rate sets in the volume unit currently chosen in the
 * application settings. The hour getters split machineHoursPerYear by each activity's utilisation
 * percentage, and every cost, consumption and saving method builds on them, so rates, hours,
 * utilisations and price must be set before any result is read. The whole state crosses process
 * boundaries through Parcel.
 */
package com.jaltatra.jcb.tablet;

import android.os.Parcel;
import android.os.Parcelable;

public class Calculator_Data_Backhoe extends Calculator_Data_Model implements Parcelable
{
    /**
     * Holds one of the three size constants below; the settings constructor starts it at
     * oneHundredHP.
     */
    int engineSize;
    /**
     * Values 0 to 2 serve both as the switch labels in setEngineSize and as the stored engineSize.
     */
    public final static int eightyFiveHP = 0;
    public final static int ninetyTwoHP = 1;
    public final static int oneHundredHP = 2;
    
    /**
     * Android uses this to rebuild instances from a Parcel; createFromParcel delegates to the
     * Parcel constructor, which must read fields in the same order they are written here.
     */
    public static final Parcelable.Creator<Calculator_Data_Backhoe> CREATOR = new Parcelable.Creator<Calculator_Data_Backhoe>() {   
        public Calculator_Data_Backhoe createFromParcel(Parcel in) {  
            return new Calculator_Data_Backhoe(in);   
        }   
        public Calculator_Data_Backhoe[] newArray(int size) {  
            return new Calculator_Data_Backhoe[size];   
        }
    };
    
    /**
     * The write order here is the read order of the Parcel constructor, field for field; adding,
     * removing or reordering a field on one side only shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(name);
        out.writeString(modelDescription);
        out.writeInt(this.imagePath);
        out.writeInt(this.americanImagePath);
        out.writeInt(this.modelSelector_imagePath);
        out.writeInt(this.modelSelector_americanImagePath);
        out.writeInt(this.engineSize);
        // The four utilisation shorts are widened to int here and narrowed back with a cast on
        // read.
        out.writeInt(this.idleUtilisation);
        out.writeInt(this.roadingUtilisation);
        out.writeInt(this.loadingUtilisation);
        out.writeInt(this.excavatingUtilisation);
        out.writeDouble(this.idle_p392_fuelConsumption);
        out.writeDouble(this.roading_p392_fuelConsumption);
        out.writeDouble(this.loading_p392_fuelConsumption);
        out.writeDouble(this.excavating_p392_fuelConsumption);
        out.writeDouble(this.idle_p21_fuelConsumption);
        out.writeDouble(this.roading_p21_fuelConsumption);
        out.writeDouble(this.loading_p21_fuelConsumption);
        out.writeDouble(this.excavating_p21_fuelConsumption);
        out.writeDouble(this.unitsPerLitre);
        out.writeDouble(this.fuelCostPerLitre);
        out.writeInt(this.machineHoursPerYear);
    }
    
    /**
     * Only engineSize is given a value; every consumption rate stays 0 until setEngineSize runs,
     * so with the defaults each improvement ratio is 0.0/0.0, which is NaN in double arithmetic.
     */
    public Calculator_Data_Backhoe(String modelName, int imagePath, int americanImagePath, int modelSelector_imagePath, int modelSelector_americanImagePath)
	{
    	super(modelName, imagePath, americanImagePath, modelSelector_imagePath, modelSelector_americanImagePath);
    	this.engineSize = oneHundredHP;
	}
    
    /**
     * This sets engineSize and the per-hour consumption rates for the chosen engine in the volume
     * unit selected at call time. The rates are converted once, so a later change of volume
     * setting needs another call to take effect. An unknown size hits the default case and leaves
     * every rate unchanged.
     */
    public void setEngineSize(int size, JCBApplication context)
    {
        String volume = context.settings.getVolume();
        // The first two entries of settings.volumes pick litres and gallons; any other volume
        // value falls through to the US gallon branch.
        boolean litres = volume.equals(context.settings.volumes[0]);
        boolean gallons = volume.equals(context.settings.volumes[1]);
        // Set before the switch, so it is updated even when size matches no case and the rates are
        // left as they were.
        unitsPerLitre = context.settings.convertLitres(1);
        
        switch( size )
        {
        case eightyFiveHP:
            engineSize = eightyFiveHP;
            
            if( litres ) 
            {
                // The litre figures are the base table; the gallon and US gallon branches pass
                // these same numbers through the settings converters.
                idle_p392_fuelConsumption = 1.4;
                roading_p392_fuelConsumption = 14.49;
                loading_p392_fuelConsumption = 13.52;
                excavating_p392_fuelConsumption = 6.9;
                idle_p21_fuelConsumption = 1.4;
                roading_p21_fuelConsumption = 14.94;
                loading_p21_fuelConsumption = 13.52;
                excavating_p21_fuelConsumption = 8.07;
            } 
            else if( gallons )
            {
                idle_p392_fuelConsumption = context.settings.litresToGallons( 1.4 );
                roading_p392_fuelConsumption = context.settings.litresToGallons( 14.49 );
                loading_p392_fuelConsumption = context.settings.litresToGallons( 13.52 );
                excavating_p392_fuelConsumption = context.settings.litresToGallons( 6.9 );
                idle_p21_fuelConsumption = context.settings.litresToGallons( 1.4 );
                roading_p21_fuelConsumption = context.settings.litresToGallons( 14.94 );
                loading_p21_fuelConsumption = context.settings.litresToGallons( 13.52 );
                excavating_p21_fuelConsumption = context.settings.litresToGallons( 8.07 );
            }
            else // us gallons
            {
                // Reached for any volume that matched neither of the first two settings entries.
                idle_p392_fuelConsumption = context.settings.litresToUSGallons( 1.4 );
                roading_p392_fuelConsumption = context.settings.litresToUSGallons( 14.49 );
                loading_p392_fuelConsumption = context.settings.litresToUSGallons( 13.52 );
                excavating_p392_fuelConsumption = context.settings.litresToUSGallons( 6.9 );
                idle_p21_fuelConsumption = context.settings.litresToUSGallons( 1.4 );
                roading_p21_fuelConsumption = context.settings.litresToUSGallons( 14.94 );
                loading_p21_fuelConsumption = context.settings.litresToUSGallons( 13.52 );
                excavating_p21_fuelConsumption = context.settings.litresToUSGallons( 8.07 );
                
            }
            
            
            break;
        case ninetyTwoHP:
            engineSize = ninetyTwoHP;
            
            if( litres ) 
            {
                idle_p392_fuelConsumption = 1.65;
                roading_p392_fuelConsumption = 14.9;
                loading_p392_fuelConsumption = 14.74;
                excavating_p392_fuelConsumption = 7.64;
                idle_p21_fuelConsumption = 1.65;
                roading_p21_fuelConsumption = 15.37;
                loading_p21_fuelConsumption = 14.74;
                excavating_p21_fuelConsumption = 8.93;
            }
            else if( gallons )
            {
                idle_p392_fuelConsumption = context.settings.litresToGallons( 1.65 );
                roading_p392_fuelConsumption = context.settings.litresToGallons( 14.9 );
                loading_p392_fuelConsumption = context.settings.litresToGallons( 14.74 );
                excavating_p392_fuelConsumption = context.settings.litresToGallons( 7.64 );
                idle_p21_fuelConsumption = context.settings.litresToGallons( 1.65 );
                roading_p21_fuelConsumption = context.settings.litresToGallons( 15.37 );
                loading_p21_fuelConsumption = context.settings.litresToGallons( 14.74 );
                excavating_p21_fuelConsumption = context.settings.litresToGallons( 8.93 );
            }
            else // us gallons
            {
                idle_p392_fuelConsumption = context.settings.litresToUSGallons( 1.65 );
                roading_p392_fuelConsumption = context.settings.litresToUSGallons( 14.9 );
                loading_p392_fuelConsumption = context.settings.litresToUSGallons( 14.74 );
                excavating_p392_fuelConsumption = context.settings.litresToUSGallons( 7.64 );
                idle_p21_fuelConsumption = context.settings.litresToUSGallons( 1.65 );
                roading_p21_fuelConsumption = context.settings.litresToUSGallons( 15.37 );
                loading_p21_fuelConsumption = context.settings.litresToUSGallons( 14.74 );
                excavating_p21_fuelConsumption = context.settings.litresToUSGallons( 8.93 );
            }
            

            
            
            break;
        case oneHundredHP:
            engineSize = oneHundredHP;
            
            if( litres )
            {
                idle_p392_fuelConsumption = 2.18;
                roading_p392_fuelConsumption = 15.5394;
                loading_p392_fuelConsumption = 14.16;
                excavating_p392_fuelConsumption = 7.64;
                idle_p21_fuelConsumption = 2.18;
                roading_p21_fuelConsumption = 16.02;
                loading_p21_fuelConsumption = 14.16;
                excavating_p21_fuelConsumption = 8.93;
            }
            else if( gallons )
            {
                idle_p392_fuelConsumption = context.settings.litresToGallons( 2.18 );
                roading_p392_fuelConsumption = context.settings.litresToGallons( 15.5394 );
                loading_p392_fuelConsumption = context.settings.litresToGallons( 14.16 );
                excavating_p392_fuelConsumption = context.settings.litresToGallons( 7.64 );
                idle_p21_fuelConsumption = context.settings.litresToGallons( 2.18 );
                roading_p21_fuelConsumption = context.settings.litresToGallons( 16.02 );
                loading_p21_fuelConsumption = context.settings.litresToGallons( 14.16 );
                excavating_p21_fuelConsumption = context.settings.litresToGallons( 8.93 );
            }
            else
            {
                idle_p392_fuelConsumption = context.settings.litresToUSGallons( 2.18 );
                roading_p392_fuelConsumption = context.settings.litresToUSGallons( 15.5394 );
                loading_p392_fuelConsumption = context.settings.litresToUSGallons( 14.16 );
                excavating_p392_fuelConsumption = context.settings.litresToUSGallons( 7.64 );
                idle_p21_fuelConsumption = context.settings.litresToUSGallons( 2.18 );
                roading_p21_fuelConsumption = context.settings.litresToUSGallons( 16.02 );
                loading_p21_fuelConsumption = context.settings.litresToUSGallons( 14.16 );
                excavating_p21_fuelConsumption = context.settings.litresToUSGallons( 8.93 );
            }
            
            
            break;
            
        default:
            break;
        }
        
    }
    
    public int getEngineSize()
    {
        return engineSize;
    }
    
    
        
    short idleUtilisation = 0; // percent
    short roadingUtilisation = 0;
    short loadingUtilisation = 0;
    short excavatingUtilisation = 0;
    
    
    
    double idle_p392_fuelConsumption = 0;
    double roading_p392_fuelConsumption = 0;
    double loading_p392_fuelConsumption = 0;
    double excavating_p392_fuelConsumption = 0;
    
    double idle_p21_fuelConsumption = 0.0;
    double roading_p21_fuelConsumption = 0.0;
    double loading_p21_fuelConsumption = 0.0;
    double excavating_p21_fuelConsumption = 0.0;
    double unitsPerLitre = 1; // units per litre of the rates above (1 for litres), for CO2e
    
    
    
    int machineHoursPerYear = 0;
    double fuelCostPerLitre = 0;
        
    /**
     * Rounds half up to two places: 3.14159 gives floor(314.659)/100 = 3.14, and 7.996 gives
     * floor(800.1)/100 = 8.0.
     */
    private double roundToTwoDP(double number)
    {
        double rounded = Math.floor(number *100+0.5)/100;
        return rounded;
    }
            
        
    /**
     * The price is rounded before use, so every cost below multiplies by the two-place figure, not
     * the stored one.
     */
    public double getFuelCost()
    {
        return roundToTwoDP( fuelCostPerLitre );
    }
    
    /**
     * The implicit superclass constructor runs first, then the fields are read in exactly the
     * order writeToParcel wrote them.
     */
    public Calculator_Data_Backhoe( Parcel in )
    {
        name = in.readString();
        modelDescription = in.readString();
        this.imagePath = in.readInt();
        this.americanImagePath = in.readInt();
        this.modelSelector_imagePath = in.readInt();
        this.modelSelector_americanImagePath = in.readInt();
        this.engineSize = in.readInt();
        // The values were written with writeInt, so each is cast back to short.
        this.idleUtilisation = (short)in.readInt();
        this.roadingUtilisation = (short)in.readInt();
        this.loadingUtilisation = (short)in.readInt();
        this.excavatingUtilisation = (short)in.readInt();
        this.idle_p392_fuelConsumption = in.readDouble();
        this.roading_p392_fuelConsumption = in.readDouble();
        this.loading_p392_fuelConsumption = in.readDouble();
        this.excavating_p392_fuelConsumption = in.readDouble();
        this.idle_p21_fuelConsumption = in.readDouble();
        this.roading_p21_fuelConsumption = in.readDouble();
        this.loading_p21_fuelConsumption = in.readDouble();
        this.excavating_p21_fuelConsumption = in.readDouble();
        this.unitsPerLitre = in.readDouble();
        this.fuelCostPerLitre = in.readDouble();
        this.machineHoursPerYear = in.readInt();
    }
    
    /**
     * Gives the fractional rise of the p21 rate over the p392 rate; for the 85 HP litre roading
     * rates 14.94 / 14.49 - 1 is about 0.031. Idle and loading rates are equal in every litre
     * table, so those ratios come out at 0 there.
     */
    public double idleFuelEffiencienyImprovement()
    {
        return (idle_p21_fuelConsumption / idle_p392_fuelConsumption) - 1.0f;
    }
    
    public double roadingFuelEfficiencyImprovement()
    {
        return (roading_p21_fuelConsumption / roading_p392_fuelConsumption) - 1.0f;
    }
    
    public double loadingFuelEfficiencyImprovement()
    {
        return (loading_p21_fuelConsumption / loading_p392_fuelConsumption) - 1.0f;
    }
    
    public double excavatingFuelEfficiencyImprovement()
    {
        return (excavating_p21_fuelConsumption / excavating_p392_fuelConsumption) - 1.0f;
    }
    
    public long getIdleHoursPerYear()
    {
        // The percentage is applied before the integer division, so only the part of an hour is
        // dropped. For example, 1250 hours at 30% gives 375. The same applies to the other three
        // hour getters.
        return machineHoursPerYear * idleUtilisation / 100;
    }
    
    public long getRoadingHoursPerYear()
    {
        return machineHoursPerYear * roadingUtilisation / 100;
    }
    
    public long getLoadingHoursPerYear()
    {
        return machineHoursPerYear * loadingUtilisation / 100;
    }
    
    public long getExcavatingHoursPerYear()
    {
        return machineHoursPerYear * excavatingUtilisation / 100;
    }
    
    
    
    /**
     * Hours times rate times rounded price, rounded again; 375 idle hours at 1.4 per hour and a
     * price of 1.05 gives 551.25.
     */
    public double idle_p392FuelCost()
    {
        return roundToTwoDP(getIdleHoursPerYear() * idle_p392_fuelConsumption * getFuelCost() );
    }
    
    public double roading_p392FuelCost()
    {
        return roundToTwoDP(getRoadingHoursPerYear() * roading_p392_fuelConsumption * getFuelCost() );
    }
    
    public double loading_p392FuelCost()
    {
        return roundToTwoDP(getLoadingHoursPerYear() * loading_p392_fuelConsumption * getFuelCost() );
    }
    
    public double excavating_p392FuelCost()
    {
        return roundToTwoDP(getExcavatingHoursPerYear() * excavating_p392_fuelConsumption * getFuelCost() );
    }
    
    /**
     * Yearly volume in whatever unit the rates were converted to by setEngineSize.
     */
    public double idle_p392_totalConsumption()
    {
        return (idle_p392_fuelConsumption * getIdleHoursPerYear());
    }
    
    public double roading_p392_totalConsumption()
    {
        return (roading_p392_fuelConsumption * getRoadingHoursPerYear());
    }
    
    public double loading_p392_totalConsumption()
    {
        return (loading_p392_fuelConsumption * getLoadingHoursPerYear());
    }
    
    public double excavating_p392_totalConsumption()
    {
        return (excavating_p392_fuelConsumption * getExcavatingHoursPerYear());
    }
    
    /**
     * Each term was already rounded to two places before being summed.
     */
    public double total_p392_fuelCost()
    {
        double total_p392_fuelCost = idle_p392FuelCost();
        
        total_p392_fuelCost += roading_p392FuelCost();
        total_p392_fuelCost += loading_p392FuelCost();
        total_p392_fuelCost += excavating_p392FuelCost();
        
        return total_p392_fuelCost;
    }
    
    public double total_p392_fuelConsumption()
    {
        double total_p392_fuel_consumption = idle_p392_totalConsumption();
        total_p392_fuel_consumption += roading_p392_totalConsumption();
        total_p392_fuel_consumption += loading_p392_totalConsumption() + excavating_p392_totalConsumption();
        
        return total_p392_fuel_consumption;
    }
    
    /**
     * Unlike the p392 costs, the p21 costs are not passed through roundToTwoDP.
     */
    public double idle_p21FuelCost()
    {
        return (getIdleHoursPerYear() * idle_p21_fuelConsumption * getFuelCost() );
    }
    
    public double roading_p21FuelCost()
    {
        return (getRoadingHoursPerYear() * roading_p21_fuelConsumption * getFuelCost() );
    }
    
    public double loading_p21FuelCost()
    {
        return (getLoadingHoursPerYear() * loading_p21_fuelConsumption * getFuelCost() );
    }
    
    public double excavating_p21FuelCost()
    {
        return (getExcavatingHoursPerYear() * excavating_p21_fuelConsumption * getFuelCost() );
    }
    
    public double idle_p21_totalConsumption()
    {
        return (idle_p21_fuelConsumption * getIdleHoursPerYear());
    }
    
    public double roading_p21_totalConsumption()
    {
        return (roading_p21_fuelConsumption * getRoadingHoursPerYear());
    }
    
    public double loading_p21_totalConsumption()
    {
        return (loading_p21_fuelConsumption * getLoadingHoursPerYear());
    }
    
    public double excavating_p21_totalConsumption()
    {
        return (excavating_p21_fuelConsumption * getExcavatingHoursPerYear());
    }
    
    public double total_p21_fuelConsumption()
    {
        double total_p21_fuel_consumption = idle_p21_totalConsumption();
        total_p21_fuel_consumption += roading_p21_totalConsumption();
        total_p21_fuel_consumption += loading_p21_totalConsumption() + excavating_p21_totalConsumption();
        
        return total_p21_fuel_consumption;
    }
    
    /**
     * Subtracts the rounded p392 cost from the unrounded p21 cost; in the litre tables every p21
     * rate is at least its p392 rate, so with non-negative hours and price the result is not
     * negative.
     */
    public double idleVariance()
    {
        return idle_p21FuelCost() - idle_p392FuelCost();
    }
    
    public double roadingVariance()
    {
        return roading_p21FuelCost() - roading_p392FuelCost();
    }
    
    public double loadingVariance()
    {
        return loading_p21FuelCost() - loading_p392FuelCost();
    }
    
    public double excavatingVariance()
    {
        return excavating_p21FuelCost() - excavating_p392FuelCost();
    }
    
    /**
     * Idle, loading and excavating count their whole p392 cost as the saving; only roading is
     * scaled.
     */
    public double idle_torque_costSaving()
    {
        return idle_p392FuelCost();
    }
    
    public double roading_torque_costSaving()
    {
        // Roading counts three quarters of its p392 cost; with a roading cost of 1000 this gives
        // 750.
        return roading_p392FuelCost() * 0.75;
    }
    
    public double loading_torque_costSaving()
    {
        return loading_p392FuelCost();
    }
    
    public double excavating_torque_costSaving()
    {
        return excavating_p392FuelCost();
    }
    
    public double totalTorqueCostSaving()
    {
        double totalTorqueCostPerYear = idle_torque_costSaving();
        totalTorqueCostPerYear += roading_torque_costSaving();
        totalTorqueCostPerYear += loading_torque_costSaving() + excavating_torque_costSaving();
        
        return totalTorqueCostPerYear;
    }
    
    
    // eco road
    
    public double ecoroad_idle_torque_costSaving()
    {
        // Returns a volume, not a cost: the yearly p392 idle consumption.
        return idle_p392_totalConsumption();
    }
    
    /**
     * Yearly p392 roading volume scaled by 0.75, the volume counterpart of
     * roading_torque_costSaving.
     */
    public double ecoroad_roading_torque_costSaving()
    {
        return ( getRoadingHoursPerYear()  * ( roading_p392_fuelConsumption * 0.75  ) );
    }
    
    public double ecoroad_loading_torque_costSaving()
    {
        return loading_p392_totalConsumption();
    }
    
    public double ecoroad_excavating_torque_costSaving()
    {
        return excavating_p392_totalConsumption();
    }
    
    /**
     * Sums the four volumes above, so the result is in the settings volume unit, not money.
     */
    public double ecoroad_totalTorqueCostSaving()
    {
        double totalTorqueCostPerYear = ecoroad_idle_torque_costSaving();
        totalTorqueCostPerYear += ecoroad_roading_torque_costSaving();
        totalTorqueCostPerYear += ecoroad_loading_torque_costSaving() + ecoroad_excavating_torque_costSaving();
        
        return totalTorqueCostPerYear;
    }
    
    
    public long idle_torqueSavingConsumption()
    {    
        // The cast to long truncates the yearly amount toward zero.
        return (long)(getIdleHoursPerYear() * idle_p392_fuelConsumption );
    }
    
    public long roading_torque_consumptionSaving()
    {
        // Three quarters of the yearly roading volume, truncated to a whole unit by the long cast.
        return (long)(getRoadingHoursPerYear() * ( roading_p392_fuelConsumption * 0.75) );
    }
    
    public long loading_torque_consumptionSaving()
    {    
        return (long)(getLoadingHoursPerYear() * loading_p392_fuelConsumption );
    }
    
    public long excavation_torque_consumptionSaving()
    {    
        return (long)(getExcavatingHoursPerYear() * excavating_p392_fuelConsumption );
    }
    
    /**
     * Sum of the four per-activity variances, each p21 cost minus p392 cost.
     */
    public double ecodig_total_fuelSavingPerYear()
    {
        double totalSavings = idleVariance();
        totalSavings += roadingVariance();
        totalSavings += loadingVariance();
        totalSavings += excavatingVariance();
        
        return totalSavings;
    }
    
    public double ecodig_total_fuelConsumptionPerYear()
    {
        // Yearly volume difference of p21 over p392, in the settings volume unit.
        return total_p21_fuelConsumption() - total_p392_fuelConsumption();
    }
    
    public long ecodig_total_carbonFootPrintSaving()
    {
        final double multiplyFactor = 2.6694; // 2.6694 kg of Carbon Dioxide is produced when 1 liter of diesel is burned
        
        // Dividing by unitsPerLitre turns the volume back into litres; adding 0.5 before the long
        // cast rounds positive results half up, so 1000 litres gives 2669.4 + 0.5 = 2669.9, stored
        // as 2669.
        return (long)(ecodig_total_fuelConsumptionPerYear() / unitsPerLitre * multiplyFactor + 0.5f);
    }
    
    
    /**
     * Every activity except roading cancels between the first two terms, leaving a quarter of the
     * roading p392 cost plus the ecodig saving; with a roading cost of 1000 and an ecodig saving
     * of 200 the result is 250 + 200 = 450.
     */
    public double ecodigEcoRoad_total_fuelSavingPerYear()
    {
        return total_p392_fuelCost() - totalTorqueCostSaving() +  ecodig_total_fuelSavingPerYear();
    }
    
    public double ecodigEcoRoad_total_fuelConsumptionPerYear()
    {
        // Subtracts the full idle, loading and excavating p392 volumes and three quarters of the
        // roading p392 volume from the p21 total.
        return total_p21_fuelConsumption() - ecoroad_totalTorqueCostSaving();
    }
    
    public long ecodigEcoRoad_total_carbonFootPrintSaving()
    {
        final double multiplyFactor = 2.6694; // 2.6694 kg of Carbon Dioxide is produced when 1 liter of diesel is burned
        
        // Same conversion and half-up rounding as ecodig_total_carbonFootPrintSaving, applied to
        // the combined consumption figure.
        return (long)(ecodigEcoRoad_total_fuelConsumptionPerYear() / unitsPerLitre * multiplyFactor + 0.5f);
    }
    
    
}
