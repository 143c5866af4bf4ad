/*
 * Shows one weekly issue as three swipeable pages, with a title bar and a page counter. The
 * release number arrives in the fragment arguments, is read in onCreate, and drives a request
 * started in onViewCreated through the UI loader. The WeeklyDetail it returns is handed to the
 * inner adapter, which reports no pages until then and three after. Page changes update the
 * counter and switch the sliding menu's touch mode, and the back button pops this fragment off the
 * back stack.
 */
package com.huaban.android.fragment.weekly;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huaban.android.R;
import com.huaban.android.activity.MainActivity;
import com.huaban.android.activity.base.HBFragment;
import com.huaban.android.kit.uiload.UICallback;
import com.huaban.android.kit.uiload.UIResult;
import com.huaban.android.uiloadimpl.UILoadFactory;
import com.huaban.api.model.WeeklyDetail;

/**
 * 显示一期的huaban周报内容，不带listView
 */
public class WeeklyDetailFragment extends HBFragment {

    /** 周报的时间, 以此进行查询周报内容 */
    public static final String EXTRA_RELEASENO = "releaseno";

    /** 周报的发刊编号. */
    String mStrReleaseNO;
    /** viewpager at content */
    ViewPager mViewPager;
    /** 内容部分 pager adapter */
    WeeklyDetailAdapter mAdapter;
    /** 周报标题，底部标题 */
    TextView mTvBottomTitle, mTvTitle;
    /** 屏幕宽度 */
    int mScreenWidth;

    public WeeklyDetailFragment() {
    }

    /**
     * Keeping the release number in the arguments Bundle rather than a field lets the platform
     * hand it back when it recreates the fragment.
     */
    public static WeeklyDetailFragment newInstance(final String _strReleaseNO) {
        WeeklyDetailFragment weeklyDetailFragment = new WeeklyDetailFragment();

        Bundle args = new Bundle();
        args.putString(EXTRA_RELEASENO, _strReleaseNO);
        weeklyDetailFragment.setArguments(args);
        return weeklyDetailFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments mStrReleaseNO stays null, and onViewCreated then starts no request, so
        // the pager stays empty.
        if (bundle != null) {
            mStrReleaseNO = bundle.getString(EXTRA_RELEASENO);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_weekly_detail, null);

        mViewPager = (ViewPager) v.findViewById(R.id.viewpager);

        mTvBottomTitle = (TextView) v.findViewById(R.id.tv_bottom_title);
        mTvTitle = (TextView) v.findViewById(R.id.tv_title);
        // 返回按钮的点击监听
        v.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        // 初始化adpater 并与指定viewpager关联
        mAdapter = new WeeklyDetailAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the first page shows "1/3" and the last "3/3"; the
                // total is fixed because the adapter never reports more than three pages.
                mTvBottomTitle.setText(String.valueOf(position + 1) + "/3");
                // Passes 1 to setTouchModeAbove only while the first page is selected and 0 on any
                // other page, so the sliding menu handles touches differently on the first page
                // than on the rest.
                switch (position) {
                    case 0:
                        MainActivity.shareSlidingMenu().setTouchModeAbove(1);
                        break;
                    default:
                        MainActivity.shareSlidingMenu().setTouchModeAbove(0);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A null or an empty release number skips the request, so the adapter keeps reporting zero
        // pages.
        if (mStrReleaseNO != null && !mStrReleaseNO.equals("")) {
            getUILoader().execute(
                    (UILoadFactory.getIntance(UILoadFactory.UILoadTAG.WeeklyDetail, mStrReleaseNO)),
                    new UICallback<WeeklyDetail>() {

                        @Override
                        public void onPre(UIResult<WeeklyDetail> result) { }

                        @Override
                        public void onPost(UIResult<WeeklyDetail> result, WeeklyDetail object) {
                            // Setting the detail before notifyDataSetChanged moves getCount from 0
                            // to 3, and that is what makes the pager create its pages; a null
                            // result leaves the count at 0.
                            mAdapter.mWeeklyDetail = object;
                            mAdapter.notifyDataSetChanged();
                            // 使其具备本期的题目
                            if (object != null) {
                                mTvTitle.setText(object.mTitle);
                            }
                        }
                    });
        }
    }

    public class WeeklyDetailAdapter extends FragmentPagerAdapter {
        /** 本周周报的实例 */
        WeeklyDetail mWeeklyDetail;

        /**
         * Built with the host's child fragment manager, so the page fragments are nested in the
         * detail fragment and live with it.
         */
        public WeeklyDetailAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            // The pager only asks for positions below getCount, which is 0 while mWeeklyDetail is
            // null, so the detail is set whenever this runs. Position 0 gets the topic boards, 1
            // the hot boards and 2 the hot pins, and the default case is not reached.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = DetailOneFragment.newIntance(mWeeklyDetail.mTopicBoards);
                    break;
                case 1:
                    fragment = DetailTwoFragment.newIntance(mWeeklyDetail.mHotBoards);
                    break;
                case 2:
                    fragment = DetailThreeFragment.newInstance(mWeeklyDetail.mHotPins);
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mWeeklyDetail == null ? 0 : 3;
        }

    }
}
