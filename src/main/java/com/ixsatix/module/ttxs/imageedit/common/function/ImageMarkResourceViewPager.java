/*
 * Shows one page per category of an ImageMarkPagerAdapter, each page an ImageMarkResourceFragment
 * created lazily by the inner ResourcePagerAdapter. That adapter keeps a position-to-fragment map
 * of live pages, and the public methods here loop over it to push selection, delete mode and data
 * refreshes to every page that exists. Category lists are edited in place through the shared
 * ImageMarkPagerAdapter before the pages are told to refresh. Page-change listeners keep the host
 * fragment's delete mode, guides and neighbouring scroll positions in step with the visible page.
 * setPagerAdapter must run before the methods that need either adapter do anything.
 */
package com.ixsatix.module.ttxs.imageedit.common.function;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.NetworkUtils;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment;
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDamDataManager;
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager;
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkRecentDataManager;
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkResourceDataManager;
import com.ixsatix.module.ttxs.imageedit.mosaic.MosaicMenuFragment;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.shadowinterface.manager.ShadowManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.ixsatix.module.ttxs.imageedit.editor.ActivityCallback;
import app.common.toast.ToastUtils;

/**
 * A pager with one ImageMarkResourceFragment per category of an ImageMarkPagerAdapter. It
 * forwards selection, delete mode and data refreshes to every live page.
 */
public class ImageMarkResourceViewPager extends ViewPager {

    /**
     * Built anew by each setPagerAdapter call; every method that reaches pages returns early while
     * it is null.
     */
    @Nullable
    private ResourcePagerAdapter mPagerAdapter;
    /**
     * Host fragment passed to each page at creation; it also picks the background colour and
     * receives delete-mode and guide calls on page change.
     */
    @Nullable
    private ImageMarkBaseFragment mFragment;
    /**
     * Source of the category list shared with the pages; several methods edit its category lists
     * directly.
     */
    @Nullable
    private ImageMarkPagerAdapter mResourceAdapter;
    /**
     * Handed to each page in getItem, so it must be set before pages are created.
     */
    @Nullable
    private ActivityCallback mActivityCallback;
    /**
     * When false, selecting a page no longer scrolls its neighbours' content.
     */
    private boolean isAllowAutoScroll = true;

    public ImageMarkResourceViewPager(@NonNull Context context) {
        super(context);
        init();
    }

    public ImageMarkResourceViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Gives white when the host is a MosaicMenuFragment and the other colour resource otherwise,
     * so it depends on mFragment; during init that field is still null, which is why setFragment
     * applies the colour again.
     */
    @ColorRes
    private int getBgColorId() {
        if (mFragment instanceof MosaicMenuFragment) {
            return R.color.white;
        } else {
            return R.color.color_F6F7F9;
        }
    }

    /**
     * Counts only items whose isResourceDisplayType is true, so entrance or other non-resource
     * items do not count toward the recent limit; a null list counts as 0.
     */
    private int getResourceDisplayTypeCount(@Nullable List<ImageMarkResourceBean> list) {
        if (list == null) {
            return 0;
        }

        int count = 0;
        for (ImageMarkResourceBean bean : list) {
            if (bean.isResourceDisplayType()) {
                count++;
            }
        }
        return count;
    }

