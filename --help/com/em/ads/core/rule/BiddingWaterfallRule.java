package com.em.ads.core.rule;

import com.em.ads.core.manager.AdRequestTracker;

import com.em.ads.core.BaseAdspot;
import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.model.bean.BiddingResponse;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.utils.AdLog;

import java.util.List;

/**
 * Runs the bidding round first, then tries waterfall tiers one at a time while their default eCPM
 * is not below the current winner's price.
 */
public class BiddingWaterfallRule extends BiddingRule {

    private static final String TAG = "BiddingWaterfallRule";

    private List<SdkSupplier> waterfallSuppliers;

    public BiddingWaterfallRule(BaseAdspot baseAdspot,
                                List<SdkSupplier> biddingSuppliers,
                                List<SdkSupplier> waterfallSuppliers) {
        super(baseAdspot, biddingSuppliers);
        this.waterfallSuppliers = waterfallSuppliers;
    }

    /**
     * Takes tiers from the front of the list, starting at most one per call. The next tier is
     * tried from the failure callback of the current one.
     */
    private void waterfallBidding() {
        if (this.waterfallSuppliers == null || this.waterfallSuppliers.isEmpty()) {
            super.afterDoRequest();
            return;
        }
        // With no winner the floor is 0, so any tier with a non-negative price qualifies.
        int price = winner == null ? 0 : winner.getEcpm();

        int size = this.waterfallSuppliers.size();
        for (int i = 0; i < size; i++) {
            SdkSupplier remove = this.waterfallSuppliers.remove(0);
            Integer eCpm = remove.getDefaultEcpm();
            if (eCpm == null) {
                continue;
            }
            // Ties still load. The first tier priced below the winner ends the walk, so later
            // tiers are never tried.
            if (eCpm < price) {
                AdLog.info(TAG, "waterfall未有超过竞得者出价，结束waterfall广告请求");
                break;
            } else {
                BaseSupplierAdapter adapter = baseAdspot.getSupplierAdapter(remove.getAdspotId());
                // A tier without an adapter is dropped and the next one is tried.
                if (adapter != null) {
                    adapter.setSDKSupplier(remove);
                    adapterRequest(remove);
                    adapter.loadOnly();

                    AdLog.info(TAG, "开始waterfall请求【" + remove.getDefaultEcpm() + "】" + " tag=" + remove.getTag() + ", adspotId=" + remove.getAdspotId());
                    // 当前开始加载某一层未处理的情况，先把循环打断
                    return;
                }
            }


        }
        super.afterDoRequest();
    }

    @Override
    public void adapterDidFailed(SdkSupplier supplier) {
        if (!isChannelBidding(supplier)) {
            AdRequestTracker adTech = AdRequestTracker.getBySupplier(supplier);
            if (adTech == null) {
                // 非预期的tag，直接跳出
                return;
            }

            // Once the overall request has timed out, the tier is recorded as a timeout and no
            // further tiers start.
            if (adTech.isTimeout()) {
                super.adapterRequestTimeout(supplier);
                AdLog.error(TAG, "#adapterDidFailed：总请求已超时，不再请求广告");
                return;
            }

            super.adapterDidFailed(supplier);
            waterfallBidding();
        } else {
            super.adapterDidFailed(supplier);
        }
    }

    @Override
    public void adapterDidSucceed(SdkSupplier supplier) {
        if (!isChannelBidding(supplier)) {
            AdRequestTracker adTech = AdRequestTracker.getBySupplier(supplier);
            if (adTech == null) {
                // 非预期的tag，直接跳出
                return;
            }

            if (adTech.isTimeout()) {
                super.adapterRequestTimeout(supplier);
                AdLog.error(TAG, "#adapterDidSucceed：总请求已超时，不再请求广告");
                return;
            }

            super.adapterDidSucceed(supplier);
            String adspotId = supplier.getAdspotId();
            BaseSupplierAdapter adapter = baseAdspot.getSupplierAdapter(adspotId);
            int defaultEcpm = supplier.getDefaultEcpm();

            BiddingResponse biddingResponse = new BiddingResponse();
            biddingResponse.setAdapter(adapter);
            biddingResponse.setEcpm(defaultEcpm);
            biddingResponse.setSupplier(supplier);
            biddingResponse.setBiddingSuccess(true);
            // The bidding winner stays in requestList with success false, so chanelCallback
            // reports it as lost to this tier's price.
            if (winner != null) {
                biddingResponse.setLossBidding(winner);
                winner.setWinBidding(biddingResponse);
                winner.setLoseType(BiddingLoseType.LOW_PRICE);
                winner.setBiddingSuccess(false);
            }

            addSuccess(supplier, supplier.getDefaultEcpm());
            adTech.markWinner(supplier);
            winner = biddingResponse;

            currentSdkSupplier = supplier;
            // Calls the bidding-level report directly, so no further tiers are tried after a
            // success.
            super.afterDoRequest();

        } else {
            super.adapterDidSucceed(supplier);
        }
    }

    /**
     * bidding() calls afterDoRequest(), so it lands here when the bidding round ends.
     */
    @Override
    protected void afterDoRequest() {
        AdLog.info(TAG, "开始后竞价广告位逻辑处理");

        AdRequestTracker adTech = AdRequestTracker.getByAdType(baseAdspot.getAdType());
        // Without a tracker, nothing is reported and no tier is requested.
        if (adTech == null) {
            return;
        } else if (adTech.isTimeout()) {
            super.afterDoRequest();
            return;
        }

        if (this.waterfallSuppliers == null || this.waterfallSuppliers.isEmpty()) {
            super.afterDoRequest();
            return;
        }

        waterfallBidding();
    }

    @Override
    public void doRequest() {
        // With no bidding suppliers, the latch wait is skipped and the waterfall starts
        // immediately.
        if (suppliers == null || suppliers.isEmpty()) {
            AdLog.info(TAG, "竞价广告位空，直接waterfall广告位");
            afterDoRequest();
        } else {
            super.doRequest();
        }
    }


}
