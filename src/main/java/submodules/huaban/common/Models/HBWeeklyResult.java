/*
 * Holds either a single weekly issue or a list of them side by side. Each field stays null unless
 * its setter is called.
 */
package submodules.huaban.common.Models;

import java.util.List;

public class HBWeeklyResult {
    private List<HBWeekly> weeklies;
    private HBWeekly weekly;

    public List<HBWeekly> getWeeklies() {
        return weeklies;
    }
    public HBWeekly getWeekly() {
        return weekly;
    }
    public void setWeeklies(List<HBWeekly> weeklies) {
        this.weeklies = weeklies;
    }
    public void setWeekly(HBWeekly weekly) {
        this.weekly = weekly;
    }
}
