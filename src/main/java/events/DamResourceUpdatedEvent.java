package events;

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;

/**
 * Posted on the EventBus when a material of a tool panel (its function type) is updated in the user's DAM library.
 */
public class DamResourceUpdatedEvent {

    private final String functionType;
    private final ImageMarkResourceBean resource;

    public DamResourceUpdatedEvent(String functionType, ImageMarkResourceBean resource) {
        this.functionType = functionType;
        this.resource = resource;
    }

    public String getFunctionType() {
        return functionType;
    }

    public ImageMarkResourceBean getResource() {
        return resource;
    }
}
