/*
 * Runs a header-bidding round. doRequest loads every supplier on the shared executor, while one
 * extra task waits on a latch until each accepted callback has counted it down or a timeout
 * passes. The callbacks record one BiddingResponse per supplier. bidding then sorts the collected
 * responses, picks the winner, marks the rest as losers and adds a TIME_OUT entry for each
 * supplier that never answered. afterDoRequest tells each adapter whether it won or lost, then
 * either shows the winner or reports the total result to the ad spot. The latch, the requested map
 * and the overBidding flag are shared between the callback threads and the waiting task.
 */
package com.em.ads.core.rule;

import com.em.ads.core.manager.AdRequestTracker;

import com.em.ads.core.BaseAdspot;
import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.model.bean.BiddingResponse;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.consts.EmAdError;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.RuleTypeEnum;
import com.em.ads.utils.AdLog;
import com.em.ads.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BiddingRule extends RequestRule {

    private static final String TAG = "BiddingRule";

    protected List<SdkSupplier> suppliers;

    /**
     * Snapshot of responses taken when bidding starts, plus the timeout entries built there; it
     * stays null until bidding runs, and chanelCallback walks it.
     */
    List<BiddingResponse> requestList;

    /**
     * Stays null when no response has a price of at least 0; getPrice and getSecondPrice then
     * return 0.
     */
    protected BiddingResponse winner;

    /**
     * Sized to the number of suppliers, so the waiting task wakes early only after every supplier
     * has called back once; an empty supplier list opens it immediately.
     */
    private CountDownLatch countDownLatch;

    /**
     * Synchronized because success and failure callbacks can arrive on different threads.
     */
    private List<BiddingResponse> responses;

    /**
     * Keyed by adspotId; the first callback for an adspotId removes its entry, so any later
     * callback for it is dropped and cannot count the latch down twice.
     */
    private Map<String, SdkSupplier> requested;

    /**
     * Volatile so callback threads see it as soon as the waiting task starts bidding; once it is
     * set, channel-bidding callbacks are ignored.
     */
    private volatile boolean overBidding = false;

    public BiddingRule(BaseAdspot baseAdspot, List<SdkSupplier> suppliers) {
        super(baseAdspot);
        this.suppliers = suppliers;
        responses = Collections.synchronizedList(new ArrayList<BiddingResponse>());
        requested = Collections.synchronizedMap(new HashMap<String, SdkSupplier>());

        AdLog.info(TAG, "suppliers.size() = " + suppliers.size());
        countDownLatch = new CountDownLatch(suppliers.size());
    }

    private void bidding() {
        // Set first so callbacks arriving from here on no longer touch responses or the latch.
        overBidding = true;

        // A copy, so the list being sorted cannot change under a late callback.
        requestList = new ArrayList<>(responses);
        if (!requestList.isEmpty()) {
            Collections.sort(requestList);

            // Takes the first entry in BiddingResponse's natural order as the top bid; that order
            // is defined in BiddingResponse.
            BiddingResponse maxBidding = requestList.get(0);
            currentSdkSupplier = maxBidding.getSupplier();

            int index = 0;
            // A price of 0 still wins. A negative price, such as the -1 given to failed loads,
            // leaves winner null and index at 0, so every entry is marked as a loser.
            if (maxBidding.getEcpm() >= 0) {
                // 竞价第一顺位广告有价格的时候，表示标记第一顺位的为胜出者
                index = 1;
                winner = maxBidding;
                winner.setBiddingSuccess(true);

                // 总请求在竞价胜出的时候进行标记
                AdRequestTracker adTech = AdRequestTracker.getByAdType(baseAdspot.getAdType());
                if (adTech != null) {
                    adTech.markWinner(winner.getSupplier());
                }
            } else {
                AdLog.error(TAG, "竞价第一顺位广告没有价格, " + "tag=" + this.currentSdkSupplier.tag
                        + ", ecpm=" + maxBidding.getEcpm());
            }

            // 标记第一顺位之后的请求为竞价失败
            for (int loopIndex = index; loopIndex < this.requestList.size(); ++loopIndex) {
                BiddingResponse nextBiddingResponse = this.requestList.get(loopIndex);
                int ecpm = nextBiddingResponse.getEcpm();

                // The first loser after the winner becomes the winner's second-price reference,
                // which chanelCallback and getSecondPrice read.
                if (this.winner != null && this.winner.getLossBidding() == null) {
                    this.winner.setLossBidding(nextBiddingResponse);
                }
                nextBiddingResponse.setWinBidding(this.winner);

                nextBiddingResponse.setBiddingSuccess(false);
                // Every loser starts as LOW_PRICE, including failed loads recorded with OTHER;
                // only an ecpm of exactly 0 changes this to NO_PRICE.
                nextBiddingResponse.setLoseType(BiddingLoseType.LOW_PRICE);

                if (ecpm == 0) {
                    nextBiddingResponse.setLoseType(BiddingLoseType.NO_PRICE);
                } else if (nextBiddingResponse.getLoseType() == null) {
                    nextBiddingResponse.setLoseType(BiddingLoseType.OTHER);
                }
            }
        }

        // 找到没有回调的请求，需要重置为超时
        Set<String> resetTag = new HashSet<>();
        // Matched by tag. A supplier whose tag has no entry, including one whose adapter was
        // missing and so never loaded, gets a TIME_OUT response with ecpm -1 and is reported to
        // its tracker as timed out.
        for (BiddingResponse response : requestList) {
            resetTag.add(response.getSupplier().getTag());
        }
        for (SdkSupplier supplier : suppliers) {
            if (!resetTag.contains(supplier.getTag())) {
                String adspotId = supplier.getAdspotId();
                BaseSupplierAdapter adapter = baseAdspot.getSupplierAdapter(adspotId);

                BiddingResponse biddingResponse = new BiddingResponse();
                // The adapter may be null here; chanelCallback skips entries without one.
                biddingResponse.setAdapter(adapter);
                biddingResponse.setEcpm(-1);
                biddingResponse.setBiddingSuccess(false);
                biddingResponse.setLoseType(BiddingLoseType.TIME_OUT);
                biddingResponse.setSupplier(supplier);
                biddingResponse.setWinBidding(winner);

                requestList.add(biddingResponse);
                adapterRequestTimeout(supplier);
            }
        }
        // afterDoRequest can be overridden, so a subclass can add steps before the result is
        // reported.
        AdLog.info(TAG, "bidding竞价完成，winner=" + (winner == null ? "null" : winner.toWinMessage()));

        // 竞价结束
        afterDoRequest();
    }

    /**
     * For channel-bidding suppliers, records a failed bid with ecpm -1 and counts the latch down
     * once; other suppliers go straight to the base handling.
     */
    @Override
    public void adapterDidFailed(SdkSupplier supplier) {
        if (isChannelBidding(supplier)) {
            if (overBidding) {
                return;
            }
            String adspotId = supplier.getAdspotId();
            // Null means the adspotId was never registered or has already been answered.
            SdkSupplier remove = requested.remove(adspotId);
            if (remove == null) {
                AdLog.warn(TAG, "重复回调，tag=" + supplier.getTag());
                return;
            }

            BaseSupplierAdapter adapter = baseAdspot.getSupplierAdapter(adspotId);
            BiddingResponse biddingResponse = new BiddingResponse();
            biddingResponse.setAdapter(adapter);
            biddingResponse.setEcpm(-1);
            biddingResponse.setBiddingSuccess(false);
            biddingResponse.setLoseType(BiddingLoseType.OTHER);
            biddingResponse.setSupplier(supplier);
            responses.add(biddingResponse);

            super.adapterDidFailed(supplier);
            countDownLatch.countDown();
        } else {
            super.adapterDidFailed(supplier);
        }
    }

    /**
     * Same gatekeeping as adapterDidFailed, but the price comes from the adapter's getECPM.
     */
    @Override
    public void adapterDidSucceed(SdkSupplier supplier) {
        if (isChannelBidding(supplier)) {
            if (overBidding) {
                return;
            }
            String adspotId = supplier.getAdspotId();
            SdkSupplier remove = requested.remove(adspotId);
            if (remove == null) {
                AdLog.warn(TAG, "重复或错误回调，tag=" + supplier.getTag());
                return;
            }

            BaseSupplierAdapter adapter = baseAdspot.getSupplierAdapter(adspotId);
            int ecpm = adapter.getECPM();

            BiddingResponse biddingResponse = new BiddingResponse();
            biddingResponse.setAdapter(adapter);
            biddingResponse.setEcpm(ecpm);
            biddingResponse.setSupplier(supplier);
            AdRequestTracker adTech = AdRequestTracker.getBySupplier(supplier);
            // When the tracker reports the overall request as timed out, the load still counts the
            // latch down but adds no response, so bidding later gives this supplier a TIME_OUT
            // entry.
            if (adTech == null || !adTech.isTimeout()) {
                responses.add(biddingResponse);

                addSuccess(supplier, ecpm);
            }

            super.adapterDidSucceed(supplier);
            countDownLatch.countDown();
        } else {
            super.adapterDidSucceed(supplier);
        }
    }

    /**
     * Forwards a successful load and its price to the supplier's tracker, if one exists.
     */
    protected void addSuccess(SdkSupplier supplier, int ecpm) {
        AdRequestTracker adTech = AdRequestTracker.getBySupplier(supplier);
        if (adTech != null) {
            adTech.onSupplierSucceed(supplier, ecpm);
        }
    }

    /**
     * Runs the channel callbacks first, then acts only when tryReport returns true; otherwise
     * nothing is shown or reported here.
     */
    protected void afterDoRequest() {
        chanelCallback();

        if (tryReport()) {
            // With isLoadOnly false and a winner, the winner is shown at once; with isLoadOnly
            // true and a winner, only onAdSucceed is reported. With no winner, onTotalFailed is
            // reported, and an earlier error is kept or a fixed error code is set.
            if (!baseAdspot.isLoadOnly && winner != null) {
                winner.getAdapter().show();
            } else {
                if (winner == null) {
                    if (baseAdspot.getEmAdError() == null) {
                        baseAdspot.setEmAdError(EmAdError.parseErr("9901"));
                    }
                    baseAdspot.onTotalFailed();
                } else {
                    baseAdspot.onAdSucceed();
                }
            }
        }
    }

    /**
     * Winners are told synchronously and losers on the executor.
     */
    protected void chanelCallback() {
        if (requestList == null || requestList.isEmpty()) {
            return;
        }

        for (final BiddingResponse response : requestList) {
            final BaseSupplierAdapter adapter = response.getAdapter();
            if (adapter == null) {
                continue;
            }
            try {
                if (response.isBiddingSuccess()) {
                    BiddingResponse second = response.getLossBidding();
                    // With no runner-up the winner's own entry is used, so a sole bidder at 30
                    // gets biddingSuccess(30, 30, itself).
                    if (second == null) {
                        second = response;
                    }
                    int priceBase = response.getEcpm();
                    Integer secPrice = second.getEcpm();
                    final SdkSupplier secSupplier = second.getSupplier();

                    adapter.biddingSuccess(priceBase, secPrice, secSupplier);
                } else {
                    response.setWinBidding(winner);
                    // Values are captured before the task is queued; winPrice and winSupplier are
                    // null when nobody won.
                    final Integer winPrice = winner == null ? null : Integer.valueOf(winner.getEcpm());
                    final SdkSupplier winSupplier = winner == null ? null : winner.getSupplier();
                    final BiddingLoseType loseType = response.getLoseType();

                    ThreadUtils.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            adapter.biddingFail(winPrice, loseType, winSupplier);
                        }
                    });

                }
            } catch (Exception e) {
                // Caught per response, so an exception from one adapter does not stop the
                // callbacks to the rest.
                AdLog.error(TAG, "竞价完成后调用渠道回调失败， " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the round with one waiting task plus one load task per supplier, all on the shared
     * executor.
     */
    @Override
    public void doRequest() {

        // 超时后中断阻塞
        ThreadUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {

                    long start = System.currentTimeMillis();
                    AdLog.info(TAG, "doRequest, start=" + start);
                    AdRequestTracker adTech = AdRequestTracker.getByAdType(baseAdspot.getAdType());
                    // A tracker timeout of 3000 ms gives a 2500 ms wait; with no tracker the wait
                    // is 6000 ms.
                    int timeOut = adTech == null ? 6 * 1000 : adTech.getTimeout() - 500;

                    // Returns early once every supplier has called back. After a timeout or an
                    // exception, bidding still runs with whatever has arrived.
                    countDownLatch.await(timeOut, TimeUnit.MILLISECONDS);

                    long end = System.currentTimeMillis();
                    AdLog.info(TAG, "doRequest, end=" + end + ", 时间差："
                            + (end - start));
                } catch (Exception e) {
                    AdLog.error(TAG, "countDownLatch.await error, " + e.getMessage());
                }

                bidding();
            }
        });

        for (final SdkSupplier supplier : suppliers) {
            ThreadUtils.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    String adspotId = supplier.getAdspotId();
                    BaseSupplierAdapter adapter = baseAdspot.getSupplierAdapter(adspotId);
                    // Without an adapter the supplier is never registered and never counts the
                    // latch down, so the wait runs to its timeout and bidding gives the supplier a
                    // TIME_OUT entry.
                    if (adapter != null) {
                        adapter.setSDKSupplier(supplier);
                        adapterRequest(supplier);
                        // Registered before loadOnly() is called. Callbacks are accepted only
                        // while the adspotId is present here.
                        requested.put(supplier.getAdspotId(), supplier);
                        adapter.loadOnly();
                    }
                }
            });
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public int getPrice() {
        return winner == null ? 0 : winner.getEcpm();
    }

    @Override
    public int getSecondPrice() {
        // With no runner-up the second price equals the winner's own price, or 0 when there is no
        // winner.
        if (winner == null || winner.getLossBidding() == null) {
            return getPrice();
        }

        return winner.getLossBidding().getEcpm();
    }

    @Override
    public int getSecondChannel() {
        // 0 when there is no winner or no runner-up.
        if (winner == null || winner.getLossBidding() == null) {
            return 0;
        }

        return winner.getLossBidding().getSupplier().getChannel();
    }

    protected boolean isBidding(SdkSupplier supplier) {
        return supplier.getRuleType() == RuleTypeEnum.bidding.getValue();
    }

    /**
     * Decides whether callbacks take the bidding path; it reads the channel rule type, not the
     * rule type that isBidding reads.
     */
    protected boolean isChannelBidding(SdkSupplier supplier) {
        return supplier.getChannelRuleType() == RuleTypeEnum.bidding.getValue();
    }
}
