/*
 * Wraps a response that carries either one collection or a list of them. The class holds both
 * slots and sets neither by itself, so callers must check each for null.
 */
package submodules.huaban.common.Models;

import java.util.List;

public class HBCollectionResult {
    private HBCollection collection;
    private List<HBCollection> collections;
    
    public HBCollection getCollection() {
        return collection;
    }
    
    public List<HBCollection> getCollections() {
        return collections;
    }
    
    public void setCollection(HBCollection collection) {
        this.collection = collection;
    }
    
    public void setCollections(List<HBCollection> collections) {
        this.collections = collections;
    }
}
