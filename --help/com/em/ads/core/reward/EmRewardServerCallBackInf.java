package com.em.ads.core.reward;

/**
 * The reward check's result that a supplier hands to the app's server callback.
 */
public class EmRewardServerCallBackInf {

    /** Baidu's reward verification result. */
    public boolean bdRewardVerify;
}
