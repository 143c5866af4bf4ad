package com.em.ads.model.enums;

/**
 * 计算规则枚举，1-瀑布流，2-竞价,3-竞价+瀑布流
 */
public enum RuleTypeEnum {

    waterfall(1, "瀑布流"),
    bidding(2, "竞价"),
    bidding_waterfall(3, "竞价+瀑布流");
    private final int value;
    private final String label;

    RuleTypeEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    /**
     * Value 3 matches any name, even null or unknown. Otherwise the name must equal a constant's
     * name() exactly, e.g. ("bidding", 2) is true, ("bidding", 1) false.
     */
    public static boolean equalsName2Value(String name, int value) {
        if (value == 3) return true;
        for (RuleTypeEnum ruleTypeEnum : RuleTypeEnum.values()) {
            if (ruleTypeEnum.name().equals(name)) {
                return ruleTypeEnum.getValue() == value;
            }
        }
        return false;
    }


    public static String getNameByValue(int value) {
        RuleTypeEnum find = valueOf(value);
        return find == null ? null : find.name();
    }

    /**
     * Returns null for an unknown code instead of throwing like the built-in valueOf(String).
     */
    public static RuleTypeEnum valueOf(int value) {
        for (RuleTypeEnum ruleTypeEnum : RuleTypeEnum.values()) {
            if (ruleTypeEnum.getValue() == value) {
                return ruleTypeEnum;
            }
        }
        return null;
    }

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }
}
