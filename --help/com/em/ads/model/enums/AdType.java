package com.em.ads.model.enums;

/**
 * Codes don't follow declaration order, so use getValue(), never ordinal(); e.g. SPLASH is ordinal
 * 0 but value 3.
 */
public enum AdType {

    SPLASH(3, "Splash"),
    BANNER(2, "Banner"),
    INTR(4, "Interstitial"),
    NATIV(1, "NativeExpress"),
    REWARD(5, "RewardVideo"),
    DRAW(7,"Draw"),
    FULL(6,"FullScreenVideo");

    @Override
    public String toString() {
        return "AdType{" +
                "value=" + value +
                ", name='" + name + '\'' +
                '}';
    }

    private final int value;
    public final String name;

    private AdType(int value,String name) {
        this.value = value;
        this.name=name;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
