package com.huaban.api.model;

import java.io.Serializable;

public class  WeeklyHotBoardImg extends BaseModel implements Serializable{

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
		mSBUrl.append("http://").append(mImgHost).append("/img/weekly/").append(mWeeklyId).append("/hot/boards/").append(mBoardId).append("/").append(mPinId);
		mBaseUrl = mSBUrl.toString();
	}
	
	/**
	 * setUp must run first, otherwise the result starts with "null".
	 */
	public String getSq74() {
		return mBaseUrl + "_sq74";
	}
	

}
