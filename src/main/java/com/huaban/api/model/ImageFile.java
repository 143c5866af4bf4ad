/*
 * ImageFile holds an image's id, storage key, bucket, farm, type and size, parsed from JSON and
 * sent through Parcels. It builds image URLs from a fixed host, the key and a size suffix. On API
 * 14 and above the getters pick the suffixes ending in "w", and on older releases the plain ones.
 * writeToParcel and createFromParcel use the same field order, which includes frames even though
 * parse does not read it.
 */
package com.huaban.api.model;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

public class ImageFile extends BaseModel implements Serializable,
		Parcelable {

	private static final long serialVersionUID = 7562636525569429739L;

	/**
	 * These are size suffixes added after the key. Each "w" variant below pairs with the plain
	 * suffix of the same size.
	 */
	protected static final String SQ75 = "_sq75";
	protected static final String SQ140 = "_sq140";
	protected static final String FW192 = "_fw192";
	protected static final String FW554 = "_fw554";

	protected static final String SQ75W = "_sq75w";
	protected static final String SQ140W = "_sq140w";
	protected static final String FW192W = "_fw192w";
	protected static final String FW554W = "_fw554w";

	/**
	 * The running SDK level is read once when the class loads and is shared by every URL getter.
	 */
	private static final int SDK = Build.VERSION.SDK_INT;

	public String fileid;
	public String key;
	public String bucketname;
	public String farm;
	public String type;
	public int width;
	public int height;
	public int frames;

	/**
	 * Get orignal url
	 * 
	 * @return orignal url
	 */
	public String getOrignal() {
		return "http://img.cdn.example/" + key;
	}

	/**
	 * Get square url
	 * 
	 * @return square image url
	 */
	public String getSquare() {
		// For key "abc", a device at ICE_CREAM_SANDWICH (API 14) or later gets ".../abc_sq75w",
		// and an older device gets ".../abc_sq75".
		if (SDK >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			return "http://img.cdn.example/" + key + SQ75W;
		else
			return "http://img.cdn.example/" + key + SQ75;
	}

	/**
	 * Get Square url
	 * 
	 * @return Square url
	 */
	public String getSq140() {
		if (SDK >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			return "http://img.cdn.example/" + key + SQ140W;
		else
			return "http://img.cdn.example/" + key + SQ140;
	}

	/**
	 * Always uses the plain "_sq140" suffix, whatever the SDK level.
	 */
	public String getSq140Origin() {
		return "http://img.cdn.example/" + key + SQ140;
	}

	/**
	 * Get fixed width url
	 * 
	 * @return fixed width url max 192
	 */
	public String getFW192() {
		if (SDK >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			return "http://img.cdn.example/" + key + FW192W;
		else
			return "http://img.cdn.example/" + key + FW192;
	}

	/**
	 * Get fixed width url
	 * 
	 * @return fixed width url max 554
	 */
	public String getFW554() {
		if (SDK >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			return "http://img.cdn.example/" + key + FW554W;
		else
			return "http://img.cdn.example/" + key + FW554;
	}

	public static ImageFile parse(JSONObject json) {
		if (json == null) {
			return null;
		}
		ImageFile image = new ImageFile();

		JSONHelp jhelp = new JSONHelp(json);
		image.fileid = jhelp.getStringDefault("id");
		image.type = jhelp.getStringDefault("type");
		image.farm = jhelp.getStringDefault("farm");
		image.bucketname = jhelp.getStringDefault("bucket");
		image.key = jhelp.getStringDefault("key");

		// width and height are read with 1 as the default argument; frames is never read and stays
		// 0 after parse.
		image.width = jhelp.getIntDefault("width", 1);
		image.height = jhelp.getIntDefault("height", 1);

		return image;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(fileid);
		dest.writeString(bucketname);
		dest.writeString(farm);
		dest.writeString(key);
		dest.writeString(type);
		dest.writeInt(frames);
		dest.writeInt(height);
		dest.writeInt(width);
	}

	public static final Parcelable.Creator<ImageFile> CREATOR = new Creator<ImageFile>() {

		@Override
		public ImageFile createFromParcel(Parcel source) {
			ImageFile img = new ImageFile();
			img.fileid = source.readString();
			img.bucketname = source.readString();
			img.farm = source.readString();

			img.key = source.readString();
			img.type = source.readString();

			img.frames = source.readInt();
			img.height = source.readInt();
			img.width = source.readInt();
			return img;
		}

		@Override
		public ImageFile[] newArray(int size) {
			return new ImageFile[size];
		}
	};

}
