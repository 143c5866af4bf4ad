package event;

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;

/**
 * Posted on the EventBus when a material of a tool panel (its function type: "mosaic", "sticker", ...) is picked,
 * so that the panel puts it on its recent page.
 */
public class ResourceSelectedEvent {

    private final String functionType;
    private final ImageMarkResourceBean resource;

    public ResourceSelectedEvent(String functionType, ImageMarkResourceBean resource) {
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
