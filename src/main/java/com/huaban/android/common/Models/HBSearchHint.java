package com.huaban.android.common.Models;

import java.util.List;

/**
 * The words the server offers for what the user types: how many, and the words.
 */
public class HBSearchHint {
    private Long total;
    private List<String> result;

    public Long getTotal() {
        return total;
    }

    public List<String> getResult() {
        return result;
    }
}
