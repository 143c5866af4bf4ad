package com.em.ads.model.enums;

/**
 * 枚举sdk渠道
 */
public enum SdkChannelEnum {
    /**
     * Channel ids aren't contiguous (6 to 8 are unused), so look up by value, not ordinal.
     */
    BAIDU(1, "bd", "百度"),
    YLH(2, "ylh", "优量汇"),
    CSJ(3, "csj", "穿山甲"),
    KS(4, "ks", "快手"),
    PAG(5, "pag", "Pangle"),
    OBLATIX(9, "oblatix", "海视_萤石云"),
    QIMING(10, "qiming", "有容_启明");

    private final int value;
    private final String tag;
    private final String channel;

    SdkChannelEnum(int value, String tag, String channel) {
        this.value = value;
        this.tag = tag;
        this.channel = channel;
    }

    /**
     * sdkTag获取sdk枚举
     *
     * @param tag sdkTag
     * @return SdkChannelEnum
     */
    public static SdkChannelEnum getEnumByTag(String tag) {
        // Exact, case-sensitive match; a null or unknown tag yields null.
        for (SdkChannelEnum channel : SdkChannelEnum.values()) {
            if (channel.getTag().equals(tag)) {
                return channel;
            }
        }
        return null;
    }

    /**
     * 值获取sdk
     *
     * @param channelId 渠道值
     * @return SdkChannelEnum，未找到时为null
     */
    public static SdkChannelEnum getEnumByValue(int channelId) {
        for (SdkChannelEnum channel : SdkChannelEnum.values()) {
            if (channel.getValue() == channelId) {
                return channel;
            }
        }
        return null;
    }

    /**
     * Unknown ids fall back to BAIDU, so this never returns null; e.g. 7 yields "bd", 3 yields
     * "csj".
     */
    public static String getTagByValue(int channelId) {
        SdkChannelEnum data = getEnumByValue(channelId);
        data = data == null ? BAIDU : data;
        return data.getTag();
    }

    public String getChannel() {
        return channel;
    }

    public String getTag() {
        return tag;
    }

    public int getValue() {
        return value;
    }
}
