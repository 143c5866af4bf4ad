package com.ixsatix.webcontainer.services.monitor;

/**
 * Immutable value with one blank-check outcome: whether it was blank, the time taken in seconds
 * and the white rate.
 */
public final class BlankMonitorResult {
    private final boolean blank;
    private final double costSecond;
    private final float whiteRate;

    public BlankMonitorResult(boolean blank, double costSecond, float whiteRate) {
        this.blank = blank;
        this.costSecond = costSecond;
        this.whiteRate = whiteRate;
    }

    public final double getCostSecond() {
        return this.costSecond;
    }

    public final float getWhiteRate() {
        return this.whiteRate;
    }

    public final boolean isBlank() {
        return this.blank;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BlankMonitorResult)) {
            return false;
        }
        BlankMonitorResult other = (BlankMonitorResult) o;
        if (this.blank != other.blank) {
            return false;
        }
        // Double.compare and Float.compare make NaN equal to NaN and 0.0 differ from -0.0, which
        // keeps equals consistent with hashCode.
        if (Double.compare(this.costSecond, other.costSecond) != 0) {
            return false;
        }
        return Float.compare(this.whiteRate, other.whiteRate) == 0;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals, in declaration order, with multiplier 31.
        return (Boolean.hashCode(this.blank) * 31 + Double.hashCode(this.costSecond)) * 31 + Float.hashCode(this.whiteRate);
    }

    @Override
    public String toString() {
        return "BlankMonitorResult(isBlank=" + this.blank + ", costSecond=" + this.costSecond + ", whiteRate=" + this.whiteRate + ")";
    }
}
