// Stand-in for TinyPinyin's Pinyin under the short name its minified build gives it, which the
// board search calls by full name; it hands on to Pinyin.
package com.github.promeg.pinyinhelper;

public final class c {
    private c() {
    }

    public static String toPinyin(String str, String separator) {
        return Pinyin.toPinyin(str, separator);
    }
}
