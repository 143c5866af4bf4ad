/*
 * Event value that carries an int type code, a URL string and a map. Equality and hashCode use
 * only the type and the URL, while toString also prints the map. Type 1 marks an add and type 2 a
 * removal, through the mark and is methods.
 */
package app.event;

import android.text.TextUtils;

import com.ixsatix.foundations.framework.event.SerializableMap;

import java.util.HashMap;

public class FragmentChangeEvent {

    private static final int TYPE_NEW = 1;
    private static final int TYPE_REMOVE = 2;

    private int eventType;
    private String eventType2;
    private SerializableMap map = new SerializableMap(new HashMap());

    public FragmentChangeEvent(int type){
        eventType = type;
    }

    public int getEventType() {
        return eventType;
    }

    public String getUrl(){
        return this.eventType2;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    protected StringBuilder appendFields() {
        StringBuilder fields = new StringBuilder().append(FragmentChangeEvent.class.getSimpleName()).append(": { ")
                .append(" url ")
                .append(eventType2)
                .append(" map ")
                .append(map == null ? "" : map.toString())
                .append(" eventType ")
                .append(eventType);
        return fields;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof FragmentChangeEvent) {
            FragmentChangeEvent other = (FragmentChangeEvent) obj;
            // TextUtils.equals treats two null URLs as equal, so two type 2 events with no URL
            // compare equal.
            if (getEventType() == other.getEventType() &&
                    TextUtils.equals(getUrl(), other.getUrl())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, with 0 for a null URL, so equal events share a hash;
        // type 2 with a null URL gives 62.
        return 31 * getEventType() + (getUrl() == null ? 0 : getUrl().hashCode());
    }

    /**
     * 是否为移除事件
     */
    public boolean isRemoveEvent(){
        // Any other code reads as not a removal, including 1 and any value passed to the
        // constructor.
        return eventType == TYPE_REMOVE;
    }

    /**
     * 标记为新建事件
     */
    public void markAddEvent(){
        setEventType(TYPE_NEW);
    }

    /**
     * 标记为移除事件
     */
    public void markRemoveEvent(){
        setEventType(TYPE_REMOVE);
    }

    @Override
    public String toString() {
        return appendFields().append(" }").toString();
    }
}