    private void init() {
        setClickable(true);
        setClipChildren(false);
        setBackgroundColor(getContext().getResources().getColor(getBgColorId()));
        // Selecting a page scrolls the content of the pages on either side of it, provided auto
        // scroll is allowed.
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (mPagerAdapter != null&&isAllowAutoScroll) {
                    mPagerAdapter.autoScrollPageContentWhenHorizontal(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Second listener: on each page change it exits delete mode, shows the delete guide for
        // the new category, and shows the upload guide once scrolling settles.
        addOnPageChangeListener(new OnPageChangeListener() {

            private boolean isFirstScroll = true;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A first onPageScrolled at page 0 with no offset stands for the initial display
                // of page 0; replaying onPageSelected(0) and the idle state (0 is
                // SCROLL_STATE_IDLE) gives that page the same handling as one reached by swiping,
                // and the flag stops it repeating.
                if (isFirstScroll && position == 0 && (positionOffset == 0) && (positionOffsetPixels == 0)) {
                    onPageSelected(0);
                    onPageScrollStateChanged(0);
                    isFirstScroll = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Clearing the flag here means a real selection stops a later at-rest scroll
                // callback from replaying page 0.
                isFirstScroll = false;
                if (mFragment == null) {
                    return;
                }

                // 翻页切换资源tab时退出删除模式，并重置标志位
                mFragment.exitDeleteResourceMode();

                if (mResourceAdapter != null) {
                    ImageMarkCategoryBean categoryBean = mResourceAdapter.getCategory(position);
                    mFragment.handleDeleteResourceGuide(categoryBean);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Waits for the idle state so the prompt appears only on the page that comes to
                // rest, not on pages passed during a swipe.
                if (state == ViewPager.SCROLL_STATE_IDLE && mPagerAdapter != null) {
                    ImageMarkResourceFragment currentFragment = mPagerAdapter.getFragmentMap().get(getCurrentItem());
                    if (currentFragment != null) {
                        // 如果有上传新资源，显示添加新资源申请引导提示
                        currentFragment.showUploadEntranceGuide();
                    }
                }
            }
        });
    }

    /**
     * Literal-first equals means a null function type gives false rather than an exception.
     */
    private boolean isMosaicOrScrawl(ImageMarkCategoryBean categoryBean) {
        return "mosaic".equals(categoryBean.getFunctionType()) || "scrawl".equals(categoryBean.getFunctionType());
    }

    /**
     * Removes the checked items of the current page from the caller's list and sends them to a
     * data manager; returns true once the delete is handed off and false when nothing is sent. The
     * network check comes first, so without a connection the toast shows even if the pager has no
     * adapter.
     */
    public boolean deleteCheckedResources(@NonNull List<ImageMarkResourceBean> list) {
        if (!NetworkUtils.isNetworkAvailable(IxsatixApplication.getContext())) {
            ToastUtils.show(R.string.mark_no_network);
            return false;
        }

        if (mResourceAdapter == null || mPagerAdapter == null) {
            return false;
        }

        int currentPosition = getCurrentItem();
        if (currentPosition < 0 || currentPosition >= mResourceAdapter.getCount()) {
            return false;
        }

        ImageMarkCategoryBean categoryBean = mResourceAdapter.getCategory(currentPosition);
        // Categories for which isResource is true return false here and are never deleted.
        if (categoryBean.isResource()) {
            return false;
        }

        List<ImageMarkResourceBean> deleteList = new ArrayList<>();

        // 添加非游客有id和游客全部的资源，其余的过滤，不处理
        Iterator<ImageMarkResourceBean> iterator = list.iterator();
        // Guests are not filtered by id, so for them every checked item is deleted.
        boolean isGuest = ShadowManager.getUserBridge().isOrgGuest();

        while (iterator.hasNext()) {
            ImageMarkResourceBean bean = iterator.next();
            // For a non-guest, a DAM or recent item without a positive id is skipped even when
            // checked, and it stays in the caller's list.
            if (bean.isDam() && bean.getDamId() <= 0 && !isGuest) {
                // 非游客没有id的资源，过滤，不处理
                continue;
            }
            if (bean.isRecent() && bean.getRecentId() <= 0 && !isGuest) {
                // 非游客没有id的资源，过滤，不处理
                continue;
            }
            if (bean.isDeleteChecked()) {
                deleteList.add(bean);
                // Removing through the iterator shrinks the caller's list in place while it is
                // walked, which plain list removal inside this loop would not allow.
                iterator.remove();
            }
        }

        if (deleteList.isEmpty()) {
            ToastUtils.show(R.string.mark_delete_resource_failed);
            return false;
        }

        // 退出删除模式
        ImageMarkResourceFragment fragment = mPagerAdapter.getFragmentMap().get(currentPosition);
        if (fragment != null) {
            fragment.setDeleteMode(false);
        }

        // Only the first item decides the target, so all items in deleteList go to the recent
        // manager or all go to the storage manager.
        if (deleteList.get(0).isRecent()) {
            // 删除最近数据
            ImageMarkRecentDataManager.deleteRecentResources(categoryBean.getFunctionType(), deleteList, false);
        } else {
            // 删除储存库数据
            ImageMarkDamDataManager.deleteStorageResources(categoryBean.getFunctionType(), deleteList);
        }

        return true;
    }

    /**
     * Null when no adapter is set or the current page's fragment has not been created yet, so
     * callers must handle null.
     */
    @Nullable
    public View getCurrentItemView() {
        if (mPagerAdapter == null) {
            return null;
        }
        Fragment fragment = mPagerAdapter.getFragmentMap().get(getCurrentItem());
        if (fragment == null) {
            return null;
        }
        return fragment.getView();
    }

    public void selectResourceItem(@Nullable ImageMarkResourceBean resourceBean) {
        selectResourceItem(resourceBean, false);
    }

    /**
     * First tells every live page about the selection, then rewrites the selected flag on every
     * bean of every category so exactly those equal by isTheSame to resourceBean are marked; a
     * null resourceBean leaves the flag decided by isTheSame(null) for each bean.
     */
    public void selectResourceItem(@Nullable ImageMarkResourceBean resourceBean, boolean isFromSub) {
        //同步选中状态
        if (mPagerAdapter != null && mResourceAdapter != null) {
            SparseArray<ImageMarkResourceFragment> fragmentMap = mPagerAdapter.getFragmentMap();
            for (int i = 0; i < fragmentMap.size(); i++) {
                ImageMarkResourceFragment fragment = fragmentMap.valueAt(i);
                fragment.selectResourceItem(resourceBean, isFromSub);
            }

            for (int i = 0; i < mResourceAdapter.getCount(); i++) {
                ImageMarkCategoryBean categoryBean = mResourceAdapter.getCategory(i);
                List<ImageMarkResourceBean> list = categoryBean.getList();
                for (ImageMarkResourceBean itemBean : list) {
                    itemBean.setSelected(itemBean.isTheSame(resourceBean));
                }

                // For recent categories other than mosaic or scrawl, the storage list for the
                // chosen bean's function type is updated as well, so its selection matches.
                if (!isMosaicOrScrawl(categoryBean) && categoryBean.isRecent()&&resourceBean!=null) {
                    // 最近资源还要从底层取一份数据来过滤
                    List<ImageMarkResourceBean> storageDataList = ImageMarkDataManager.getInstance().getStorageDataList(resourceBean.getFunctionType());
                    for (ImageMarkResourceBean itemBean : storageDataList) {
                        itemBean.setSelected(itemBean.isTheSame(resourceBean));
                    }
                }
            }
        }
    }

    /**
     * Puts a recent bean at the front of the first recent category, after any leading non-resource
     * items, and drops an older copy with the same source id. Only the first recent category is
     * changed, since the loop returns after it.
     */
    public void insertRecentResource(@NonNull ImageMarkResourceBean bean) {
        if (mPagerAdapter == null || mResourceAdapter == null || !bean.isRecent()) {
            return;
        }

        for (int i = 0; i < mResourceAdapter.getCount(); i++) {
            ImageMarkCategoryBean category = mResourceAdapter.getCategory(i);
            if (!category.isRecent()) {
                continue;
            }

            List<ImageMarkResourceBean> list = category.getList();
            for (ImageMarkResourceBean bean1 : list) {
                if (bean1.getSourceId().equals(bean.getSourceId())) {
                    list.remove(bean1);
                    // The break ends the for-each right after the removal, so the loop never
                    // continues over a list it has just changed.
                    break;
                }
            }

            // For [entrance, A, B] the index is 1, giving [entrance, new, A, B].
            int index = findFirstNormalDisplayIndex(list);
            list.add(index, bean);

            // With a limit of 3, [entrance, new, A, B, C] has 4 resource items, so the last one,
            // C, is dropped; one insert adds at most one, so one removal is enough.
            if (getResourceDisplayTypeCount(list) > ImageMarkResourceDataManager.getRecentMaxCount()) {
                // 最多“获取数量+1”（一个是“获取功能”类型数据）
                list.remove(list.size() - 1);
            }

            notifyRecentDataSetChanged();
            return;
        }
    }

    /**
     * Counts the items before the first resource-type item, for example 2 for [x, y, A]; an empty
     * list gives 0 and a list with no resource items gives its size, so the new bean is then
     * appended.
     */
    private int findFirstNormalDisplayIndex(List<ImageMarkResourceBean> list) {
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isResourceDisplayType()) {
                index ++;
            } else {
                return index;
            }
        }
        return index;
    }

    /**
     * Only pages currently held in the map are reached; each page gets the category and decides
     * for itself what to refresh.
     */
    public void notifyChangeAdapter(@Nullable ImageMarkCategoryBean categoryBean) {
        if (mPagerAdapter == null || mResourceAdapter == null) {
            return;
        }
        SparseArray<ImageMarkResourceFragment> fragmentMap = mPagerAdapter.getFragmentMap();
        for (int i = 0; i < fragmentMap.size(); i++) {
            ImageMarkResourceFragment fragment = fragmentMap.valueAt(i);
            fragment.notifyChangeAdapter(categoryBean);
        }
    }

    /**
     * Rebuilds every DAM category, not only the first, as the kept entrance item followed by the
     * new list, and keeps the selection by position rather than by bean.
     */
    public void replaceDamResource(@NonNull List<ImageMarkResourceBean> list) {
        if (mResourceAdapter == null) {
            return;
        }

        for (int i = 0; i < mResourceAdapter.getCount(); i++) {
            ImageMarkCategoryBean category = mResourceAdapter.getCategory(i);
            if (!category.isDam()) {
                continue;
            }

            List<ImageMarkResourceBean> resourceList = category.getList();
            ImageMarkResourceBean entranceItemBean = getEntranceItemBean(resourceList);
            int selectedIndex = findSelectedResourceIndex(resourceList);
            resourceList.clear();

            if (entranceItemBean != null) {
                resourceList.add(entranceItemBean);
            }
            resourceList.addAll(list);

            // Example: old [entrance, A, B] with B selected gives index 2; new list [C, D] gives
            // [entrance, C, D] and D at index 2 is marked. Only a positive index inside the new
            // size is marked again.
            if (selectedIndex > 0 && selectedIndex < resourceList.size()) {
                resourceList.get(selectedIndex).setSelected(true);
            }

            // Called once per DAM category, so each live page is refreshed that many times.
            notifyStorageDataSetChanged();
        }
    }

    /**
     * Keeps scanning to the end, so it returns the last selected index, or -1 when no item is
     * selected.
     */
    private int findSelectedResourceIndex(List<ImageMarkResourceBean> list) {
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Only the first entrance-type item is returned and kept; null when the list has none.
     */
    @Nullable
    private ImageMarkResourceBean getEntranceItemBean(List<ImageMarkResourceBean> list) {
        for (ImageMarkResourceBean bean : list) {
            if (bean.isEntranceDisplayType()) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Swaps the whole contents of the first recent category for the given list, keeping the list
     * object, then refreshes recent data on the live pages.
     */
    public void replaceRecentResource(@NonNull List<ImageMarkResourceBean> list) {
        if (mResourceAdapter == null) {
            return;
        }

        for (int i = 0; i < mResourceAdapter.getCount(); i++) {
            ImageMarkCategoryBean category = mResourceAdapter.getCategory(i);
            if (!category.isRecent()) {
                continue;
            }

            List<ImageMarkResourceBean> resourceList = category.getList();
            resourceList.clear();
            resourceList.addAll(list);

            notifyRecentDataSetChanged();
            return;
        }
    }

    public void notifyRecentDataSetChanged() {
        if (mPagerAdapter == null) {
            return;
        }

        SparseArray<ImageMarkResourceFragment> fragmentMap = mPagerAdapter.getFragmentMap();
        for (int i = 0; i < fragmentMap.size(); i++) {
            ImageMarkResourceFragment fragment = fragmentMap.valueAt(i);
            fragment.notifyRecentDataSetChanged();
        }
    }

    public void notifyStorageDataSetChanged() {
        if (mPagerAdapter == null) {
            return;
        }

        SparseArray<ImageMarkResourceFragment> fragmentMap = mPagerAdapter.getFragmentMap();
        for (int i = 0; i < fragmentMap.size(); i++) {
            ImageMarkResourceFragment fragment = fragmentMap.valueAt(i);
            fragment.notifyStorageDataSetChanged();
        }
    }

    /**
     * Requires both adapters, although only the pager adapter's fragment map is used.
     */
    public void unSelectResourceItem(@Nullable ImageMarkResourceBean resourceBean) {
        if (mPagerAdapter != null && mResourceAdapter != null) {
            SparseArray<ImageMarkResourceFragment> fragmentMap = mPagerAdapter.getFragmentMap();
            for (int i = 0; i < fragmentMap.size(); i++) {
                ImageMarkResourceFragment fragment = fragmentMap.valueAt(i);
                fragment.unSelectResourceItem(resourceBean);
            }
        }
    }

    public void notifyDataSetChanged() {
       if(mPagerAdapter==null){
           return;
       }
        SparseArray<ImageMarkResourceFragment> fragmentMap = mPagerAdapter.getFragmentMap();
        for (int i = 0; i < fragmentMap.size(); i++) {
            ImageMarkResourceFragment f = fragmentMap.valueAt(i);
            f.notifyDataSetChanged();
        }
    }

    /**
     * An IllegalArgumentException from ViewPager's touch handling is printed and the event is
     * reported as not intercepted instead of the exception being thrown.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same handling as interception: the exception is printed and the event counts as not
     * consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setAllowAutoScroll(boolean allowAutoScroll) {
        isAllowAutoScroll = allowAutoScroll;
    }

    public void setDeleteMode(boolean isDeleteMode) {
        if (mPagerAdapter == null) {
            return;
        }

        SparseArray<ImageMarkResourceFragment> fragmentMap = mPagerAdapter.getFragmentMap();
        for (int i = 0; i < fragmentMap.size(); i++) {
            ImageMarkResourceFragment fragment = fragmentMap.valueAt(i);
            fragment.setDeleteMode(isDeleteMode);
        }
    }

    /**
     * Reapplies the background because the colour depends on which host fragment this is.
     */
    public void setFragment(@Nullable ImageMarkBaseFragment fragment) {
        mFragment = fragment;
        setBackgroundColor(getContext().getResources().getColor(getBgColorId()));
    }

    public void setPagerAdapter(@NonNull ImageMarkPagerAdapter adapter, ActivityCallback activityCallback) {
        setPagerAdapter(adapter, activityCallback, false);
    }

    /**
     * Each call discards the old page adapter and builds a new one with the given adapter's
     * fragment manager and element kind, then shows its selected position.
     */
    public void setPagerAdapter(@NonNull ImageMarkPagerAdapter adapter, ActivityCallback activityCallback, boolean isFormProperty) {
        mResourceAdapter = adapter;
        mActivityCallback = activityCallback;
        mPagerAdapter = new ResourcePagerAdapter(adapter.getFragmentManager(), adapter, adapter.getElementKind(),isFormProperty);
        setAdapter(mPagerAdapter);
        setCurrentItem(adapter.getSelectedPosition());
    }

    public void scrollToHeadWhenHorizontal(int position) {
        if (mPagerAdapter != null) {
            mPagerAdapter.scrollToHeadWhenHorizontal(position);
        }
    }

    /**
     * Fragment adapter whose pages all come from getItem; mFragmentMap mirrors which positions
     * currently have a live fragment.
     */
    private class ResourcePagerAdapter extends FragmentStatePagerAdapter {

        private ImageMarkPagerAdapter mAdapter;
        private final SparseArray<ImageMarkResourceFragment> mFragmentMap = new SparseArray<>();
        private String mElementKind;
        private boolean mFormProperty;

        ResourcePagerAdapter(FragmentManager fm, @NonNull ImageMarkPagerAdapter adapter, String elementKind, boolean isFormProperty) {
            super(fm);
            mAdapter = adapter;
            mElementKind = elementKind;
            mFormProperty = isFormProperty;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each page gets the category name, element kind, host fragment and callback as they
            // are now; later changes to those fields reach only pages created afterwards.
            ImageMarkResourceFragment fragment = ImageMarkResourceFragment.newInstance(mAdapter.getCategory(position).getCatName(), mElementKind, mFragment, mActivityCallback,mFormProperty);
            fragment.setAdapter(mAdapter, position);
            mFragmentMap.put(position, fragment);
            return fragment;
        }

        /**
         * The saved state is not applied, so instantiateItem finds no restored fragment and calls
         * getItem, and every page is registered in mFragmentMap.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
            // Dropping the entry keeps the map limited to live pages, so the broadcast methods
            // never reach a destroyed fragment.
            mFragmentMap.remove(position);
        }

        private SparseArray<ImageMarkResourceFragment> getFragmentMap() {
            return mFragmentMap;
        }

        //前一页滚动到尾部，后一页滚动到头部
        void autoScrollPageContentWhenHorizontal(int position) {

            // For position 2, page 1 is scrolled to its tail and page 3 to its head, if those
            // pages exist and use a horizontal list.
            ImageMarkResourceFragment fragment = mFragmentMap.get(position);

            //等到fragment被创建出来才进行滚动
            if (fragment == null) {
                return;
            }

            ImageMarkResourceFragment prevFragment = mFragmentMap.get(position - 1);
            if (prevFragment != null && prevFragment.isRecyclerViewHorizontal()) {
                prevFragment.scrollToTail();
            }
            ImageMarkResourceFragment nextFragment = mFragmentMap.get(position + 1);
            if (nextFragment != null && nextFragment.isRecyclerViewHorizontal()) {
                nextFragment.scrollToHead();
            }
        }

        /**
         * Does nothing when the page has not been created or its list is not horizontal.
         */
        void scrollToHeadWhenHorizontal(int position) {
            ImageMarkResourceFragment fragment = mFragmentMap.get(position);
            if (fragment != null && fragment.isRecyclerViewHorizontal()) {
                fragment.scrollToHead();
            }
        }
    }

}
