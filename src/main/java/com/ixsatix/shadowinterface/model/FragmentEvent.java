package com.ixsatix.shadowinterface.model;

/**
 * A legacy web page to show in a host's fragment: its address and title, with the title bar and
 * share button off unless set.
 */
public class FragmentEvent {
    public String url;
    public String title;
    public boolean showTitle;
    public boolean showShare;
}
