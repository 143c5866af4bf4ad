/*
 * Represents one issue of a weekly publication shown in a banner, parsed from a response that
 * lists issues next to a shared image host. parseWeeklies reads the host once and passes it to
 * parseWeekly for each item, which turns relative image paths into full URLs. The release number,
 * split on "-", supplies the banner's content line, while the banner action URL is the raw release
 * number.
 */
package com.huaban.api.model;

import com.huaban.android.adapter.BannerAdapter;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Weekly extends BaseModel implements Serializable, BannerAdapter.IBanner{
	
	private static final long serialVersionUID = 5697704614925350292L;

	public String mWeeklyId;
	//是否为最后一期
	public String mIsFinal;
	//发布时间
	public long mReleaseDate;
	//发布期号，以"-"分隔
	public String mReleaseNo;
	//标题
	public String mTitle;
	//描述
	public String mDescription;
	//封面图
	public String mCover;
	//放大图
	public String mAdContent;
	//小图
	public String mAdContentSmall;
	//广告链接
	public String mAdLink;
	
	//域名
	public String mImgHost;
	
	public static ArrayList<Weekly> parseWeeklies(JSONObject job){
		ArrayList<Weekly> weeklies ;
		
		if(job == null){
			weeklies = null;
		}else{
			weeklies = new ArrayList<Weekly>();
			try {
				JSONHelp jHelp = new JSONHelp(job);
				String strImgHost = jHelp.getStringDefault("imgHost");
				
				JSONArray weeklyArray = jHelp.getArrayDefault("weeklies");
				int size = weeklyArray == null ? 0 : weeklyArray.length();
				// An element that is not an object throws and ends the loop, keeping the issues
				// parsed before it.
				for(int i=0;i<size;i++){
					JSONObject weeklyJSON = weeklyArray.getJSONObject(i);
					Weekly weekly = parseWeekly(weeklyJSON, strImgHost);
					weeklies.add(weekly);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		return weeklies;
	}
	
	/**
	 * Text that is not valid JSON is replaced by an empty object, so the caller gets an empty list
	 * rather than null.
	 */
	public static ArrayList<Weekly> parseWeeklies(String strResult){
		JSONObject job;
		try {
			job = new JSONObject(strResult);
		} catch (JSONException e) {
			e.printStackTrace();
			job = new JSONObject();
		}
		return Weekly.parseWeeklies(job);
	}
	
	public static Weekly parseWeekly(JSONObject weeklyJSON, String strImgHost){
		Weekly weekly;
		if(weeklyJSON == null){
			weekly = null;
		}else{
			weekly = new Weekly();
			JSONHelp jHelp = new JSONHelp(weeklyJSON);
			weekly.mIsFinal = jHelp.getStringDefault("is_final", "");
			weekly.mReleaseDate = jHelp.getLongDefault("release_date", 0);
			weekly.mReleaseNo = jHelp.getStringDefault("release_no", "");
			weekly.mTitle = jHelp.getStringDefault("title","");
			weekly.mDescription = jHelp.getStringDefault("description", "");
			String head = "http://" + strImgHost;
			weekly.mCover = head + jHelp.getStringDefault("cover", "");
			weekly.mAdContent = head + jHelp.getStringDefault("ad_content", "");
			weekly.mAdContentSmall = head + jHelp.getStringDefault("ad_content_small", "");
			weekly.mAdLink = jHelp.getStringDefault("ad_link","");
		}
		
		return weekly;
	}
	
	/**
	 * Expects at least three "-" separated parts and keeps only the first three, so "a-b-c-d"
	 * becomes "a/b/c".
	 */
	public static String parseReleasNO(String strReleaseNO){
		String[] parts = strReleaseNO.split("-");
		StringBuffer sb = new StringBuffer();
		String result = sb.append(parts[0]).append("/").append(parts[1]).append("/").append(parts[2]).toString();
		return result;
	}
	
	public static String getFirstPart(String[] strSp){
		return strSp[0]+ "/" +strSp[1];
	}
	
	public static String getSecondPart(String[] strSp){
		return "第" + strSp[2] + "期";
	}

	@Override
	public BannerActionType getAction() {
		return BannerActionType.Weekly;
	}

	@Override
	public String getActionUrl() {
		return mReleaseNo;
	}

	@Override
	public String getImageUrl() {
		return mCover;
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	public String getContent() {
		// Needs the same three-part release number: for "a-b-c" the content reads "a/b 第c期".
		String[] strSp = mReleaseNo.split("-");
		String content = getFirstPart(strSp) + " " + getSecondPart(strSp);
		return content;
	}
}
