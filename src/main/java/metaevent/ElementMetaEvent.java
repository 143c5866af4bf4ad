package metaevent;

/**
 * Posted on the EventBus when a material element joins the pages: the pages' material meta info
 * (ElementMetaUtils.buildMetaInfo) as it now stands.
 */
public class ElementMetaEvent {

    private final String metaInfo;

    public ElementMetaEvent(String metaInfo) {
        this.metaInfo = metaInfo;
    }

    public String getMetaInfo() {
        return metaInfo;
    }
}
