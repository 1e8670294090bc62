/*
 * Holds one machine model's display data (a name, a description and four integer image references)
 * and lets it travel between Android components as a Parcelable. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, and CREATOR hands that constructor to the
 * framework, so the two lists must change together.
 */
package com.jaltatra.jcb.tablet;

import android.os.Parcel;
import android.os.Parcelable;

public class Calculator_Data_Model implements Parcelable{
	
	public String name;
	public int modelSelector_imagePath;
	public int modelSelector_americanImagePath;
	
	/**
	 * The five-argument constructor doesn't assign this, so it keeps this empty string.
	 */
	public String modelDescription = "";
	
	public int imagePath;
	public int americanImagePath;
	

	public Calculator_Data_Model(){
		name="";
		modelSelector_imagePath=-1;
		modelSelector_americanImagePath=-1;
		imagePath=-1;
		americanImagePath=-1;
		modelDescription="";
		
		
	}
	
	public Calculator_Data_Model(String name,int imagePath,int americanImagePath, int modelSelector_imagePath, int modelSelector_americanImagePath){
		this.name=name;
		this.modelSelector_imagePath = modelSelector_imagePath;
		this.modelSelector_americanImagePath = modelSelector_americanImagePath;
		
		this.imagePath=imagePath;
		this.americanImagePath=americanImagePath;
		
	}
	
	
	
	/**
	 * Reads name and description first, then selector image, selector American image, image and
	 * American image; a Parcel is read by position, so reordering here or in writeToParcel shifts
	 * every later value.
	 */
	public Calculator_Data_Model(Parcel in) {
		name = in.readString();
		modelDescription = in.readString();
		modelSelector_imagePath = in.readInt();
		modelSelector_americanImagePath = in.readInt();
		imagePath = in.readInt();
		americanImagePath = in.readInt();
				
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeString(modelDescription);
		out.writeInt(modelSelector_imagePath);
		out.writeInt(modelSelector_americanImagePath);
		out.writeInt(imagePath);
		out.writeInt(americanImagePath);
		
	}
	
	/**
	 * The framework calls this static field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<Calculator_Data_Model> CREATOR = new Parcelable.Creator<Calculator_Data_Model>() {
		@Override
		public Calculator_Data_Model createFromParcel(Parcel in) {
			return new Calculator_Data_Model(in);
		}

		@Override
		public Calculator_Data_Model[] newArray(int size) {
			return new Calculator_Data_Model[size];
		}
	};
		
	
	
	
}
