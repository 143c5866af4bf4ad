/*
 * Pairs a pin with an existPin in two independent fields, each behind a plain getter and setter,
 * with no comparison between them.
 */
package submodules.huaban.common.Models;

public class HBRePinChecker {
    private HBPin existPin, pin;

    public HBPin getExistPin() {
        return existPin;
    }

    public HBPin getPin() {
        return pin;
    }

    public void setExistPin(HBPin existPin) {
        this.existPin = existPin;
    }

    public void setPin(HBPin pin) {
        this.pin = pin;
    }
}
