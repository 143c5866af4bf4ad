/*
 * Shows a pull-to-refresh list of the current user's friends on one social network who are not yet
 * bound, and lets the user invite each of them. The network type is stored in the argument bundle
 * under "type" and read back in onCreate. It is then passed to FindFriendsImpl for loading and to
 * asyncShareFriend for inviting. The list loads once in onViewCreated through execute, and again
 * on each pull through getCurrent. Both paths put mUnBindedFriends into the adapter's mBinding
 * field and notify the list. Each row's invite button carries the friend's user name in its tag,
 * and one shared click listener reads that tag to send the invite and show a result toast.
 */
package com.huaban.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huaban.android.R;
import com.huaban.android.activity.base.HBFragment;
import com.huaban.android.kit.OnRequestListener;
import com.huaban.android.kit.uiload.UICallback;
import com.huaban.android.kit.uiload.UIResult;
import com.huaban.android.uiloadimpl.FindFriendsImpl;
import com.huaban.android.widget.HBIBtn;
import com.huaban.android.widget.HuaBanToast;
import com.huaban.api.APIException;
import com.huaban.api.model.Binding;
import com.huaban.api.model.FindFriends;
import com.huaban.api.model.SNSType;

import java.util.ArrayList;

public class FindFriendsWithSnsFragment extends HBFragment {
	SNSType			mType;

	PullToRefreshListView	mPtrListView;
	BindingListAdapter		mAdapter;

	/**
	 * The type goes into the arguments rather than a field so that it is still there when the
	 * system recreates the fragment.
	 */
	public static FindFriendsWithSnsFragment newInstance(SNSType type){
		FindFriendsWithSnsFragment instance = new FindFriendsWithSnsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("type", type); 
		instance.setArguments(bundle);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without arguments mType stays null, and null is then passed unchanged to the loader and
		// the invite call.
		if (getArguments() != null) {
			mType = (SNSType) getArguments().getSerializable("type");
        }
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ptr_listview_with_titlebar, null);
		
		mPtrListView = (PullToRefreshListView) view.findViewById(R.id.ptr_listview);
		
		// getString needs the fragment to be attached to an activity, so a fixed fallback title is
		// used when it is not.
		if (isAdded()) {
			((TextView)view.findViewById(R.id.tv_title)).setText(getString(R.string.findfriends_sns_invite));
		} else {
			((TextView)view.findViewById(R.id.tv_title)).setText("邀请好友");
		}
		
		view.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});
		
		mAdapter = new BindingListAdapter(getRefAct());
		mPtrListView.setAdapter(mAdapter);
		// Only pull-down refresh is enabled, so the list is never extended with older entries.
		mPtrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPtrListView.setDividerDrawable(getResources().getDrawable(R.drawable.line_user_follow));
		
		mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// With no signed-in user the refresh is ended at once, so the pull indicator does
				// not keep spinning.
				if (getCurrentUser() == null) {
					mPtrListView.onRefreshComplete();
					return;
				}
				getAppContext().getUILoader().getCurrent(new FindFriendsImpl(getCurrentUser().userid, mType), new UICallback<FindFriends>() {
					@Override
					public void onPre(UIResult<FindFriends> result) {
					}
					@Override
					public void onPost(UIResult<FindFriends> result, FindFriends object) {
						FindFriends ff = object;
						// The adapter's list is replaced, not appended to. onRefreshComplete is
						// only reached from onPost, because onPre does nothing.
						mAdapter.mBinding = ff.mUnBindedFriends;
						mAdapter.notifyDataSetChanged();
						
						mPtrListView.onRefreshComplete();
					}
				});
			}
		});
		
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// With no signed-in user nothing is loaded, mBinding stays null and getCount reports zero
		// rows.
		if (getCurrentUser() == null) {
			return;
		}
		getAppContext().getUILoader().execute(new FindFriendsImpl(getCurrentUser().userid, mType), new UICallback<FindFriends>() {

			@Override
			public void onPre(UIResult<FindFriends> result) {
			}

			@Override
			public void onPost(UIResult<FindFriends> result, FindFriends object) {
				FindFriends ff = object;
				mAdapter.mBinding = ff.mUnBindedFriends;
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * The fragment assigns mBinding directly from outside the adapter, and null is treated as an
	 * empty list.
	 */
	public class BindingListAdapter extends BaseAdapter {
		public ArrayList<Binding> mBinding;
		Context mContext;


		public BindingListAdapter(Context ctx){
			mContext = ctx;
		}
		
		@Override
		public int getCount() {
			return mBinding == null ? 0 : mBinding.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return placeholders, because getView reads rows straight from
			// mBinding by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			
			// A new row is inflated only when there is no recycled view. Its holder is stored in
			// the tag so recycled rows skip the findViewById lookups.
			if (view == null) {
				view = View.inflate(mContext, R.layout.cell_share_friend, null);
				Holder holder = new Holder();
				
				holder.mIBtnHead = (HBIBtn) view.findViewById(R.id.ibtn_head);
				holder.mTvName = (TextView) view.findViewById(R.id.tv_name);
				holder.mBtnShare = (Button) view.findViewById(R.id.btn_share);
				
				view.setTag(holder);
			}
			
			Holder holder = (Holder) view.getTag();
			
			final Binding binding = mBinding.get(position);
			
			// The avatar is reset to a placeholder before the new URL is set, so a recycled row
			// does not briefly show the previous friend's picture.
			holder.mIBtnHead.setImageResource(R.drawable.verylightgray);
			holder.mIBtnHead.setUrl(binding.mUserInfo.mAvatar);
			holder.mIBtnHead.displayWithMemory();
			
			holder.mTvName.setText(binding.mUserInfo.mUserName);
			
			// The user name in the tag is the only data the shared click listener receives about
			// which row was tapped.
			holder.mBtnShare.setTag(binding.mUserInfo.mUserName);
			holder.mBtnShare.setOnClickListener(mClickListener);
			
			return view;
		}
		
		/**
		 * One listener instance is created with the adapter and reused by every row's button.
		 */
		View.OnClickListener mClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String username = (String) v.getTag();
				
				// The invite uses the enclosing fragment's mType together with the current user
				// and the name taken from the tag.
				getAppContext().getHBAPIHelper().getAPI().getOtherAPI().asyncShareFriend(getCurrentUser(), mType, username, new OnRequestListener() {
					
					@Override
					public void onFailed(APIException exception) {
						// The reply can arrive after the fragment is detached, so getString is
						// used only while it is added, and the adapter's stored context is used
						// for the toast.
						if (isAdded()) {
							HuaBanToast.showQuickToast(mContext, getString(R.string.findfriends_sns_invite_failed));
						} else {
							HuaBanToast.showQuickToast(mContext, "邀请失败");
						}
					}
					
					@Override
					public void onCompleted(Object... ob) {
						if (isAdded()) {
							HuaBanToast.showQuickToast(mContext, getString(R.string.findfriends_sns_invite_success));
						} else {
							HuaBanToast.showQuickToast(mContext, "邀请成功");
						}
					}
				});
			}
		};
		
		class Holder {
			HBIBtn mIBtnHead;
			
			TextView	mTvName;
			
			Button		mBtnShare;
		}
	}
}
