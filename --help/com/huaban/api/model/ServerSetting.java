package com.huaban.api.model;

import java.io.Serializable;

public class ServerSetting extends BaseModel implements Serializable {
	
	private static final long serialVersionUID = 7156168516791128162L;

	public int status;
	public String androidAdsTargetUrl;
	public String androidAdsImages;
	public String androidBindingDefaultMsg;
	public String androidMsgSuffix;
	public String androidNewTxt;
	
	@Override
	public String toString() {
		// A null string field is left out entirely, label included, while status is always shown.
		// With only status set this gives "ServerSetting [status=0, ]".
		return "ServerSetting [status=" + status + ", "
				+ (androidAdsTargetUrl != null ? "androidAdsTargetUrl="
						+ androidAdsTargetUrl + ", " : "")
				+ (androidAdsImages != null ? "androidAdsImages="
						+ androidAdsImages + ", " : "")
				+ (androidBindingDefaultMsg != null ? "androidBindingDefaultMsg="
						+ androidBindingDefaultMsg + ", "
						: "")
				+ (androidMsgSuffix != null ? "androidMsgSuffix="
						+ androidMsgSuffix + ", " : "")
				+ (androidNewTxt != null ? "androidNewTxt=" + androidNewTxt : "")
				+ "]";
	}
	
	

}
