package com.huaban.android.kit.uiload;

import com.huaban.android.AppContext;
import com.huaban.android.kit.SimpleAsyncTask;
import com.huaban.api.APIException;

/**
 * Runs IUILoader and IUIAction work as async tasks. Neither exceptions nor results are thrown or
 * returned; both go to UICallback.
 */
public class UILoader extends UIConst {
	private AppContext mAppContext;

	public UILoader(AppContext app) {
		mAppContext = app;
	}

	/**
	 * Cache first, with no network refresh afterwards.
	 */
	public <Result> void execute(IUILoader loader, UICallback<Result> callBack) {
		LoadTask<Result> task = new LoadTask<Result>(loader, callBack, false, false);
		task.execute();
	}
	/**
	 * Cache first. If the data came from memory or disk, a network load follows, and onPre and
	 * onPost fire a second time with the same UIResult.
	 */
	public <Result> void executeTwice(IUILoader loader, UICallback<Result> callBack) {
		LoadTask<Result> task = new LoadTask<Result>(loader, callBack, false, true);
		task.execute();
	}

	
	/**
	 * Only checks that the disk file exists and never consults memory. doInBackground later
	 * corrects the type to the actual source.
	 */
	private int getSrcType(String filename) {
		int ret = NULL;
		boolean isCached = mAppContext.fileExist(filename);
		if (isCached) {
			ret = FILE;
		} else {
			ret = NETWORK;
		}
		return ret;
	}
	
	 /**
	  * The integers 0, 1 and 2 select getCurrent, getNewer and getOlder in ListTask.
	  */
	 public  <Result> void getCurrent(IUILoader  loader,
			 UICallback<Result> callBack) {
		 ListTask<Result> ltask = new ListTask<Result>(loader, callBack);
		 ltask.execute(0);
	}

	 public <Result> void getNewer(IUILoader  loader,
			 UICallback<Result> callBack) {
		 ListTask<Result> ltask = new ListTask<Result>(loader, callBack);
		 ltask.execute(1);
	}
	 public <Result> void getOlder(IUILoader  loader,
			 UICallback<Result> callBack) {
		 ListTask<Result> ltask = new ListTask<Result>(loader, callBack);
		 ltask.execute(2);
	}
	 public <Result> void action(IUIAction action, UICallback<Result> callBack){
	 	 ActionTask<Result> ltask = new ActionTask<Result>(action, callBack);
	 	 ltask.execute();
	 }
	 
	 private class ActionTask<Result> extends SimpleAsyncTask<Void, Void, Result>{
		 UIResult<Result> mAResult = new UIResult<Result>();
		 IUIAction mAction;
		 UICallback<Result> mCallBack;
		 public ActionTask(IUIAction loader, UICallback<Result> cb){
			mAction = loader;
			mCallBack = cb; 
		 }
		 
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mCallBack.onPre(mAResult);
			}

