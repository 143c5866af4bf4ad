package com.huaban.android.kit.uiload;

import com.huaban.api.APIException;

/**
 * What a loader task hands its UICallback: the object, where it came from (UIConst source types),
 * which pass this is (UIConst START, FIRST, SECOUND) and the exception, if any.
 */
public class UIResult<Result> {
	private Result mObject;
	private int mSourceType = UIConst.NULL;
	private int mTimeType = UIConst.START;
	private APIException mEx;

	public Result getObject() {
		return mObject;
	}

	public void setObject(Result obj) {
		mObject = obj;
	}

	public int getSourceType() {
		return mSourceType;
	}

	public void setSourceType(int type) {
		mSourceType = type;
	}

	/** START, then FIRST, then SECOUND for the network pass after a cached one. */
	public void nextTimeType() {
		if (mTimeType == UIConst.START) {
			mTimeType = UIConst.FIRST;
		} else {
			mTimeType = UIConst.SECOUND;
		}
	}

	/** The first delivery of the object (of a task that delivers it twice, the cached one). */
	public boolean isFirst() {
		return mTimeType == UIConst.FIRST;
	}

	public boolean hasEx() {
		return mEx != null;
	}

	public APIException getEx() {
		return mEx;
	}

	public void setEx(APIException e) {
		mEx = e;
	}
}
