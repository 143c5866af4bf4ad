package com.em.ads.model.bean;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.RuleTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class BiddingResponse implements Comparable<BiddingResponse> {

    private BaseSupplierAdapter adapter;

    /*渠道ecpm价格*/
    private int ecpm;

    /*是否竞价成功*/
    private boolean biddingSuccess;

    /*竞价胜出的渠道*/
    private BiddingResponse winBidding;

    /*竞价失败的渠道*/
    private BiddingResponse lossBidding;

    /*竞价失败原因*/
    private BiddingLoseType loseType;
    private SdkSupplier supplier;

    public static void main(String[] args) {
        List<BiddingResponse> list = new ArrayList<>();

        BiddingResponse bid = new BiddingResponse();
        bid.setEcpm(1);

        BiddingResponse bid1 = new BiddingResponse();
        bid1.setEcpm(1);
        list.add(bid1);

        BiddingResponse bid2 = new BiddingResponse();
        bid2.setEcpm(1);
        list.add(bid2);

        BiddingResponse bid3 = new BiddingResponse();
        bid3.setEcpm(1);
        list.add(bid3);


        list.add(bid);
        System.out.printf(new JSONArray(list).toString());

        System.out.println();
        Collections.sort(list);
        System.out.printf(new JSONArray(list).toString());
    }

    public BaseSupplierAdapter getAdapter() {
        return adapter;
    }

    public int getEcpm() {
        return ecpm;
    }

    public BiddingLoseType getLoseType() {
        return loseType;
    }

    public BiddingResponse getLossBidding() {
        return lossBidding;
    }

    public SdkSupplier getSupplier() {
        return supplier;
    }

    public BiddingResponse getWinBidding() {
        return winBidding;
    }

    public boolean isBiddingSuccess() {
        return biddingSuccess;
    }

    public void setAdapter(BaseSupplierAdapter adapter) {
        this.adapter = adapter;
    }

    public void setBiddingSuccess(boolean biddingSuccess) {
        this.biddingSuccess = biddingSuccess;
    }

    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    public void setLoseType(BiddingLoseType loseType) {
        this.loseType = loseType;
    }

    public void setLossBidding(BiddingResponse lossBidding) {
        this.lossBidding = lossBidding;
    }

    public void setSupplier(SdkSupplier supplier) {
        this.supplier = supplier;
    }

    public void setWinBidding(BiddingResponse winBidding) {
        this.winBidding = winBidding;
    }

    /**
     * Requires supplier to be set first, since its fields are read without a null check.
     */
    public String toWinMessage() {
        return "[tag=" + supplier.getTag() + ", ruleType=" + RuleTypeEnum.getNameByValue(supplier.getRuleType()) + ", channelSlotId=" + supplier.getAdspotId() + ", price=" + ecpm + "]";
    }

    /**
     * Orders by ecpm from high to low, so after Collections.sort the best bid is first: prices 3,
     * 8, 5 sort to 8, 5, 3. Equal prices compare as 0, and since Collections.sort is stable, tied
     * bids keep their list order.
     */
    @Override
    public int compareTo(BiddingResponse o) {
        if (ecpm < o.getEcpm()) {
            return 1;
        } else if (ecpm == o.getEcpm()) {
            return 0;
        } else {
            return -1;
        }
    }
}
