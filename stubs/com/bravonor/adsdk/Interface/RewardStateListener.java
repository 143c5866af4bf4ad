// Stand-in for the bravonor ad SDK: the state listener the wrapper hands to SwRewardVideo.
package com.bravonor.adsdk.Interface;

public interface RewardStateListener {
    void show(String source, String codeType, String code);

    void click(String source, String codeType, String code);

    void error(String sourceType, String codeType, String spareType, String err, String errSource, int retryType);

    void readyShow(boolean readyShow, Object object, String source);
}
