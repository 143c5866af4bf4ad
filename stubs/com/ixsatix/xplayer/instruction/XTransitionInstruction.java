// Stand-in for the XPlayer native video engine: a transition instruction; it keeps its type and mode.
package com.ixsatix.xplayer.instruction;

/**
 * Holds the transition type and mode set on it; each type carries a fixed integer value.
 */
public class XTransitionInstruction extends XInstruction {

    public enum XTransitionType {
        ZOOM_IN(0), ZOOM_OUT(1), COLOR_BLACK(2), COLOR_WHITE(3), FADE(4), MUSSEL_CLOSE(5), MUSSEL_OPEN(6),
        SWEEP_RIGHT(7), SWEEP_DOWN(8), SWEEP_UP(9), SWEEP_LEFT(10), DIFFUSION(11);

        public final int value;

        XTransitionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum XTransitionMode {
        IN, OUT
    }

    private XTransitionType type;
    private XTransitionMode mode;

    public XTransitionInstruction(int id) {
        super(id);
    }

    public void fromType(XTransitionType type) {
        this.type = type;
    }

    public void setTransitionMode(XTransitionMode mode) {
        this.mode = mode;
    }
}
