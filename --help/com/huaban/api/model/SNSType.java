package com.huaban.api.model;

/**
 * Each mShareBtnInt is a distinct bit, so several types can be OR-ed into one mask.
 */
public enum SNSType {
	WEIBO("weibo", "新浪微博", 0x01),
	TENCENT("tqq", "腾讯微博", 0x02),
	DOUBAN("douban", "豆瓣", 0x04), 
	RENREN("renren", "人人", 0x08), 
	Qzone("qzone", "QQ空间", 0x10);

	public final String strType;
	public final String strName;
	public final int mShareBtnInt;
	SNSType(String type,String name,int btnInt) {
		strType = type;
		strName = name;
		mShareBtnInt = btnInt;
	}

}
