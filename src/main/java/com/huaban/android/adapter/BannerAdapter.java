/*
 * Drives an endlessly looping banner pager. BannerWrapped flattens a Banner config and a weekly
 * list into one ordered list of IBanner items: leading ads, a show-more placeholder, the weeklies
 * capped to the configured count, then trailing ads. The adapter reports a huge page count and
 * folds each pager position back onto a real slot with a modulo. It inflates or reuses one View
 * per slot and binds it. Taps on the placeholder, a weekly or an ad open fragments through
 * MainActivity.add, with ad URLs sorted by HuabanUrlUtils.
 */
package com.huaban.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huaban.android.AppContext;
import com.huaban.android.R;
import com.huaban.android.activity.MainActivity;
import com.huaban.android.fragment.ActionOfReplace;
import com.huaban.android.fragment.AragsOfReplace;
import com.huaban.android.fragment.FragmentFactory;
import com.huaban.android.kit.HuabanUrlUtils;
import com.huaban.android.widget.HBIBtn;
import com.huaban.api.model.Weekly;
import com.huaban.api.model.config.Banner;

import java.util.ArrayList;

public class BannerAdapter extends PagerAdapter {
    /**
     * View holder for regular banner cells; the placeholder cell stores its HBIBtn as the tag
     * instead.
     */
    class Holder {
        HBIBtn mIBtn;
        TextView mTvTitle;
        TextView mTvContent;
    }

    /**
     * Common view of a pager item; ads from the Banner config and Weekly objects both implement
     * it, since setUp adds both to one list.
     */
    public static interface IBanner {
        public enum BannerActionType {
            WeeklyMore, Weekly, Ad
        }

        public BannerActionType getAction();

        public String getActionUrl();

        public String getImageUrl();

        public String getTitle();

        public String getContent();
    }

    /**
     * Flattened item list; when the Banner is null, mCount stays 0 and mBanners stays empty.
     */
    public static class BannerWrapped {
        ArrayList<Weekly> mWeeklies;
        Banner mBanner;
        ArrayList<IBanner> mBanners = new ArrayList<IBanner>();
        int mWeeklyMorePosition;
        int mCount;

        public BannerWrapped(ArrayList<Weekly> weekly, Banner banner) {
            mWeeklies = weekly;
            mBanner = banner;
            setUp();
        }

        /**
         * Runs from the constructor and appends to mBanners without clearing it. Example: 2
         * leading ads, 5 weeklies with mWeeklyCount 3 and 1 trailing ad give mCount 2+1+3+1 = 7,
         * the placeholder at index 2, weeklies at 3 to 5 and the trailing ad at 6.
         */
        public void setUp() {
            if (mBanner != null) {
                // Keeps at most the first mWeeklyCount weeklies in a new list.
                mWeeklies = new ArrayList<Weekly>(mWeeklies.subList(0,
                        Math.min(mWeeklies.size(), mBanner.mWeeklyCount)));
                mCount = mBanner.mAdStart.size() + 1 + mWeeklies.size() + mBanner.mAdEnd
                        .size();
                // The placeholder sits right after the leading ads, so its index equals their
                // count.
                mWeeklyMorePosition = mBanner.mAdStart.size();
                for (IBanner item : mBanner.mAdStart) {
                    mBanners.add(item);
                }
                mBanners.add(new IBanner() {
                    @Override
                    public BannerActionType getAction() {
                        return BannerActionType.WeeklyMore;
                    }

                    @Override
                    public String getActionUrl() {
                        return null;
                    }

                    @Override
                    public String getImageUrl() {
                        return null;
                    }

                    @Override
                    public String getTitle() {
                        return null;
                    }

                    @Override
                    public String getContent() {
                        return null;
                    }
                });
                for (IBanner item : mWeeklies) {
                    mBanners.add(item);
                }
                for (IBanner item : mBanner.mAdEnd) {
                    mBanners.add(item);
                }
            }
        }
    }

    /**
     * Banner height as a fraction of screen width; a 720 px screen gives (int)(720 * 0.553125) =
     * 398 px.
     */
    private static final float BANNER_HEIGHT_RATIO = 0.553125F;

    private Context mContext;
    private int mScreenWidth;
    /**
     * Set by the caller. instantiateItem divides by its mCount, so it must be non-null and hold
     * items before the pager asks for pages.
     */
    public BannerWrapped mBannerWrapped;
    /**
     * Views are cached by real slot, not pager position, so every wrap of a slot reuses one View
     * unless that View is still attached to the pager.
     */
    private SparseArray<View> mViews = new SparseArray<View>();

    public BannerAdapter(Context ctx) {
        mContext = ctx;
        mScreenWidth = AppContext.getInstance(ctx).getScreenWidth(ctx);
    }

    /**
     * Only detaches the view; it stays in mViews, so the slot's next instantiation can reuse it
     * once its parent is gone.
     */
    public void destroyItem(ViewGroup contianer, int pos, Object object) {
        contianer.removeView((View) object);
    }

    public int getCount() {
        // Integer.MAX_VALUE lets the pager swipe on almost without end; the real items repeat
        // through the modulo in instantiateItem.
        return mBannerWrapped == null || mBannerWrapped.mCount == 0 ? 0 : Integer.MAX_VALUE;
    }

    /**
     * Number of distinct slots, for callers that need positions in the real list.
     */
    public int getRealyCount() {
        return mBannerWrapped != null ? mBannerWrapped.mCount : 0;
    }

