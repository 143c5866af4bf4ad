/*
 * Holds a list of HBRecommendWord entries behind a plain getter and setter; the list is null until
 * set.
 */
package submodules.huaban.common.Models;

import java.util.List;

public class HBRecommendWordResult {
    private List<HBRecommendWord> recommends;

    public List<HBRecommendWord> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<HBRecommendWord> recommends) {
        this.recommends = recommends;
    }
}
