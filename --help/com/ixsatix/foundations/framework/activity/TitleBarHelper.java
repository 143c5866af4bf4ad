package com.ixsatix.foundations.framework.activity;

/**
 * The title bar of a screen, shown or hidden by the pages it hosts.
 */
public interface TitleBarHelper {
    void setTitleBarVisible(boolean visible);
}
