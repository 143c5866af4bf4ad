package com.ixsatix.foundations.uikit.magicindicator.buildins;

/**
 * 计算两个ARGB颜色之间的插值
 */
public class ArgbEvaluatorHolder {

    /**
     * 根据fraction值来计算等差颜色值。
     *
     * @param fraction   颜色变化的偏移量，从0到1。
     * @param startValue 开始的颜色
     * @param endValue   结束的颜色
     * @return 计算后的颜色。
     */
    public static int eval(float fraction, int startValue, int endValue) {
        // Each channel is shifted down and masked to 0..255, so a set alpha sign bit does not leak
        // into the other channels.
        int startA = (startValue >> 24) & 0xff;
        int startR = (startValue >> 16) & 0xff;
        int startG = (startValue >> 8) & 0xff;
        int startB = startValue & 0xff;
        int endA = (endValue >> 24) & 0xff;
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;
        // The cast truncates toward zero. For example, fraction 0.5 from alpha 0 to 255 gives 127.
        return ((startA + (int) (fraction * (endA - startA))) << 24) | ((startR + (int) (fraction * (endR - startR))) << 16) |
                ((startG + (int) (fraction * (endG - startG))) << 8) | (startB + (int) (fraction * (endB - startB)));
    }
}
