package com.ixsatix.painter.core.view;

/**
 * Posted (EventBus) when the risk check of the page's materials has changed, so that element
 * views that can show a watermark redraw.
 */
public class ElementCheckRiskEvent {
}
