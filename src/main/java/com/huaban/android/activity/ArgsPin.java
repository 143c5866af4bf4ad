/*
 * Parcelable set of arguments for PinActivity: the pin type, an image file path, a pin to repin or
 * share, and an SNS type. writeToParcel and CREATOR must handle the fields in the same order, or
 * the values are read back into the wrong fields.
 */
package com.huaban.android.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huaban.api.model.Pin;
import com.huaban.api.model.SNSType;

public class ArgsPin implements Parcelable{
	PinActivity.PinType mPinType;
	String mPinFilePath;
	Pin mRepinOrSharePin;
	SNSType mSnsType;
	public ArgsPin(PinActivity.PinType type, 
			String filePath, 
			Pin repinOrSharePin, 
			SNSType type2){
		mPinType = type;
		mPinFilePath = filePath;
		mRepinOrSharePin = repinOrSharePin;
		mSnsType = type2;
	}
	/**
	 * Used by CREATOR, which fills the fields after construction.
	 */
	public ArgsPin(){}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match createFromParcel field for field: type, path, pin, SNS type.
		dest.writeSerializable(mPinType);
		dest.writeString(mPinFilePath);
		dest.writeParcelable(mRepinOrSharePin, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeSerializable(mSnsType);
	}
	
	public static final Parcelable.Creator<ArgsPin> CREATOR = new Parcelable.Creator<ArgsPin>(){
		@Override
		public ArgsPin createFromParcel(Parcel source) {
			ArgsPin args = new ArgsPin();
			args.mPinType = (PinActivity.PinType)source.readSerializable();
			args.mPinFilePath = source.readString();
			// Uses the creator class's class loader so the Pin class can be resolved while
			// unparcelling.
			args.mRepinOrSharePin = (Pin)source.readParcelable(getClass().getClassLoader());
			args.mSnsType = (SNSType)source.readSerializable();
			return args;
		}

		@Override
		public ArgsPin[] newArray(int size) {
			return new ArgsPin[size];
		}
		
	};
}
