package com.huaban.api.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Commodity attached to a pin, with its store, price and selling flag. It can be passed between
 * components as a Parcelable.
 */
public class Commodity extends BaseModel implements Serializable, Parcelable {

	private static final long serialVersionUID = 1L;
	
	public String mCommodityId;
	public String mPinId;
	public String mUserId;
	public String mBoardId;
	public String mTitle;
	public String mLink;
	public STORE_TYPE mStore;
	public String mPrice;
	public boolean isSelling;
	public String mTaobaoID;

	/**
	 * The Enum: STORE_TYPE
	 */
	public enum STORE_TYPE {

		Tmall, Taobao;

		/**
		 * Convert the store type from {@link String} to {@link STORE_TYPE}
		 */
		public static STORE_TYPE convert(String strType) {
			// Only "taobao" maps to Taobao. "tmall" and any other string map to Tmall.
			return strType.equals("tmall") ? Tmall : (strType
					.equals("taobao") ? Taobao : Tmall);
		}
	}

	/**
	 * Parse a {@link Commodity} from json.
	 * 
	 * @param json
	 *            the json to parse.
	 * @return The new {@link Commodity}.
	 */
	public static Commodity parse(JSONObject json) {
		if (json == null) {
			return null;
		}
		Commodity commodity = new Commodity();
		JSONHelp jhelp = new JSONHelp(json);
		commodity.mCommodityId = jhelp.getStringDefault("commodity_id");
		commodity.mPinId = jhelp.getStringDefault("pin_id");
		commodity.mUserId = jhelp.getStringDefault("user_id");
		commodity.mBoardId = jhelp.getStringDefault("board_id");
		commodity.mTitle = jhelp.getStringDefault("title");
		commodity.mLink = jhelp.getStringDefault("link");
		// Derived from the link, so this must run after mLink is set. For a link ending in ?id=123
		// the ID is "123".
		commodity.mTaobaoID = parserTaobaoID(commodity.mLink);
		String strStore = jhelp.getStringDefault("store");
		commodity.mStore = STORE_TYPE.convert(strStore);
		commodity.mPrice = jhelp.getStringDefault("price");
		// Only selling == 1 counts as selling; 0, 2 or a missing value give false.
		int intSelling = jhelp.getIntDefault("selling");
		if(intSelling==1)
			commodity.isSelling = true;
		else
			commodity.isSelling = false;
		return commodity;
	}
	
	/**
	 * Returns null when the link is null or has no id query parameter.
	 */
	private static String parserTaobaoID(String mLink) {
		String mTaobaoID = null;
		if (mLink == null) {
			return mTaobaoID;
		}
		Uri mUri = Uri.parse(mLink);
		mTaobaoID = mUri.getQueryParameter("id");
		return mTaobaoID;
	}

	class Sku extends BaseModel implements Serializable {

		public long mSkuId;
		public String mPropertiesName;
		public String mProperties;
		public String mPrice;
		public String mQuantity;
		public String mModified;
		public String mCreated;
		public String mOuterId;
	}

	public static final Parcelable.Creator<Commodity> CREATOR = new Creator<Commodity>() {

		@Override
		public Commodity createFromParcel(Parcel source) {
			Commodity commodity = new Commodity();
			commodity.mCommodityId = source.readString();
			commodity.mPinId = source.readString();
			commodity.mUserId = source.readString();
			commodity.mBoardId = source.readString();
			commodity.mTitle = source.readString();
			commodity.mLink = source.readString();
			// mStore is sent through Serializable, which enums support. Read order must match
			// writeToParcel.
			commodity.mStore = (STORE_TYPE) source.readSerializable();
			commodity.mPrice = source.readString();
			commodity.isSelling = (Boolean) source.readValue(getClass().getClassLoader());
			commodity.mTaobaoID = source.readString();
			return commodity;
		}

		@Override
		public Commodity[] newArray(int size) {
			return new Commodity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mCommodityId);
		dest.writeString(mPinId);
		dest.writeString(mUserId);
		dest.writeString(mBoardId);
		dest.writeString(mTitle);
		dest.writeString(mLink);
		dest.writeSerializable(mStore);
		dest.writeString(mPrice);
		dest.writeValue(isSelling);
		dest.writeString(mTaobaoID);
	}
}
