/*
 * Shows the list of weekly issues in a pull-to-refresh list that refreshes only when pulled from
 * the end. One loader from UILoadFactory, created in onCreateView, serves both the first request
 * started in onViewCreated and the request for older items made on each pull. Both replace the
 * adapter's list, but only when the result carries no exception.
 */
package com.huaban.android.fragment.weekly;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huaban.android.R;
import com.huaban.android.activity.base.HBFragment;
import com.huaban.android.adapter.WeeklyListAdapter;
import com.huaban.android.kit.HBLog;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.android.kit.uiload.UICallback;
import com.huaban.android.kit.uiload.UIResult;
import com.huaban.android.uiloadimpl.UILoadFactory;
import com.huaban.api.model.Weekly;

import java.util.ArrayList;

/**
 * 显示Wedekly的List Fragment.
 */
public class WeeklyListFragment extends HBFragment {

    /** 下拉刷新列表 */
    PullToRefreshListView mPtrListView;
    /** Wedekly列表的列表适配器 */
    WeeklyListAdapter mAdapter;
    /** 周报列表UILoader */
    IUILoader mIUILoader;

    public WeeklyListFragment() {
    }

    public static WeeklyListFragment newInstance() {
        return new WeeklyListFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_weekly_list, null);
        mPtrListView = (PullToRefreshListView) v.findViewById(R.id.ptr_listview);

        mAdapter = new WeeklyListAdapter(getRefAct());
        // PULL_FROM_END puts the refresh gesture at the bottom of the list, which is where the
        // older issues are requested.
        mPtrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPtrListView.setAdapter(mAdapter);

        // Created here because onViewCreated, which the platform calls after onCreateView, passes
        // this same loader to execute; getOlder on each pull reuses it.
        mIUILoader = UILoadFactory.getIntance(UILoadFactory.UILoadTAG.Weeklies);

        // 左上角关闭
        v.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // 刷新时添加以前的数据
        mPtrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                HBLog.i("pull from end");
                getUILoader().getOlder(mIUILoader, new UICallback<ArrayList<Weekly>>() {

                    @Override
                    public void onPre(UIResult<ArrayList<Weekly>> result) { }

                    @Override
                    public void onPost(UIResult<ArrayList<Weekly>> result,
                            ArrayList<Weekly> object) {
                        // On an exception the current list is kept, but onRefreshComplete below
                        // still runs, so the pull indicator is reset either way.
                        if (!result.hasEx()) {
                            // The returned list replaces the adapter's list rather than being
                            // appended to it, so whatever getOlder returns is the whole list
                            // shown.
                            mAdapter.mWeeklies = object;
                            mAdapter.notifyDataSetChanged();
                        }
                        mPtrListView.onRefreshComplete();
                    }
                });
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getUILoader().execute(mIUILoader, new UICallback<ArrayList<Weekly>>() {

            @Override
            public void onPre(UIResult<ArrayList<Weekly>> result) { }

            @Override
            public void onPost(UIResult<ArrayList<Weekly>> result, ArrayList<Weekly> object) {
                // The first request has no refresh indicator to reset, so a failed result just
                // leaves the adapter's list as it was.
                if (!result.hasEx()) {
                    mAdapter.mWeeklies = object;
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
