/*
 * Shows a pull-to-refresh list of pins in which each row holds a non-scrolling list of that pin's
 * comments. Loading goes through the app's shared UI loader with the MessageMentions loader
 * instance: executeTwice runs once the view exists, a pull-down calls getCurrent and a pull-up
 * calls getOlder. Every successful result replaces the outer adapter's content through setPins,
 * which drops pins with no comments. Each row's nested MentionsCommentAdapter draws the comments
 * and puts the pin thumbnail on the first comment only. Tapping that thumbnail opens the pin's
 * detail screen through MainActivity.add.
 */
package com.huaban.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huaban.android.R;
import com.huaban.android.activity.MainActivity;
import com.huaban.android.activity.base.HBFragment;
import com.huaban.android.adapter.CommentAdapter;
import com.huaban.android.kit.HBLog;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.android.kit.uiload.UICallback;
import com.huaban.android.kit.uiload.UIResult;
import com.huaban.android.uiloadimpl.UILoadFactory;
import com.huaban.android.widget.NoScrollListView;
import com.huaban.api.model.Pin;

import java.util.ArrayList;

public class UserMessageMentionsFragment extends HBFragment{
	PullToRefreshListView mPtrListView;
	MentionsAdapter mAdapter;
	IUILoader mIUILoader;
	public static UserMessageMentionsFragment newInstance(){
		UserMessageMentionsFragment fragment = new UserMessageMentionsFragment();
		return fragment;
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_my_message, null);
		mPtrListView = (PullToRefreshListView) view.findViewById(R.id.ptr_listview);
		// BOTH turns on the pull-down and the pull-up gestures, so both callbacks of the
		// OnRefreshListener2 below can fire.
		mPtrListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The loader instance must exist before the listener and onViewCreated use it, because
		// every load call passes it.
		mIUILoader = UILoadFactory.getIntance(UILoadFactory.UILoadTAG.MessageMentions);
		mAdapter = new MentionsAdapter(getRefAct());
		mPtrListView.setAdapter(mAdapter);
		mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				HBLog.i("pull down ");
				getAppContext().getUILoader().getCurrent(mIUILoader, new UICallback<ArrayList<Pin>>(){

					@Override
					public void onPre(UIResult<ArrayList<Pin>> result) {
						
					}

					@Override
					public void onPost(UIResult<ArrayList<Pin>> result,
							ArrayList<Pin> object) {
						// onRefreshComplete runs in both branches, so the refresh indicator stops
						// even when the load fails.
						if( result.hasEx() ){
							result.getEx().printStackTrace();
							mPtrListView.onRefreshComplete();
						} else {
							// setPins replaces the adapter's list instead of appending to it, so
							// the rows show only the list this call returned.
							mAdapter.setPins(object);
							mAdapter.notifyDataSetChanged();
							mPtrListView.onRefreshComplete();
						}
						
					}});
			}

			@Override
			public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView) {
				getAppContext().getUILoader().getOlder(mIUILoader, new UICallback<ArrayList<Pin>>(){

					@Override
					public void onPre(UIResult<ArrayList<Pin>> result) {
					}

					@Override
					public void onPost(UIResult<ArrayList<Pin>> result,
							ArrayList<Pin> object) {
						if( result.hasEx() ){
							result.getEx().printStackTrace();
							mPtrListView.onRefreshComplete();
						} else {
							// As with pull-down, the returned list replaces the rows. Older items
							// stay on screen only if the loader's result already contains them.
							mAdapter.setPins(object);
							mAdapter.notifyDataSetChanged();
							mPtrListView.onRefreshComplete();
						}
					}});
			}});
		
		return  view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This first load runs after onCreateView, so mAdapter already exists. No gesture is
		// active here, so onRefreshComplete is not called.
		getAppContext().getUILoader().executeTwice(mIUILoader, new UICallback<ArrayList<Pin>>(){

			@Override
			public void onPre(UIResult<ArrayList<Pin>> result) {
					
			}

			@Override
			public void onPost(UIResult<ArrayList<Pin>> result,
					ArrayList<Pin> object) {
				if( result.hasEx() ){
					result.getEx().printStackTrace();
				} else {
					mAdapter.setPins(object);
					mAdapter.notifyDataSetChanged();
				}
				
			}
			
		});
	}
	
	public class MentionsAdapter extends BaseAdapter{
		/**
		 * Null until the first successful load; getCount reports 0 until then.
		 */
		ArrayList<Pin> mPins;
		Context mContext;
		public MentionsAdapter(Context ctx) {
			this.mContext = ctx;
		}
		// keeps only pins that have comments
		public void setPins(ArrayList<Pin> pins){
			mPins = new ArrayList<Pin>();
			// pins and each pin's comments list must be non-null. Example: pins with 2, 0 and 1
			// comments give 2 rows.
			for(Pin pin : pins ){
				if( pin.comments.size() > 0 ){
					mPins.add(pin);
				}
			}
		}
		@Override
		public int getCount() {
			return mPins == null ? 0 : mPins.size();
		}
		
		@Override
		public Object getItem(int position) {
			// getView reads mPins directly, so getItem and getItemId carry no data.
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A new row builds its own nested adapter once. A recycled row keeps that adapter,
			// which is then pointed at the new pin.
			if( view == null ){
				view = View.inflate(mContext, R.layout.cell_message_mentions, null);
				Holder holder = new Holder();
				holder.mAdapter = new MentionsCommentAdapter(mContext);
				holder.mNoScrollListView = (NoScrollListView) view.findViewById(R.id.listview_comments);
				holder.mNoScrollListView.setAdapter(holder.mAdapter);
				view.setTag(holder);
			}
			Holder holder = (Holder) view.getTag();
			
			Pin pin = mPins.get(position);
			
			// The pin is set before notifyDataSetChanged so that the first comment row draws this
			// pin's thumbnail, not the one from the recycled row's previous pin.
			holder.mAdapter.setCommentPin(pin);
			// The inner adapter gets a reference to the pin's own comment list, not a copy.
			holder.mAdapter.mComments = pin.comments;
			holder.mAdapter.notifyDataSetChanged();
		
			return view;
		}
		class MentionsCommentAdapter extends CommentAdapter{
			Pin mCommentPin;
			public MentionsCommentAdapter(Context ctx) {
				super(ctx);
			}
			public void setCommentPin(Pin mCommentPin) {
				this.mCommentPin = mCommentPin;
			}
			
			@Override
			public int getCount() {
				return super.getCount();
			}
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The base adapter builds the row and tags it with a CommentAdapter.Holder, which
				// is cast below.
				View view = super.getView(position, convertView, parent);
				
				// only the first comment row shows the pin thumbnail
				if( position == 0 ){
					CommentAdapter.Holder holder = (CommentAdapter.Holder) view.getTag();
					// Visibility is set in both branches because a recycled row may carry the
					// state of a different position.
					holder.mIBtnHeadRight.setVisibility(View.VISIBLE);
					holder.mViewMaskRight.setVisibility(View.VISIBLE);
					if( mCommentPin !=null && mCommentPin.imageFile != null ){
						holder.mIBtnHeadRight.setUrl(mCommentPin.imageFile.getSquare());
						holder.mIBtnHeadRight.displayWithMemory();
						// The pin id stored in the tag is what mIBtnMainListener reads when the
						// thumbnail is tapped.
						holder.mIBtnHeadRight.setTag(mCommentPin.pinid);
						holder.mIBtnHeadRight.setOnClickListener(mIBtnMainListener);
					}
				} else {
					CommentAdapter.Holder holder = (CommentAdapter.Holder) view.getTag();
					holder.mIBtnHeadRight.setVisibility(View.INVISIBLE);
					holder.mViewMaskRight.setVisibility(View.INVISIBLE);
				}
				
				return view;
			}
			/**
			 * One listener per inner adapter is enough, since the pin id comes from the tapped
			 * view's tag rather than from mCommentPin.
			 */
			View.OnClickListener mIBtnMainListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String pinid = (String) v.getTag();
					AragsOfReplace args = new AragsOfReplace(true, 
							FragmentFactory.FragmentType.DetailPin, ActionOfReplace.Nil, pinid );
					MainActivity.add( MentionsAdapter.this.mContext, args);
				}
			};
		}
		class Holder{
			MentionsCommentAdapter mAdapter;
			NoScrollListView mNoScrollListView;
		}
		
	}
}
