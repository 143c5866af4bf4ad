package com.em.ads.model.enums;

/**
 * 竞卖失败枚举类
 */
public enum BiddingLoseType {
    /**
     * 竞胜方返回有竞价，并胜于其他竞价
     */
    LOW_PRICE,

    /**
     * 竞胜方返回无广告
     */
    NO_AD,

    /**
     * 该方没有参与竞价或者参于竞价返回没有胜
     */
    NOT_COMPETITION,

    /**
     * 当该保量方ecpm大于比价无保量方ecpm时，无保量方丢弃
     */
    MEDIA_SIDE_PRICE_FILTER,

    /**
     * 广告已经过了可显示时间，丢弃
     */
    CACHE_INVALID,

    /**
     * 由于竞胜方自曝光需要sdk自行为头部
     */
    EXPOSURE_PRIORITY_REDUCED,

    /**
     * 超时
     */
    TIME_OUT,

    /**
     * 未返回价格或价格无法解析
     */
    NO_PRICE,

    /**
     * 其他
     */
    OTHER,


}
