/*
 * Shows a swipeable banner pager with a dot indicator that advances on its own every four seconds.
 * The constructor requests weekly items through the app's UI loader. When the first result
 * arrives, it pairs them with the banner from app config (or the default banner), hands both to
 * the adapter and starts AutoTask. AutoTask ticks on a background thread and moves the pager
 * forward one page on the UI thread, unless a finger is dragging it. Call onStop when the view
 * goes away: it cancels the task and blocks any later start.
 */
package com.huaban.android.view;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.huaban.android.R;
import com.huaban.android.adapter.BannerAdapter;
import com.huaban.android.kit.AppConfigManager;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.android.kit.uiload.UICallback;
import com.huaban.android.kit.uiload.UIResult;
import com.huaban.android.uiloadimpl.WeekliesImpl;
import com.huaban.android.widget.CirclePageIndicator;
import com.huaban.android.widget.CustomViewPager;
import com.huaban.api.model.Weekly;
import com.huaban.api.model.config.Banner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class BannerView extends BaseView {
    CustomViewPager mViewPager;
    CirclePageIndicator mIndicator;

    BannerAdapter mBannerAdapter;

    /**
     * Milliseconds between automatic page turns.
     */
    private final static int AUTO_TASK_SLEEP = 4000;
    private int mBannerHeight;

    IUILoader mWeekliesImpl = new WeekliesImpl();

    public BannerView(Context ctx) {
        super(ctx);

        mView = View.inflate(ctx, R.layout.view_banner, null);
        mView.setPadding(0, 0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.two));

        mViewPager = (CustomViewPager) mView.findViewById(R.id.viewpager);
        mIndicator = (CirclePageIndicator) mView.findViewById(R.id.indicator);

        mBannerHeight = ctx.getResources().getDimensionPixelSize(R.dimen.banner_height);

        mBannerAdapter = new BannerAdapter(ctx);
        mViewPager.setAdapter(mBannerAdapter);
        mViewPager.getLayoutParams().height = mBannerHeight;
        mIndicator.setViewPager(mViewPager);

        // The callback can arrive more than once. Only the result flagged as first fills the
        // adapter, so later deliveries don't rebuild it or start a second timer.
        this.getAppContext().getUILoader().executeTwice(mWeekliesImpl, new UICallback<ArrayList<Weekly>>() {
            @Override
            public void onPre(UIResult<ArrayList<Weekly>> result) {
            }

            @Override
            public void onPost(UIResult<ArrayList<Weekly>> result, ArrayList<Weekly> weeklies) {
                if (result.hasEx()) {
                    result.getEx().printStackTrace();
                } else {
                    if (result.isFirst()) {
                        Banner banner;
                        try {
                            AppConfigManager ACMan = BannerView.this.getAppContext().getAppConfigManager();
                            banner = ACMan.getConfig().mBanner;
                        } catch (AppConfigManager.ConfigNotFoundException e) {
                            // A missing config falls back to the default banner, so the pager
                            // still has content.
                            banner = Banner.defaultBanner();
                        }
                        BannerAdapter.BannerWrapped br = new BannerAdapter.BannerWrapped(weeklies, banner);
                        BannerView.this.mBannerAdapter.mBannerWrapped = br;

                        // The indicator is given the adapter's real item count, which can differ
                        // from the count the pager pages through.
                        BannerView.this.mIndicator.setRealyAdapterCount(BannerView.this.mBannerAdapter.getRealyCount());

                        BannerView.this.mBannerAdapter.notifyDataSetChanged();

                        // mStopped covers data that arrives after onStop, which would otherwise
                        // start a timer that nothing cancels.
                        if (!mStopped) {
                            mAutoTask = new AutoTask();
                            // It runs until the view stops, so it gets a thread of its own rather than
                            // the one serial queue that every other task of the app waits in.
                            mAutoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            }
        });

        // Dragging pauses the auto-advance and lifting the finger resumes it, so a tick never
        // moves the page under the user's finger.
        mViewPager.setMoveAndUpListener(new CustomViewPager.onMoveAndUpListener() {
            @Override
            public void onMove() {
                pauseAutoTask();
            }

            @Override
            public void onUp() {
                resumeAutoTask();
            }
        });
    }

    private void resumeAutoTask() {
        if (mAutoTask != null) {
            mAutoTask.resume();
        }
    }

    private void pauseAutoTask() {
        if (mAutoTask != null) {
            mAutoTask.pause();
        }
    }

    private AutoTask mAutoTask;
    private boolean mStopped;

    /**
     * Cancelling with true interrupts the sleeping thread. Clearing the field turns later pause
     * and resume calls into no-ops.
     */
    @Override
    public void onStop() {
        super.onStop();
        mStopped = true;
        if (mAutoTask != null) {
            mAutoTask.cancel(true);
            mAutoTask = null;
        }
    }

    public class AutoTask extends AsyncTask<Void, Void, Void> {

        /**
         * Set on the UI thread by the touch callbacks and read in onProgressUpdate. Pausing only
         * skips page turns; the background thread keeps ticking.
         */
        AtomicBoolean mPause = new AtomicBoolean(false);

        @Override
        protected Void doInBackground(Void... params) {
            // Thread.interrupted clears the flag it reads, which is why the catch block sets it
            // again.
            while (!Thread.interrupted()) {
                try {
                    Thread.sleep(AUTO_TASK_SLEEP);
                    publishProgress();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // restore the flag so the loop ends after cancel(true)
                    Thread.currentThread().interrupt();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            if (!mPause.get()) {
                int index = mViewPager.getCurrentItem();
                // Moves forward one page from wherever the user last left the pager.
                mViewPager.setCurrentItem(index + 1);
            }
        }

        public void resume() {
            mPause.set(false);
        }

        public void pause() {
            mPause.set(true);
        }
    }


}
