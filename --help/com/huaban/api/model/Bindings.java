package com.huaban.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 
 * 绑定
 * 
 */
public class Bindings extends BaseModel implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;
	/**
	 * 新浪微博的信息
	 */
	public Binding mWeibo;
	/**
	 * 腾讯微博的信息
	 */
	public Binding mTqq;
	/**
	 * 豆瓣的信息
	 */
	public Binding mDouban;
	/**
	 * 人人网的信息
	 */
	public Binding mRenren;
	
	/**
	 * QZone的信息
	 */
	
	public Binding mQzone;
	/**
	 * 绑定的类型
	 */
	public ArrayList<SNSType> mSnsTypes;

	public static Bindings parse(JSONObject job) {
		if (job == null)
			return null;
		Bindings mBinding = null;
		JSONHelp jhelp = new JSONHelp(job);

		JSONObject jobweibo = jhelp.getJOBDefault("weibo");
		JSONObject jobtqq = jhelp.getJOBDefault("tqq");
		JSONObject jobqzone = jhelp.getJOBDefault("qzone");
		JSONObject jobdouban = jhelp.getJOBDefault("douban");
		JSONObject jobrenren = jhelp.getJOBDefault("renren");

		mBinding = new Bindings();
		mBinding.mWeibo = Binding.parse(jobweibo);
		mBinding.mTqq = Binding.parse(jobtqq);
		mBinding.mQzone = Binding.parse(jobqzone);
		mBinding.mDouban = Binding.parse(jobdouban);
		mBinding.mRenren = Binding.parse(jobrenren);
		
		mBinding.mSnsTypes = new ArrayList<SNSType>();
		if (mBinding.mWeibo != null)
			mBinding.mSnsTypes.add(SNSType.WEIBO);
		if (mBinding.mTqq != null)
			mBinding.mSnsTypes.add(SNSType.TENCENT);
		if (mBinding.mQzone != null)
			mBinding.mSnsTypes.add(SNSType.Qzone);
		if (mBinding.mDouban != null)
			mBinding.mSnsTypes.add(SNSType.DOUBAN);
		if (mBinding.mRenren != null)
			mBinding.mSnsTypes.add(SNSType.RENREN);

		return mBinding;
	}
	
	/**
	 * 通过SNSType,获取Binding
	 * @param item
	 * @return
	 */
	public Binding getBindingByType(SNSType item){
		Binding binding = null;
		if(item != null){
			switch(item){
			case WEIBO:
				binding = mWeibo;
				break;
			case TENCENT:
				binding = mTqq;
				break;
			case Qzone:
				binding = mQzone;
				break;
			case DOUBAN:
				binding = mDouban;
				break;
			case RENREN:
				binding = mRenren;
				break;
			}
		}
		return binding;
	}

	public String toString() {
		return "Bindings [mWeibo=" + mWeibo + ", mTqq=" + mTqq + ", mQzone=" + mQzone + ", mDouban=" + mDouban
				+ ", mRenren=" + mRenren + ", mBindTypes=" + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mWeibo, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeParcelable(mTqq, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeParcelable(mQzone, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeParcelable(mDouban, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeParcelable(mRenren, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeList(mSnsTypes);
	}

	public static final Parcelable.Creator<Bindings> CREATOR = new Creator<Bindings>() {

		@Override
		public Bindings createFromParcel(Parcel source) {
			Bindings bindings = new Bindings();
			bindings.mWeibo = source.readParcelable(getClass().getClassLoader());
			bindings.mTqq = source.readParcelable(getClass().getClassLoader());
			bindings.mQzone = source.readParcelable(getClass().getClassLoader());
			bindings.mDouban = source.readParcelable(getClass().getClassLoader());
			bindings.mRenren = source.readParcelable(getClass().getClassLoader());
			bindings.mSnsTypes = new ArrayList<SNSType>();
			source.readList(bindings.mSnsTypes, null);
			return bindings;
		}

		@Override
		public Bindings[] newArray(int size) {
			return new Bindings[size];
		}
	};
}
