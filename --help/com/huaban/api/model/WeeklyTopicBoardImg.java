package com.huaban.api.model;

import java.io.Serializable;

public class WeeklyTopicBoardImg extends BaseModel implements Serializable{

	private static final long serialVersionUID = 1L;
	
	String mImgHost;
	int mWeeklyId;
	String mBoardId;
	String mPinId;
	
	String mBaseUrl;
	
	public void setUp(String imgHost, int weekly_id , String board_id, String mPinId){
		mImgHost = imgHost;
		mWeeklyId = weekly_id;
		mBoardId = board_id;
		this.mPinId = mPinId;
		StringBuffer mSBUrl = new StringBuffer();
		mSBUrl.append("http://").append(mImgHost).append("/img/weekly/").append(mWeeklyId).append("/topic/").append(mBoardId).append("/").append(mPinId);
		mBaseUrl = mSBUrl.toString();
	}
	
	/**
	 * Each getter appends a size suffix to the same base. setUp must run first, or the result
	 * starts with "null".
	 */
	public String getSq120() {
		return mBaseUrl + "_sq120";
	}
	
	public String getFW254() {
		return mBaseUrl + "_254x250";
	}
	
	public String getFW320() {
		return mBaseUrl + "_320x226";
	}
	

}
