/*
 * Result holder pairing a list of HBExplore entries with a list of pins; both lists stay null
 * until their setters are called.
 */
package submodules.huaban.common.Models;

import java.util.List;

public class HBCategoryPinsResult {

    private List<HBExplore> explores;
    private List<HBPin> pins;

    public List<HBExplore> getExplores() {
        return explores;
    }

    public List<HBPin> getPins() {
        return pins;
    }

    public void setExplores(List<HBExplore> explores) {
        this.explores = explores;
    }

    public void setPins(List<HBPin> pins) {
        this.pins = pins;
    }
}