    public Object instantiateItem(ViewGroup contianer, int pos) {
        // Folds the pager position onto a slot: with mCount 7, position 15 maps to slot 1.
        int positionInMap = pos % mBannerWrapped.mCount;
        View v = mViews.get(positionInMap);
        // Inflated once per slot, or again while the cached view is still attached. The tag holds
        // the HBIBtn for the placeholder and a Holder otherwise; the binding below casts it back
        // accordingly.
        if (v == null || v.getParent() != null) {
            if (positionInMap == mBannerWrapped.mWeeklyMorePosition) {
                v = View.inflate(mContext, R.layout.cell_weekly_show_more, null);
                HBIBtn mIBtnMore = (HBIBtn) v.findViewById(R.id.img_main);
                v.setTag(mIBtnMore);
            } else {
                v = View.inflate(mContext, R.layout.cell_weekly_show, null);
                Holder holder = new Holder();
                holder.mIBtn = (HBIBtn) v.findViewById(R.id.img_main);
                holder.mTvTitle = (TextView) v.findViewById(R.id.tv_title);
                holder.mTvContent = (TextView) v.findViewById(R.id.tv_content);
                v.setTag(holder);
            }

            // For an existing key, append replaces the entry, so the newly inflated view becomes
            // the cached one for this slot.
            mViews.append(positionInMap, v);
        } else {
            v = mViews.get(positionInMap);
        }

        if (positionInMap == mBannerWrapped.mWeeklyMorePosition) {
            HBIBtn mIBtnMore = (HBIBtn) v.getTag();
            mIBtnMore.setOnClickListener(mWeeklyListClick);
        } else {
            Holder holder = (Holder) v.getTag();
            IBanner iBanner = mBannerWrapped.mBanners.get(positionInMap);
            // The image is sized to the full screen width, with its height taken from
            // BANNER_HEIGHT_RATIO.
            holder.mIBtn.getLayoutParams().width = mScreenWidth;
            holder.mIBtn.getLayoutParams().height = (int) (mScreenWidth * BANNER_HEIGHT_RATIO);
            holder.mIBtn.setUrl(iBanner.getImageUrl());
            holder.mIBtn.displayWithMemory(mScreenWidth);
            holder.mTvTitle.setText(iBanner.getTitle());
            holder.mTvContent.setText(iBanner.getContent());
            if (iBanner.getAction() == IBanner.BannerActionType.Weekly) {
                // For weeklies, the action URL is stored as the tag and read back by
                // mWeeklyDetailClick as the release number.
                holder.mIBtn.setTag(iBanner.getActionUrl());
                holder.mIBtn.setOnClickListener(mWeeklyDetailClick);
            } else if (iBanner.getAction() == IBanner.BannerActionType.Ad) {
                holder.mIBtn.setTag(iBanner.getActionUrl());
                // A fresh listener is created on each binding; it reads the URL back from the
                // view's tag.
                holder.mIBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        String actionUrl = (String) arg0.getTag();
                        BannerAdapter.this.handleActionUrl(actionUrl);
                    }
                });
            }
        }
        contianer.addView(v);
        return v;
    }

    /**
     * The checks run in this order and the first match wins. APK links open in an ACTION_VIEW
     * intent, other http URLs open the ads fragment, then pin, board and user links open their
     * detail fragments. Anything else is ignored.
     */
    private void handleActionUrl(String actionUrl) {
        HuabanUrlUtils urlUtils = new HuabanUrlUtils(actionUrl);
        if (urlUtils.isApk()) {
            Uri uri = Uri.parse(actionUrl);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(it);
        } else if (urlUtils.isAHttpUrl()) {
            AragsOfReplace args = new AragsOfReplace(true, FragmentFactory.FragmentType.AdsFragment,
                    ActionOfReplace.Nil, urlUtils.mUrl);
            MainActivity.add(mContext, args);
        } else if (urlUtils.isPinsAction()) {
            AragsOfReplace args = new AragsOfReplace(true, FragmentFactory.FragmentType.DetailPin,
                    ActionOfReplace.Nil, urlUtils.mHuabanContent);
            MainActivity.add(mContext, args);
        } else if (urlUtils.isBoardsAction()) {
            AragsOfReplace args = new AragsOfReplace(true, FragmentFactory.FragmentType.BoardDetail,
                    ActionOfReplace.Itself, urlUtils.mHuabanContent);
            MainActivity.add(mContext, args);
        } else if (urlUtils.isUsersAction()) {
            AragsOfReplace args = new AragsOfReplace(true, FragmentFactory.FragmentType.UserDetail,
                    ActionOfReplace.Itself, urlUtils.mHuabanContent);
            MainActivity.add(mContext, args);
        }
    }

    View.OnClickListener mWeeklyDetailClick = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            String releaseNo = (String) arg0.getTag();
            AragsOfReplace args = new AragsOfReplace(true, FragmentFactory.FragmentType.WeeklyDetail,
                    ActionOfReplace.Nil, releaseNo);
            MainActivity.add(mContext, args);
        }
    };

    /**
     * Bound only to the show-more placeholder; opens the full weekly list.
     */
    View.OnClickListener mWeeklyListClick = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            AragsOfReplace args = new AragsOfReplace(true, FragmentFactory.FragmentType.WeeklyList,
                    ActionOfReplace.Nil);
            MainActivity.add(mContext, args);
        }
    };

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page key is the View itself, as returned by instantiateItem.
        return arg0 == arg1;
    }
}
