package com.ixsatix.module.common.events.balance;

import java.util.Map;

/**
 * The result of a balance payment for a work: whether it may now be used without a watermark, what
 * the payment covered, and the session (extra "sessionId") of the screen that asked for it.
 */
public class BalanceResultEvent {

    private boolean useable;
    private boolean hasRiskMaterials;
    private boolean downloadDemo;
    private boolean hasPurchased;
    private boolean hasProductBuyOnly;
    private boolean hasOnlyPayFonts;
    private boolean serverError;
    private boolean otherError;
    private int waterMarkType;
    private long workId;
    private int code;
    private String msg;
    private Map<String, ?> extra;

    public boolean isUseable() {
        return useable;
    }

    public void setUseable(boolean useable) {
        this.useable = useable;
    }

    public boolean isHasRiskMaterials() {
        return hasRiskMaterials;
    }

    public void setHasRiskMaterials(boolean hasRiskMaterials) {
        this.hasRiskMaterials = hasRiskMaterials;
    }

    public boolean isDownloadDemo() {
        return downloadDemo;
    }

    public void setDownloadDemo(boolean downloadDemo) {
        this.downloadDemo = downloadDemo;
    }

    public boolean isHasPurchased() {
        return hasPurchased;
    }

    public void setHasPurchased(boolean hasPurchased) {
        this.hasPurchased = hasPurchased;
    }

    /** A failed balance for another reason than the server (set while the network is up). */
    public boolean isOtherError() {
        return otherError;
    }

    public void setOtherError(boolean otherError) {
        this.otherError = otherError;
    }

    public boolean isHasProductBuyOnly() {
        return hasProductBuyOnly;
    }

    public void setHasProductBuyOnly(boolean hasProductBuyOnly) {
        this.hasProductBuyOnly = hasProductBuyOnly;
    }

    public boolean isHasOnlyPayFonts() {
        return hasOnlyPayFonts;
    }

    public void setHasOnlyPayFonts(boolean hasOnlyPayFonts) {
        this.hasOnlyPayFonts = hasOnlyPayFonts;
    }

    /** The payment service failed, so the work is exported with its watermark. */
    public boolean isServerError() {
        return serverError;
    }

    public int getWaterMarkType() {
        return waterMarkType;
    }

    public void setWaterMarkType(int waterMarkType) {
        this.waterMarkType = waterMarkType;
    }

    public long getWorkId() {
        return workId;
    }

    public void setWorkId(long workId) {
        this.workId = workId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Map<String, ?> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, ?> extra) {
        this.extra = extra;
    }
}
