// Stand-in for TinyPinyin's Pinyin (com.github.promeg:tinypinyin, not served by any registry here):
// a Chinese character's pinyin in capitals without tone, read from pinyin4j's dictionary (served);
// any other character stands for itself.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class Pinyin {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private Pinyin() {
    }

    /**
     * The character 〇 (U+3007) lies outside this range, so here it is not Chinese and toPinyin
     * gives it back as itself, unlike TinyPinyin, which counts it as Chinese and reads it LING.
     */
    public static boolean isChinese(char c) {
        return c >= 0x4E00 && c <= 0x9FA5 && readings(c) != null;
    }

    public static String toPinyin(char c) {
        String[] readings = c >= 0x4E00 && c <= 0x9FA5 ? readings(c) : null;
        return readings == null ? String.valueOf(c) : readings[0];
    }

    public static String toPinyin(String str, String separator) {
        if (str == null) return null;
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i > 0) result.append(separator);
            result.append(toPinyin(str.charAt(i)));
        }
        return result.toString();
    }

    private static String[] readings(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return readings == null || readings.length == 0 ? null : readings;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}
