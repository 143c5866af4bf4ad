package com.huaban.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 绑定账号
 * 
 */
public class Binding extends BaseModel implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;
	/**
	 * 用户的信息
	 */
	public UserInfo mUserInfo;
	/**
	 * 帐号绑定的时间
	 */
	public long mCreatedAt;
	/**
	 * 用户Id
	 */
	public String mUserId;
	/**
	 * 绑定帐号类型
	 */
	public String mServiceName;
	/**
	 * 绑定的社交网络类型
	 */
	public SNSType mSnsType;
	
	public String mBindId;

	public static ArrayList<Binding> parseList(JSONArray jarr) {
		if (jarr == null)
			return null;
		ArrayList<Binding> bindings = new ArrayList<Binding>();
		int leng = jarr.length();
		for (int i = 0; i < leng; i++) {
			JSONObject job;
			try {
				job = jarr.getJSONObject(i);
				bindings.add(Binding.parse(job));
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		return bindings;
	}

	public static Binding parse(JSONObject job) {
		if (job == null)
			return null;
		Binding mBinding = null;
		JSONHelp jhelp = new JSONHelp(job);
		JSONObject jobUserInfo = jhelp.getJOBDefault("user_info");
		mBinding = new Binding();
		mBinding.mUserInfo = UserInfo.parse(jobUserInfo);
		mBinding.mCreatedAt = jhelp.getLongDefault("created_at");
		mBinding.mUserId = jhelp.getStringDefault("user_id");
		mBinding.mServiceName = jhelp.getStringDefault("service_name");
		mBinding.mBindId = jhelp.getStringDefault("bind_id");
		return mBinding;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mUserInfo, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeLong(mCreatedAt);
		dest.writeString(mUserId);
		dest.writeString(mServiceName);
		dest.writeSerializable(mSnsType);
		dest.writeString(mBindId);
	}

	public static final Parcelable.Creator<Binding> CREATOR = new Creator<Binding>() {

		@Override
		public Binding createFromParcel(Parcel source) {
			Binding binding = new Binding();
			binding.mUserInfo = source.readParcelable(getClass().getClassLoader());
			binding.mCreatedAt = source.readLong();
			binding.mUserId = source.readString();
			binding.mServiceName = source.readString();
		    binding.mSnsType = (SNSType)source.readSerializable();
		    binding.mBindId = source.readString();
			return binding;
		}

		@Override
		public Binding[] newArray(int size) {
			return new Binding[size];
		}
	};

}
