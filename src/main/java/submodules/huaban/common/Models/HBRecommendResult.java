/*
 * Carries two independent lists, one of HBExplore entries and one of HBRecommend entries, each
 * with a plain getter and setter; either list is null until set.
 */
package submodules.huaban.common.Models;

import java.util.List;

public class HBRecommendResult {
    private List<HBExplore> explores;
    private List<HBRecommend> recommends;

    public List<HBExplore> getExplores() {
        return explores;
    }

    public List<HBRecommend> getRecommends() {
        return recommends;
    }

    public void setExplores(List<HBExplore> explores) {
        this.explores = explores;
    }

    public void setRecommends(List<HBRecommend> recommends) {
        this.recommends = recommends;
    }
}
