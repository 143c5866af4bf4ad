/*
 * Groups daily recommendations under a shared cover root string and pushes that root down into
 * each HBDailyRecommend.
 */
package submodules.huaban.common.Models;

import java.util.List;

public class HBDailyRecommends {
    private String coverRoot;
    private List<HBDailyRecommend> recommends;
    
    public String getCoverRoot() {
        return coverRoot;
    }
    
    public List<HBDailyRecommend> getRecommends() {
        return recommends;
    }
    
    /**
     * Copies the root into every current recommendation, so setRecommends must run first. With
     * recommends still null the loop throws a NullPointerException, and a list passed to
     * setRecommends afterwards does not receive the root.
     */
    public void setCoverRoot(String coverRoot) {
        this.coverRoot = coverRoot;
        for (HBDailyRecommend recommend : this.recommends) {
            recommend.setCoverRoot(coverRoot);
        }
    }
    
    public void setRecommends(List<HBDailyRecommend> recommends) {
        this.recommends = recommends;
    }
}
