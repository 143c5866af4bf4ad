package com.huaban.android.common.Models;

import java.util.List;

/**
 * Holds a list form and a single form. Both start null, so a caller must null-check whichever one
 * it reads.
 */
public class HBCollectionResult {
    /**
     * collections : [{"collectionId":12345,"userId":12345,"title":"My Photos","description":"Photos I’ve taken myself","boardIds":"12345,333,44321","seq":"xxxxx","createdAt":1423943853},{"collectionId":12345,"userId":12345,"title":"My Photos","description":"Photos I’ve taken myself","boardIds":"12345,333,44321","seq":"xxxxx","createdAt":1423943853}]
     * collection : {"collectionId":12345,"userId":12345,"title":"My Photos","description":"Photos I’ve taken myself","boardIds":"12345,333,44321","seq":"xxxxx","createdAt":1423943853}
     */

    private List<HBCollection> collections;
    /**
     * The setters replace the reference, and no copy of the list is made.
     */
    private HBCollection collection;

    public void setCollections(List<HBCollection> collections) {
        this.collections = collections;
    }

    public void setCollection(HBCollection collection) {
        this.collection = collection;
    }

    public List<HBCollection> getCollections() {
        return collections;
    }

    public HBCollection getCollection() {
        return collection;
    }
}
