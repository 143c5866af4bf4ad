package com.huaban.android.common.Models;

import com.google.gson.JsonObject;

/**
 * Search facet. Results stay a raw Gson JsonObject, and total is nullable.
 */
public class HBFacet {
    private JsonObject results;
    private Integer total;

    public JsonObject getResults() {
        return results;
    }

    public Integer getTotal() {
        return total;
    }

    public void setResults(JsonObject results) {
        this.results = results;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
