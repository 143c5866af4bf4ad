package com.huaban.android.kit.uiload;

import com.huaban.android.AppContext;
import com.huaban.api.APIException;
import com.huaban.api.model.Pin;
import com.huaban.api.model.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 加载当前、更新、更旧的数据，并写入内存缓存和磁盘缓存
 */
public abstract class IUILoader implements Serializable {
	protected static final int DEFALT_LOAD_COUNT = 20;
	private static final long serialVersionUID = 1L;
	protected String strMaxPinid = "";
	protected String strSincePinid = "";
	protected String strMaxSeq = "";
	protected String strSinceSeq = "";
	protected int count = 10;

	/**
	 * Max cursors take the last item's key and since cursors take the first item's. A null or
	 * empty list keeps the previous cursor.
	 */
	protected void saveMaxSeq(List<User> data) {
		if (data != null && data.size() > 0) {
			int count = data.size();
			strMaxSeq = String.valueOf(data.get(count - 1).seq);
		}
	}

	protected void saveSinceSeq(List<User> data) {
		if (data != null && data.size() > 0) {
			strSinceSeq = String.valueOf(data.get(0).seq);
		}
	}

	/**
	 * Takes ArrayList rather than List so that its erasure differs from the User overload and both
	 * compile.
	 */
	protected void saveMaxSeq(ArrayList<Pin> data) {
		if (data != null && data.size() > 0) {
			int count = data.size();
			strMaxSeq = String.valueOf(data.get(count - 1).seq);
		}
	}

	protected void saveSinceSeq(ArrayList<Pin> data) {
		if (data != null && data.size() > 0) {
			strSinceSeq = String.valueOf(data.get(0).seq);
		}
	}

	/**
	 * Same first/last rule, applied to pin ids instead of seq.
	 */
	protected void saveMax(ArrayList<Pin> data) {
		if (data != null && data.size() > 0) {
			int count = data.size();
			strMaxPinid = data.get(count - 1).pinid;
		}
	}

	protected void saveSince(ArrayList<Pin> data) {
		if (data != null && data.size() > 0) {
			strSincePinid = data.get(0).pinid;
		}
	}

	/**
	 * 只有来自网络的数据才写入磁盘缓存
	 * 
	 * @param ctx
	 * @param obj
	 * @param type 数据来源类型
	 */
	public void saveDiskCache(AppContext ctx, Object obj, int type) {
		// The cast requires network results to be Serializable, or it throws ClassCastException. A
		// null object passes the cast.
		if (type == UIConst.NETWORK) {
			ctx.writeObject(getFileName(), (Serializable) obj);
		}
	}

	/**
	 * 写入内存缓存
	 * 
	 * @param ctx
	 * @param obj
	 * @param type 数据来源类型
	 */
	public void saveMemoryCache(AppContext ctx, Object obj, int type) {
		// The source type is ignored here, so results from every source, including null, replace
		// the memory entry.
		ctx.setObject(getFileName(), obj);
	}
	
	public Object getObjectFromMemory(AppContext ctx) {
		return ctx.getObject(getFileName());
	}

	public Object getObjectFromFile(AppContext ctx) {
		return ctx.readObject(getFileName());
	}
	
	public abstract Object getCurrent(AppContext ctx) throws APIException;

	public abstract Object getNewer(AppContext ctx) throws APIException;

	public abstract Object getOlder(AppContext ctx) throws APIException;

	/**
	 * This is the key for both caches, so loaders returning the same name overwrite each other.
	 */
	public abstract String getFileName();

}
