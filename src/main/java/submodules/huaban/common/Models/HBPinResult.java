/*
 * Carries a single HBPin and a list of HBPin entries in independent fields, either of which is
 * null until set.
 */
package submodules.huaban.common.Models;

import java.util.List;

public class HBPinResult {
    private HBPin pin;
    private List<HBPin> pins;

    public HBPin getPin() {
        return pin;
    }

    public List<HBPin> getPins() {
        return pins;
    }

    public void setPin(HBPin pin) {
        this.pin = pin;
    }

    public void setPins(List<HBPin> pins) {
        this.pins = pins;
    }
}
