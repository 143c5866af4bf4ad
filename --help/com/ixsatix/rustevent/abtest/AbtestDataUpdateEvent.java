package com.ixsatix.rustevent.abtest;

/**
 * Posted when the AB test data has changed, saying which parts (frontend tags, backend tags,
 * variables) were updated.
 */
public class AbtestDataUpdateEvent {

    private final boolean updateFrontend;
    private final boolean updateBackend;
    private final boolean updateVariable;

    public AbtestDataUpdateEvent(boolean updateFrontend, boolean updateBackend, boolean updateVariable) {
        this.updateFrontend = updateFrontend;
        this.updateBackend = updateBackend;
        this.updateVariable = updateVariable;
    }

    public boolean isUpdateFrontend() {
        return updateFrontend;
    }

    public boolean isUpdateBackend() {
        return updateBackend;
    }

    public boolean isUpdateVariable() {
        return updateVariable;
    }
}
