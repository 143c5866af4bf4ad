package com.ixsatix.foundations.framework.door;

/**
 * One door (feature switch) of the door list: whether it is open, when it last changed, and its room
 * (the switch's own settings, of the type the reader asks for).
 */
public class DoorBean<T> {
    public boolean enabled;
    public long modified_at;
    public T room;
}