			@Override
			protected Result doInBackground(Void... params) {
				Result result = null;
				try {
					// The exception is stored rather than thrown, so onPost always runs. The
					// object stays null on failure.
					result = (Result) mAction.action(mAppContext);
					mAResult.setObject(result);
				} catch (APIException e) {
					e.printStackTrace();
					mAResult.setEx(e);
				}
				return result;
			}
			@Override
			protected void onPostExecute(Result result) {
				super.onPostExecute(result);
				mCallBack.onPost(mAResult, mAResult.getObject());
			}
	 }
	 
	 private class ListTask<Result> extends SimpleAsyncTask<Integer, Void, Result>{
		 UIResult<Result> mAResult = new UIResult<Result>();
		 IUILoader mLoader;
		 UICallback<Result> mCallBack;
		 public ListTask(IUILoader loader, UICallback<Result> cb){
			 mLoader = loader;
			 mCallBack = cb; 
		 }
		 
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// List tasks always fetch from the network, so the source is known before onPre.
				mAResult.setSourceType(NETWORK);
				mCallBack.onPre(mAResult);
			}

			@Override
			protected Result doInBackground(Integer... params) {
				int type = params[0];
				Result obj = null;
				try {
					// Any other code leaves obj null, which is still written to both caches.
					switch (type) {
					case 0:
						obj = (Result) mLoader.getCurrent(mAppContext);
						break;
					case 1:
						obj = (Result) mLoader.getNewer(mAppContext);
						break;
					case 2:
						obj = (Result) mLoader.getOlder(mAppContext);
						break;
					}
					mLoader.saveDiskCache(mAppContext, obj, NETWORK);
					mLoader.saveMemoryCache(mAppContext, obj, NETWORK);	
					mAResult.setObject(obj);
				} catch (APIException e) {
					e.printStackTrace();
					mAResult.setEx(e);
				}
				return obj;
			}

			@Override
			protected void onPostExecute(Result result) {
				super.onPostExecute(result);
				mCallBack.onPost(mAResult, mAResult.getObject());
			}
	 }
	 
	public class LoadTask<Result> extends
			SimpleAsyncTask<Void, Void, Result> {
			UIResult<Result> mAResult ;
			IUILoader mLoader;
			UICallback<Result> mCallBack;
			boolean isNetwork, runSecond;
			
			
			 public LoadTask(IUILoader loader, UICallback<Result> cb, boolean isNet, boolean flag){
				 mAResult = new UIResult<Result>();
				 mLoader = loader;
				 mCallBack = cb; 
				 isNetwork = isNet;
				 runSecond = flag;
			 }
			 
			/**
			 * Reuses an existing UIResult so that a later pass reports through the same object.
			 */
			public LoadTask(UIResult<Result> result,IUILoader loader, UICallback<Result> cb, boolean isNet, boolean flag){
				 mAResult = result;
				 mLoader = loader;
				 mCallBack = cb; 
				 isNetwork = isNet;
				 runSecond = flag;
			 }
			 
		 @Override
		 protected void onPreExecute() {
		 	super.onPreExecute();
		 	int stype = getSrcType(mLoader.getFileName());
		 	mAResult.setSourceType(stype);
			mAResult.nextTimeType();
		 	mCallBack.onPre(mAResult);
		 	mAResult.toString();
		 }

		 // 先查内存缓存，再查磁盘缓存，都没有时才请求网络
		 @Override
		 protected Result doInBackground(Void... params) {
		 	Result obj = null;
			try {
				// Both execute methods pass false here, so they always take the cache path.
				if(isNetwork){
					obj = (Result) mLoader.getCurrent(mAppContext);
					mAResult.setSourceType(NETWORK);
				}else{
					obj = (Result) mLoader.getObjectFromMemory(mAppContext);
					mAResult.setSourceType(MEMORY);
					// The source type follows each fallback so that it names where obj actually
					// came from: memory, then disk, then network.
					if(obj == null){
						obj = (Result) mLoader.getObjectFromFile(mAppContext);
						mAResult.setSourceType(FILE);
						
						if(obj == null){
							obj = (Result) mLoader.getCurrent(mAppContext);
							mAResult.setSourceType(NETWORK);
							// The data just came from the network, so the second network pass is
							// skipped.
							runSecond = false;
						}
					}
				}
				// Disk is written only when the source is NETWORK, so cached data is never written
				// back to disk.
				mLoader.saveDiskCache(mAppContext, obj, mAResult.getSourceType());
				mLoader.saveMemoryCache(mAppContext, obj, mAResult.getSourceType());
				mAResult.setObject(obj);
			} catch (APIException e) {
				mAResult.setEx(e);
			}
			return obj;
		 }

		 @Override
		 protected void onPostExecute(Result result) {
			super.onPostExecute(result);
		 	mCallBack.onPost(mAResult, mAResult.getObject());
		 	// The flag is cleared before starting, so this task never starts a second refresh. The
		 	// caller receives cached data first and fresh data after.
		 	if(runSecond){
		 		runSecond = false;
		 		NetworkTask<Result> nwTask = new NetworkTask<Result>(mAResult, mLoader, mCallBack);
		 		nwTask.execute();
		 	}
		 }
	}
 
	public class NetworkTask<Result> extends SimpleAsyncTask<Void, Void, Result> {
		UIResult<Result> mAResult ;
		IUILoader mLoader;
		UICallback<Result> mCallBack;
		public NetworkTask(UIResult<Result> result,IUILoader loader, UICallback<Result> cb) {
			mAResult = result;
			mLoader = loader;
			mCallBack = cb;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mAResult.setSourceType(NETWORK);
			mAResult.nextTimeType();
			mCallBack.onPre(mAResult);
			
		}
		
		@Override
		protected Result doInBackground(Void... params) {
			Result obj = null;
			
			try {
				// Always reloads the current page. On failure setObject is skipped, so the shared
				// UIResult keeps whatever the first pass stored.
				obj = (Result) mLoader.getCurrent(mAppContext);
				mAResult.setSourceType(NETWORK);
				
				mLoader.saveDiskCache(mAppContext, obj, NETWORK);
				mLoader.saveMemoryCache(mAppContext, obj, NETWORK);
				mAResult.setObject(obj);
			} catch (APIException e1) {
				mAResult.setEx(e1);
			}
			return obj;
		}
		
		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			mCallBack.onPost(mAResult, mAResult.getObject());
			mAResult.toString();
		}
	}
 
	 
	 
	 
}
